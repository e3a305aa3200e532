/*
 * Shows the R.xml.preferences screen in a PreferenceActivity; its entries write to the default
 * shared preferences that GuitarView reads and listens to.
 */
package miwi.pocket.guitar;

import android.os.Bundle;
import android.preference.PreferenceActivity;

// The settings screen below API level 11, kept in the default shared preferences.
public class Preferences extends PreferenceActivity {
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
