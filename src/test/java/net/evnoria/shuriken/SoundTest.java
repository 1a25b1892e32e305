/*
 * Checks the music and sound effects of an adventure battle: music player 0 starts with the mode,
 * a throw plays snd_few at once, its hit plays snd_punch, and focus loss stops the music. With
 * both preferences saved as off, nothing plays, though the throw still hits.
 */
package net.evnoria.shuriken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import net.evnoria.audio.RokonMusic;
import net.evnoria.audio.SoundManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowSoundPool;

public class SoundTest extends GameTestCase {

	/**
	 * Reads SoundManager's private SoundPool through the test's field helper, so that
	 * Robolectric's shadow can report which sound resources were played.
	 */
	private ShadowSoundPool soundPool() {
		return shadowOf((SoundPool) field(SoundManager.class, "mSoundPool"));
	}

	@Test
	public void battlesPlayTheirMusicAndThrowsTheirSounds() {
		startGame();
		activity.buttonAdventureMode.performClick();
		assertTrue(RokonMusic.isThisPlayerPlaying(0));
		playUntil(LunarThread.STATE_ADVENTURE_BATTLE, 4000);
		play(200);
		throwLeft(0);
		assertTrue(soundPool().wasResourcePlayed(R.raw.snd_few));
		play(1100);
		assertEquals(190f, Enemy.real_hp, 0f);
		assertTrue(soundPool().wasResourcePlayed(R.raw.snd_punch));

		activity.getWindow().getDecorView().dispatchWindowFocusChanged(false);
		assertFalse(RokonMusic.isThisPlayerPlaying(0));
	}

	@Test
	public void soundAndMusicSwitchedOffPlayNothing() {
		prefs().edit().putBoolean("sound_preference", false).putBoolean("music_preference", false).commit();
		startGame();
		reachBattle(activity.buttonAdventureMode, LunarThread.STATE_ADVENTURE_BATTLE);
		assertFalse(RokonMusic.isThisPlayerPlaying(0));
		throwLeft(0);
		play(1100);
		assertEquals(190f, Enemy.real_hp, 0f);
		assertFalse(soundPool().wasResourcePlayed(R.raw.snd_few));
		assertFalse(soundPool().wasResourcePlayed(R.raw.snd_punch));
	}
}
