/*
 * Plays adventure mode through the real game thread: clearing stage 1 with thrown shurikens,
 * clearing the last stage, and losing until game over. Each test checks the game state, the
 * overlay text and buttons, the saved lives and the enemy hp.
 */
package net.evnoria.shuriken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AdventureTest extends GameTestCase {

	@Test
	public void thrownShurikensClearTheStage() {
		startGame();
		activity.buttonAdventureMode.performClick();
		assertEquals(LunarThread.STATE_ADV_VERSUS, thread.getGameState());
		playUntil(LunarThread.STATE_ADVENTURE_BATTLE, 4000);
		play(200);
		// The first stage's enemy starts with 200 hp.
		assertEquals(200f, Enemy.real_hp, 0f);
		// Each round throws all four docked shurikens, then waits 1100 ms for them to land. There
		// are at most eight rounds, and the loop stops early once the battle ends.
		for (int round = 0; round < 8 && LunarThread.mGameState == LunarThread.STATE_ADVENTURE_BATTLE; round++) {
			for (int i = 0; i < 4; i++)
				throwLeft(i);
			play(1100);
		}
		assertEquals(0f, Enemy.real_hp, 0f);
		assertTrue(playUntil(LunarThread.STATE_INTERMISSION, 4000));
		assertEquals("Stage 1 cleared !", activity.uiTextView.getText().toString());
		assertEquals(View.VISIBLE, activity.buttonNext.getVisibility());

		activity.buttonNext.performClick();
		assertEquals(LunarThread.STATE_ADV_VERSUS, thread.getGameState());
		assertEquals(Enemy.STAGE_VIOLIN_01, Enemy.currentEnemy);
		// The next stage has loaded, and its enemy starts with 250 hp.
		assertEquals(250f, Enemy.real_hp, 0f);
	}

	@Test
	public void winningTheSeventhStageClearsTheAdventure() {
		startGame();
		activity.buttonAdventureMode.performClick();
		// As if the sixth stage had just been cleared.
		Enemy.currentEnemy = Enemy.STAGE_OLDMAN_06;
		reachBattle(activity.buttonNext, LunarThread.STATE_ADVENTURE_BATTLE);
		// With only 10 hp left, a single shuriken ends the stage.
		Enemy.real_hp = 10f;
		throwLeft(0);
		assertTrue(playUntil(LunarThread.STATE_ADV_END, 6000));
		assertEquals("All stages cleared!", activity.uiTextView.getText().toString());
		assertEquals(View.VISIBLE, activity.buttonReturnToTitle.getVisibility());
		// Cleared without spending a life: the challenger comes next.
		assertTrue(BenGlobal.adsManUpNext);
	}

	@Test
	public void defeatSpendsLivesUntilGameOver() {
		startGame();
		reachBattle(activity.buttonAdventureMode, LunarThread.STATE_ADVENTURE_BATTLE);
		// Two lives to start. The first loss shows "Life : 2" and retrying saves 1. The second
		// loss shows "Life : 1" and saves 0. The third loss ends the game.
		for (int life = 2; life > 0; life--) {
			loseBattle(LunarThread.STATE_ADVENTURE_BATTLE);
			assertTrue(playUntil(LunarThread.STATE_ADVENTURE_RETRY, 4000));
			assertEquals("Life : " + life, activity.uiTextView.getText().toString());
			reachBattle(activity.buttonRetry, LunarThread.STATE_ADVENTURE_BATTLE);
			assertEquals(life - 1, prefs().getInt(LunarThread.KEY_LIFE, -1));
			// A retry keeps the same stage.
			assertEquals(Enemy.STAGE_GREAN_00, Enemy.currentEnemy);
		}
		loseBattle(LunarThread.STATE_ADVENTURE_BATTLE);
		assertTrue(playUntil(LunarThread.STATE_ADVENTURE_NO_MORE_RETRY, 4000));
		assertEquals("Game over", activity.uiTextView.getText().toString());
		assertEquals(View.VISIBLE, activity.buttonReturnToTitle.getVisibility());
		// Once the game is over, the saved lives are back at 2.
		assertEquals(2, prefs().getInt(LunarThread.KEY_LIFE, -1));
		// The second end-of-round screen brings the interstitial.
		assertTrue(ShadowToast.showedToast("Ad stand-in: interstitial"));
	}
}
