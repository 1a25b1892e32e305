/*
 * Checks that a fresh start lands on the mode screen, in STATE_DIFFICULTY, with the adventure,
 * survival and combo buttons all visible.
 */
package net.evnoria.shuriken;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;

public class StartTest extends GameTestCase {

	@Test
	public void opensOnTheModeScreen() {
		startGame();
		assertEquals(LunarThread.STATE_DIFFICULTY, thread.getGameState());
		assertEquals(View.VISIBLE, activity.buttonAdventureMode.getVisibility());
		assertEquals(View.VISIBLE, activity.buttonSurvival.getVisibility());
		assertEquals(View.VISIBLE, activity.buttonComboMode.getVisibility());
	}
}
