/*
 * Declares leaderboard score submission and display, achievement unlocking from string pairs, and
 * showing achievements.
 */
package org.syvovel.protocols;

import java.util.Hashtable;

public interface InterfaceSocial {
	public void submitScore(String leaderboardId, long value);
	public void showLeaderboard(String leaderboardId);
	public void unlockAchievement(Hashtable<String, String> achInfo);
	public void showAchievements();
}
