/*
 * Follows the challenger fight: earning it by surviving past a minute, meeting him at the title,
 * then beating or losing to him. The tests check what the win unlocks on Normal and on Uchiha, and
 * that a loss unlocks nothing.
 */
package net.evnoria.shuriken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import net.evnoria.audio.RokonMusic;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ChallengerTest extends GameTestCase {

	/** Earns the challenger by surviving over a minute, then visits the title to meet him. */
	private void meetChallenger() {
		reachBattle(activity.buttonSurvival, LunarThread.STATE_SURVIVAL_BATTLE);
		// One 61 s jump lands in a single frame, carrying the survival time past a minute at once.
		jump(61000);
		assertTrue(playUntil(LunarThread.STATE_SURVIVAL_RETRY, 4000));
		assertTrue(BenGlobal.adsManUpNext);
		activity.buttonBack.performClick();
		assertEquals(LunarThread.STATE_NEW_CHALLENGER, thread.getGameState());
		play(20);
		assertEquals("A new challenger!", activity.uiTextView.getText().toString());
		// Player 1 is the challenger's music.
		assertTrue(RokonMusic.isThisPlayerPlaying(1));
		assertTrue(playUntil(LunarThread.STATE_ADSMAN_BATTLE, 6000));
		play(200);
		// The challenger has 1000 hp at full health.
		assertEquals(1000f, Enemy.max_hp, 0f);
	}

	private void beatChallenger() {
		// Cutting his hp to 10 lets one throw decide the fight.
		Enemy.real_hp = 10f;
		throwLeft(0);
		assertTrue(playUntil(LunarThread.STATE_ADSMAN_BEATEN_DIFFICULTY_UNLOCKED, 6000));
		assertEquals(View.VISIBLE, activity.buttonReturnToTitle.getVisibility());
	}

	@Test
	public void beatingHimOnNormalUnlocksExpert() {
		startGame();
		meetChallenger();
		beatChallenger();
		assertTrue(BenGlobal.unlockedExpert);
		assertTrue(prefs().getBoolean(LunarThread.KEY_UNLOCKED_EXPERT, false));
		assertEquals("New mode unlocked!", ShadowToast.getTextOfLatestToast());
		activity.buttonReturnToTitle.performClick();
		play(20);
		assertEquals(LunarThread.STATE_TITLE, thread.getGameState());
		assertEquals("Expert", activity.buttonPlayExpert.getText().toString());
	}

	@Test
	public void beatingHimOnUchihaTurnsTheAdsOff() {
		// Both difficulties are unlocked in the saved preferences before startGame, so the game
		// finds them when it starts.
		prefs().edit().putBoolean(LunarThread.KEY_UNLOCKED_EXPERT, true)
				.putBoolean(LunarThread.KEY_UNLOCKED_UCHIHA, true).commit();
		startGame();
		// Back brings the game to the title, where the difficulty buttons respond.
		activity.buttonBack.performClick();
		activity.buttonPlayUchiha.performClick();
		assertEquals(BenGlobal.DIFF_UCHIHA, BenGlobal.difficulty);
		meetChallenger();
		beatChallenger();
		assertTrue(prefs().getBoolean(LunarThread.KEY_UNLOCKED_ADS, false));
		assertEquals("Ads disabled", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, activity.mopubMain.getVisibility());
	}

	@Test
	public void losingToHimEndsTheGame() {
		startGame();
		meetChallenger();
		loseBattle(LunarThread.STATE_ADSMAN_BATTLE);
		assertTrue(playUntil(LunarThread.STATE_ADSMAN_RETRY, 4000));
		assertEquals("Game over", activity.uiTextView.getText().toString());
		assertEquals(View.VISIBLE, activity.buttonReturnToTitle.getVisibility());
		// A loss leaves Expert locked.
		assertFalse(BenGlobal.unlockedExpert);
	}
}
