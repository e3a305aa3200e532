/*
 * Hosts the chords screen as a vertical layout with a smart banner ad above a ChordsView, plus an
 * options menu offering edit mode and settings. Each lifecycle callback forwards to the Enhance
 * library and, where present, to the banner and the view. onDestroy tears down the view's
 * preference listener and sound pool. Pressing back may first show the interstitial held by the
 * shared GlobalModel application object.
 */
package miwi.pocket.guitar;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.fgl.enhance.Enhance;
import com.fgl.enhance.injection.tools.Inject;
import com.fgl.enhance.injection.tools.InjectionMethod;
import com.fgl.enhance.injection.tools.InjectionUtils;
import com.fgl.enhance.injection.tools.InsertionLocation;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class ChordsActivity extends Activity {
	/**
	 * Created in onCreate and kept until onDestroy, which reaches directly into its sp, listener
	 * and soundPool fields.
	 */
	private ChordsView view;
	public GlobalModel globalModel;
	private Menu menu = null;
	private AdView mAdView;

	// Rebuilds the package name from pieces and throws if it no longer matches.
	private void crush() {
		String s = "miwi.pocket.guitar";
		String s1 = "i.pock";
		String s2 = "et.";
		String s3 = "miw" + s1 + s2 + "guitar";
		if (!s3.equals(s)) {
			throw new RuntimeException();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Enhance.onActivityCreate(this, savedInstanceState);

		// The cast holds only when the manifest names GlobalModel as the application class;
		// otherwise it throws ClassCastException here.
		globalModel = (GlobalModel) getApplication();

		view = new ChordsView(this);
		mAdView = new AdView(this);
		mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		mAdView.setAdSize(AdSize.SMART_BANNER);
		LinearLayout layout = new LinearLayout(this);
		// The banner sits above the chords view and both share the screen height.
		layout.setOrientation(LinearLayout.VERTICAL);
		// Order of addView sets the stacking: the banner first, so it appears at the top.
		layout.addView(mAdView);
		layout.addView(view);
		setContentView(layout);

		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		// These flags let requestFocus in onResume succeed even in touch mode, so the view can
		// receive key events.
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);

		// Runs after the layout and ad are set up; if the check throws, onCreate fails and the
		// activity never becomes usable.
		crush();
	}

	@Override
	@Inject(insertion = InsertionLocation.AFTER_SUPER, method = InjectionMethod.INSERT_OR_APPEND)
	protected void onStart() {
		super.onStart();
		// The START/END marker calls bracket the code placed by the Enhance tooling; here the
		// Enhance hook runs after the platform's onStart.
		InjectionUtils.START_INJECTION();
		Enhance.onActivityStart(this);
		InjectionUtils.END_INJECTION();
	}

	@Override
	@Inject(insertion = InsertionLocation.AFTER_SUPER, method = InjectionMethod.INSERT_OR_APPEND)
	protected void onStop() {
		super.onStop();
		InjectionUtils.START_INJECTION();
		Enhance.onActivityStop(this);
		InjectionUtils.END_INJECTION();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		this.menu = menu;

		// Item ids 1 and 2 must match the cases in onOptionsItemSelected.
		menu.add(Menu.FIRST, 1, 1, R.string.edit_label);
		menu.add(Menu.FIRST, 2, 2, R.string.settings_label);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			view.turnEditMode();
			break;
		case 2:
			settings();
			break;
		}

		// Returns true for every id, including ones not handled above, so any selection counts as
		// consumed.
		return true;
	}

	private void settings() {
		Intent intent = null;
		// Below API 11 the older Preferences screen is opened; from API 11 on,
		// PreferencesActivity.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			intent = new Intent(this, Preferences.class);
		} else {
			intent = new Intent(this, PreferencesActivity.class);
		}
		// Goes through this class's startActivity override, so Enhance may intercept the intent
		// first.
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mAdView.resume();
		view.requestFocus();
		Enhance.onActivityResume(this);
	}

	@Override
	protected void onPause() {
		// Enhance and the banner pause before super.onPause, the reverse of onResume, where they
		// resume after super.
		Enhance.onActivityPause(this);
		mAdView.pause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		Enhance.onActivityDestroy(this);
		// The preference listener is removed first so no change callback reaches the view while
		// its resources are being released.
		view.sp.unregisterOnSharedPreferenceChangeListener(view.listener);
		view.release();
		view.soundPool.release();
		// Dropping the reference after release keeps the released pool from being reached through
		// the view again.
		view.soundPool = null;
		mAdView.destroy();
		super.onDestroy();
	}

	@Override
	@Inject(insertion = InsertionLocation.BEFORE_SUPER, method = InjectionMethod.INSERT_OR_APPEND)
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		InjectionUtils.START_INJECTION();
		// Enhance sees the result before the platform's handler does.
		Enhance.onActivityResult(this, requestCode, resultCode, data);
		InjectionUtils.END_INJECTION();
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		Enhance.onActivityBackPressed(this);
		// canShowInterstitial turns false once the ad is shown, so repeated back presses show it
		// at most once per initializeInterstitial call; super.onBackPressed then runs either way.
		if (globalModel.canShowInterstitial()) {
			globalModel.showInterstitial();
		}
		super.onBackPressed();
	}

	// On screens larger than "large", temporarily report "large" so the options menu can open.
	@Override
	public void openOptionsMenu() {
		Configuration config = getResources().getConfiguration();
		// Example: an xlarge screen has size bits 4, above large's 3, so the shared Configuration
		// is forced to 3 for the call and its full original value, including non-size bits, is put
		// back afterwards.
		if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) > Configuration.SCREENLAYOUT_SIZE_LARGE) {
			int originalScreenLayout = config.screenLayout;
			config.screenLayout = Configuration.SCREENLAYOUT_SIZE_LARGE;
			super.openOptionsMenu();
			config.screenLayout = originalScreenLayout;
		} else {
			super.openOptionsMenu();
		}
	}

	@Override
	@Inject(insertion = InsertionLocation.START_OF_METHOD, method = InjectionMethod.INSERT_OR_APPEND)
	public void sendBroadcast(Intent input) {
		InjectionUtils.START_INJECTION();
		// Broadcasts with this action are handed to Enhance and never reach the system; all other
		// actions go to super.
		if ("com.fgl.INVOKE".equals(input.getAction())) {
			Enhance.emulateBroadcastReceive(this, input);
		}else{
			InjectionUtils.END_INJECTION();
			super.sendBroadcast(input);
		}
	}

	@Override
	@Inject(insertion = InsertionLocation.START_OF_METHOD, method = InjectionMethod.INSERT_OR_APPEND)
	public void startActivity(Intent input) {
		InjectionUtils.START_INJECTION();
		// The intent reaches the platform only when Enhance does not claim it.
		if (!Enhance.interceptIntent(this, input)) {
			InjectionUtils.END_INJECTION();
			super.startActivity(input);
		}
	}

}
