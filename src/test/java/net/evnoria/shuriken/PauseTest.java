/*
 * Checks that losing window focus pauses a battle but not the menus, and that the resume button
 * brings the battle back with its music and a throw that still lands. Taps sent while paused must
 * return promptly, even when there are more of them than the game keeps.
 */
package net.evnoria.shuriken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import net.evnoria.audio.RokonMusic;

import org.junit.Test;

public class PauseTest extends GameTestCase {

	@Test
	public void losingFocusInPlayPausesUntilResume() {
		startGame();
		reachBattle(activity.buttonAdventureMode, LunarThread.STATE_ADVENTURE_BATTLE);
		assertTrue(RokonMusic.isThisPlayerPlaying(0));
		activity.getWindow().getDecorView().dispatchWindowFocusChanged(false);
		assertEquals(LunarThread.STATE_PAUSE_MENU, thread.getGameState());
		assertEquals(View.VISIBLE, activity.resumeButton.getVisibility());
		assertEquals(View.VISIBLE, activity.transOverCanvas.getVisibility());
		assertFalse(RokonMusic.isThisPlayerPlaying(0));

		activity.resumeButton.performClick();
		assertEquals(LunarThread.STATE_ADVENTURE_BATTLE, thread.getGameState());
		assertEquals(View.GONE, activity.resumeButton.getVisibility());
		assertTrue(RokonMusic.isThisPlayerPlaying(0));
		throwLeft(0);
		play(1100);
		// 190 is the enemy's hp after one hit, the same value the other battle tests expect after
		// a single throw.
		assertEquals(190f, Enemy.real_hp, 0f);
	}

	@Test
	public void losingFocusInTheMenusPausesNothing() {
		startGame();
		activity.getWindow().getDecorView().dispatchWindowFocusChanged(false);
		assertEquals(LunarThread.STATE_DIFFICULTY, thread.getGameState());
		assertEquals(View.GONE, activity.resumeButton.getVisibility());
	}

	@Test
	public void tappingWhilePausedNeverHoldsUpTheScreen() throws InterruptedException {
		startGame();
		reachBattle(activity.buttonAdventureMode, LunarThread.STATE_ADVENTURE_BATTLE);
		activity.getWindow().getDecorView().dispatchWindowFocusChanged(false);
		// More taps than the game keeps events for, on a thread of their own so that a wait fails.
		Thread taps = new Thread(() -> {
			for (int i = 0; i < 40; i++)
				touch(MotionEvent.ACTION_UP, 400, 100);
		});
		// A daemon thread cannot keep the test JVM running if the taps block; join waits at most 5
		// s, and isAlive then tells whether they finished.
		taps.setDaemon(true);
		taps.start();
		taps.join(5000);
		assertFalse(taps.isAlive());

		activity.resumeButton.performClick();
		// The first frame hands the kept events back, then a throw still lands.
		play(100);
		throwLeft(0);
		play(1100);
		assertEquals(190f, Enemy.real_hp, 0f);
	}
}
