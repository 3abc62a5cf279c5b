/*
 * Declares one share call that takes its content as string pairs.
 */
package org.syvovel.protocols;

import java.util.Hashtable;

public interface InterfaceShare {
	public void share(Hashtable<String, String> shareInfo);
}
