/*
 * Opens the older Preferences screen, checks that its first entry is the Sound list, and picks
 * item 1, which must store the string "1" under "sound", the form that GuitarView parses.
 */
package miwi.pocket.guitar;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	@SuppressWarnings("deprecation")
	@Test
	public void preferencesShowTheSoundListAndStoreTheChoice() {
		Preferences preferences = Robolectric.setupActivity(Preferences.class);
		assertEquals("Sound", preferences.getPreferenceScreen().getPreference(0).getTitle());
		Launch.choose(preferences.getPreferenceScreen(), 1);
		assertEquals("1", PreferenceManager.getDefaultSharedPreferences(preferences).getString("sound", null));
	}
}
