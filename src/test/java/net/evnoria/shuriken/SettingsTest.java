/*
 * Opens the settings activity from the game's button and checks that its preferences reach the
 * running game at once: the sound and vibration flags, and a shuriken colour that shows in the
 * next battle's drawn frame. Colour and invisibility stay disabled, with the item-shop summary,
 * until their unlock key is saved.
 */
package net.evnoria.shuriken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;

import net.evnoria.gameobject.MyShuriken;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SettingsTest extends GameTestCase {

	/**
	 * Checks that the settings button started SettingsActivity, then builds that activity from the
	 * same intent so its preferences can be changed directly.
	 */
	private SettingsActivity openSettings() {
		activity.buttonSettings.performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
	}

	@Test
	public void changesReachTheRunningGame() {
		prefs().edit().putBoolean(LunarThread.KEY_UNLOCKED_SHURIKEN_COLOR, true).commit();
		startGame();
		SettingsActivity settings = openSettings();
		((CheckBoxPreference) settings.findPreference("sound_preference")).setChecked(false);
		((CheckBoxPreference) settings.findPreference("vibration_preference")).setChecked(false);
		ListPreference colour = (ListPreference) settings.findPreference(LunarThread.KEY_SHURIKEN_COLOR);
		assertTrue(colour.isEnabled());
		colour.setValue("Red");
		assertFalse(LunarThread.mIsSoundOn);
		assertFalse(LunarThread.mIsVibrationOn);
		assertEquals("Red", BenGlobal.shurikenColor);

		// The docked shurikens of the next battle are drawn red, once their cloud has faded.
		reachBattle(activity.buttonAdventureMode, LunarThread.STATE_ADVENTURE_BATTLE);
		play(600);
		// Samples the first dock slot from the copied frame; a red shuriken there has a red
		// channel but neither green nor blue.
		int pixel = surface.copyFrame().getPixel((int) MyShuriken.DOCK_POS_X[0], (int) MyShuriken.DOCK_POS_Y[0]);
		assertTrue(Color.red(pixel) > 0);
		assertEquals(0, Color.green(pixel));
		assertEquals(0, Color.blue(pixel));
	}

	@Test
	public void colourAndInvisibilityStayLockedUntilBought() {
		startGame();
		SettingsActivity settings = openSettings();
		for (String key : new String[] { LunarThread.KEY_SHURIKEN_COLOR, LunarThread.KEY_INVISIBLE_ON }) {
			Preference locked = settings.findPreference(key);
			assertFalse(locked.isEnabled());
			assertEquals(settings.getString(R.string.locked_visit_item_shop), locked.getSummary().toString());
		}
		// Music needs no purchase, so its preference stays enabled.
		assertTrue(settings.findPreference("music_preference").isEnabled());
	}
}
