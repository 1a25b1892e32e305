/*
 * Plays combo mode. One shuriken aimed at the first enemy weapon deflects it, for a combo of 1. A
 * 30 s jump then lets the other weapons pass, which ends the run with "Missed", hides the banner,
 * and saves 1 as the best combo on normal difficulty.
 */
package net.evnoria.shuriken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

public class ComboTest extends GameTestCase {

	@Test
	public void deflectionsCountUntilAMiss() {
		startGame();
		reachBattle(activity.buttonComboMode, LunarThread.STATE_COMBO_BATTLE);
		throwAt(0, enemyWeapons()[0]);
		// Waits up to 100 steps of 20 ms, 2 s in all, for the deflection to count.
		for (int step = 0; step < 100 && LunarThread.mCombo == 0; step++)
			play(20);
		assertEquals(1, LunarThread.mCombo);

		// The other weapons fly past the ninja.
		jump(30000);
		assertEquals(LunarThread.STATE_COMBO_LOSE, LunarThread.mGameState);
		assertEquals("Missed", activity.loadingTextView.getText().toString());
		assertEquals(View.GONE, activity.mopubMain.getVisibility());
		assertTrue(playUntil(LunarThread.STATE_COMBO_RETRY, 3000));
		assertEquals("1 hits combo", activity.uiTextView.getText().toString());
		assertEquals(1, prefs().getInt(LunarThread.KEY_LOCAL_HIGH_COMBO_NORMAL, 0));
	}
}
