/*
 * Plays survival rounds to their end by jumping the clock, then checks the time shown, saved as
 * the best score in the preferences and statics, posted to the leaderboard, and shared through
 * Heyzap and Facebook. Survival sets the ninja's maximum hp to 30. A pause keeps the time survived
 * before it.
 */
package net.evnoria.shuriken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SurvivalTest extends GameTestCase {

	@Test
	public void survivedTimeIsSavedPostedAndShared() {
		startGame();
		reachBattle(activity.buttonSurvival, LunarThread.STATE_SURVIVAL_BATTLE);
		assertEquals(30f, LunarThread.max_hp_ninja, 0f);
		// A minute without a frame: every weapon flies past the ninja at once.
		jump(61000);
		assertEquals(LunarThread.STATE_SURVIVAL_LOSE, LunarThread.mGameState);
		assertTrue(playUntil(LunarThread.STATE_SURVIVAL_RETRY, 4000));
		assertEquals("Survived 61 seconds", activity.uiTextView.getText().toString());
		assertEquals(61, prefs().getInt(LunarThread.KEY_LOCAL_HIGH_SURVIVAL_NORMAL, 0));
		assertEquals(61, LunarThread.mLocalHighSurvivalNormal);

		activity.buttonLeaderBoard.performClick();
		AlertDialog scores = ShadowAlertDialog.getLatestAlertDialog();
		String shown = shadowOf(scores).getMessage().toString();
		assertTrue(shown, shown.contains("Leaderboard 796056: [61]"));
		assertTrue(shown, shown.contains("1071252"));

		// Both share buttons send the same sentence, built from the seconds survived and the
		// difficulty.
		activity.buttonPostHeyzap.performClick();
		assertEquals("Heyzap stand-in: Survived 61 seconds in Normal mode!", ShadowToast.getTextOfLatestToast());
		activity.buttonFacebook.performClick();
		assertEquals("Facebook stand-in: Survived 61 seconds in Normal mode!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pausingKeepsTheTimeSurvivedSoFar() {
		startGame();
		reachBattle(activity.buttonSurvival, LunarThread.STATE_SURVIVAL_BATTLE);
		play(1000);
		activity.getWindow().getDecorView().dispatchWindowFocusChanged(false);
		activity.resumeButton.performClick();
		// Resuming skips 100 ms, so 1.2 s before the pause and 60.9 s after it.
		jump(61000);
		assertTrue(playUntil(LunarThread.STATE_SURVIVAL_RETRY, 4000));
		// 1.2 + 60.9 = 62.1 s, shown in whole seconds as 62.
		assertEquals("Survived 62 seconds", activity.uiTextView.getText().toString());
	}
}
