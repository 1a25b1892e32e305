/*
 * Checks that what a round saves outlives the activity: after an adventure battle is lost and
 * retried, the activity is destroyed and a new one started. Setting life to 5 in memory first
 * shows that the restarted game reads 1 back from saved state, along with the unlocks and best
 * combo written to the preferences.
 */
package net.evnoria.shuriken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

public class ProgressTest extends GameTestCase {

	@Test
	public void livesUnlocksAndBestsOutlastARestart() {
		startGame();
		reachBattle(activity.buttonAdventureMode, LunarThread.STATE_ADVENTURE_BATTLE);
		loseBattle(LunarThread.STATE_ADVENTURE_BATTLE);
		playUntil(LunarThread.STATE_ADVENTURE_RETRY, 4000);
		activity.buttonRetry.performClick();
		prefs().edit().putBoolean(LunarThread.KEY_UNLOCKED_EXPERT, true).putBoolean(LunarThread.KEY_UNLOCKED_ADS, true)
				.putInt(LunarThread.KEY_LOCAL_HIGH_COMBO_NORMAL, 12).commit();
		controller.pause().stop().destroy();
		BenGlobal.life = 5;

		startGame();
		assertEquals(1, BenGlobal.life);
		assertTrue(BenGlobal.unlockedExpert);
		assertTrue(BenGlobal.unlockedAds);
		assertEquals(View.GONE, activity.mopubMain.getVisibility());
		assertEquals(12, LunarThread.mLocalHighComboNormal);
	}
}
