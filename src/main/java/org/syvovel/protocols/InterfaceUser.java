/*
 * Declares login and logout calls, each given user details as string pairs.
 */
package org.syvovel.protocols;

import java.util.Hashtable;

public interface InterfaceUser {
	public void login(Hashtable<String, String> userInfo);
	public void logout(Hashtable<String, String> userInfo);
}
