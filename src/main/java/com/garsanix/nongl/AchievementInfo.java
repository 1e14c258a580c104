/*
 * Plain record pairing one achievement id with its unlocked percentage.
 */
package com.garsanix.nongl;

public class AchievementInfo {
	public String achievementId;
	public float percentUnlocked; // 0.0 - 100.0
}
