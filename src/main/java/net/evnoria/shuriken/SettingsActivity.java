package net.evnoria.shuriken;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

/**
 * The settings screen. LunarThread's preference listener carries each change into the running
 * game; the shuriken colour and invisibility stay locked until bought in the item shop.
 */
public class SettingsActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		lockUnlessBought(LunarThread.KEY_SHURIKEN_COLOR, BenGlobal.unlockedShurikenColor);
		lockUnlessBought(LunarThread.KEY_INVISIBLE_ON, BenGlobal.unlockedInvisible);
	}

	private void lockUnlessBought(String _key, boolean _unlocked) {
		// Bought items keep the state the preferences XML gives them.
		if (!_unlocked) {
			Preference preference = findPreference(_key);
			// findPreference returns null for a key absent from R.xml.preferences, so both keys
			// must stay in that file.
			preference.setEnabled(false);
			preference.setSummary(R.string.locked_visit_item_shop);
		}
	}
}
