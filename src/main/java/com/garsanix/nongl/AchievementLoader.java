/*
 * Turns a loaded achievement result into AchievementInfo entries added to a list owned by the
 * caller. It then sets a shared AtomicBoolean, so whoever passed both in through
 * GamesClient.loadAchievements can poll done and read the list.
 */
package com.garsanix.nongl;

import com.google.android.gms.games.achievement.Achievement;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

class AchievementLoader implements com.google.android.gms.common.api.s {
	private final ArrayList list;
	private final AtomicBoolean done;
	AchievementLoader(ArrayList list, AtomicBoolean done) {
		this.list = list;
		this.done = done;
	}

	@Override
	public void a(com.google.android.gms.common.api.r result) {
		// a(r) only casts and forwards, so any result passed in must be an achievement.d or the
		// cast throws ClassCastException.
		onAchievementsLoaded((com.google.android.gms.games.achievement.d) result);
	}

	public void onAchievementsLoaded(com.google.android.gms.games.achievement.d achievements) {
		int statusCode = achievements.b().f();
		// Only status 0 fills the list; any other status leaves it untouched but still reaches
		// done.set(true), so a poller sees completion with no entries.
		if (statusCode == 0) {
			com.google.android.gms.games.achievement.a achievementBuffer = achievements.c();
			for (Achievement achievement : achievementBuffer) {
				AchievementInfo info = new AchievementInfo();
				info.achievementId = achievement.c_();
				// When achievement.c() is 1, percent is n/j*100, e.g. 3 of 12 gives 25.0; j of 0 gives
				// NaN or infinity. Otherwise it is 100 when achievement.m() is 0, else 0.
				if (achievement.c() == 1) info.percentUnlocked = achievement.n() * 100.0f / achievement.j();
				else {
					info.percentUnlocked = 0.0f;
					if (achievement.m() == 0) info.percentUnlocked = 100.0f;
				}
				list.add(info);
			}
			achievementBuffer.c();
			achievementBuffer.a();
		}
		done.set(true);
	}
}
