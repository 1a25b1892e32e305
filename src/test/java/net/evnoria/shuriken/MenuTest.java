/*
 * Drives the title and mode screens through their buttons and checks the game thread's state after
 * each click. Back leads from the mode screen to the title, Start leads back to it, and Back on
 * the title finishes the activity. Locked difficulties read "Locked" until their unlock key is
 * saved in the preferences before the game starts.
 */
package net.evnoria.shuriken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

public class MenuTest extends GameTestCase {

	@Test
	public void theTitleOffersDifficultiesAndLockedOnesStartNothing() {
		startGame();
		activity.buttonBack.performClick();
		play(20);
		assertEquals(LunarThread.STATE_TITLE, thread.getGameState());
		assertEquals(View.VISIBLE, activity.buttonStartGame.getVisibility());
		assertEquals("Locked", activity.buttonPlayExpert.getText().toString());
		assertEquals("Locked", activity.buttonPlayUchiha.getText().toString());

		// Clicking a locked button must leave both the title state and the normal difficulty
		// unchanged.
		activity.buttonPlayExpert.performClick();
		activity.buttonPlayUchiha.performClick();
		assertEquals(LunarThread.STATE_TITLE, thread.getGameState());
		assertEquals(BenGlobal.DIFF_NORMAL, BenGlobal.difficulty);

		activity.buttonStartGame.performClick();
		play(20);
		assertEquals(LunarThread.STATE_DIFFICULTY, thread.getGameState());
		assertEquals(View.VISIBLE, activity.buttonAdventureMode.getVisibility());
		assertEquals(View.GONE, activity.buttonStartGame.getVisibility());
	}

	@Test
	public void anUnlockedDifficultyStartsAndBackOnTheTitleCloses() {
		prefs().edit().putBoolean(LunarThread.KEY_UNLOCKED_EXPERT, true).commit();
		startGame();
		activity.buttonBack.performClick();
		play(20);
		assertEquals("Expert", activity.buttonPlayExpert.getText().toString());
		activity.buttonPlayExpert.performClick();
		assertEquals(BenGlobal.DIFF_EXPERT, BenGlobal.difficulty);
		assertEquals(LunarThread.STATE_DIFFICULTY, thread.getGameState());

		// From the mode screen Back returns to the title, so only the second press finishes the
		// activity.
		activity.buttonBack.performClick();
		assertFalse(activity.isFinishing());
		activity.buttonBack.performClick();
		assertTrue(activity.isFinishing());
	}
}
