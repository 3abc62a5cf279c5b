/*
 * Declares ad operations: show or hide ads described by string pairs, and query or spend points.
 */
package org.syvovel.protocols;

import java.util.Hashtable;

public interface InterfaceAds {
	public void showAds(Hashtable<String, String> adsInfo, int direction);
	public void hideAds(Hashtable<String, String> adsInfo);
	public void queryPoints();
	public void spendPoints(int points);
}
