/*
 * Shows the same R.xml.preferences screen in a PreferenceFragment that fills the activity's
 * content view.
 */
package miwi.pocket.guitar;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceFragment;

// The settings screen from API level 11 on: the same preferences in a fragment.
public class PreferencesActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// replace rather than add, so when the activity is recreated the fragment the system
		// restores is swapped out instead of being stacked.
		getFragmentManager().beginTransaction()
				.replace(android.R.id.content, new SoundFragment()).commit();
	}

	/**
	 * Public and static, because the framework recreates fragments through a public no-argument
	 * constructor.
	 */
	public static class SoundFragment extends PreferenceFragment {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.xml.preferences);
		}
	}
}
