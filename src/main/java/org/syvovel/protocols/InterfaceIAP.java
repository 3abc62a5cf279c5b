/*
 * Declares one purchase call that takes product details as string pairs.
 */
package org.syvovel.protocols;

import java.util.Hashtable;

public interface InterfaceIAP {

	public void payForProduct(Hashtable<String, String> cpInfo);

}
