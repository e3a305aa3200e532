/*
 * Hosts the guitar screen: a vertical layout puts a banner ad above a VirtualGuitarView, shows a
 * help dialog once per install, and opens a settings screen from the options menu. Lifecycle
 * callbacks are forwarded to Enhance, several of them wrapped in InjectionUtils START/END markers.
 * onDestroy tears down the view's preference listener and sound pool by reaching into its fields
 * directly.
 */
package miwi.pocket.guitar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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

public class VirtualGuitarActivity extends Activity {

	private VirtualGuitarView view;
	private Menu menu = null;
	private AdView mAdView;
	public GlobalModel globalModel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Enhance.onActivityCreate(this, savedInstanceState);
		// The cast requires the application class to be GlobalModel, or a ClassCastException is
		// thrown; onBackPressed relies on this field.
		globalModel = (GlobalModel)getApplication();

		view = new VirtualGuitarView(this);

		mAdView = new AdView(this);
		mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		mAdView.setAdSize(AdSize.SMART_BANNER);

		LinearLayout main = new LinearLayout(this);
		main.setOrientation(LinearLayout.VERTICAL);
		
		// The ad is added before the guitar view, so it sits at the top of the vertical layout.
		main.addView(mAdView);
		main.addView(view);

		setContentView(main);
		
		AdRequest adRequest = new AdRequest.Builder().build();
		
		mAdView.loadAd(adRequest);

		
		// The view must be focusable in touch mode for the requestFocus call in onResume to take
		// effect.
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);

		SharedPreferences prefs = getSharedPreferences("solo_help_showed", MODE_PRIVATE);
		boolean showed = prefs.getBoolean("solo_showed", false);

		if (!showed) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.solo_mode_help)
			.setTitle(R.string.solo_mode_help_title).setCancelable(false)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
				}
			});

			AlertDialog alert = builder.create();

			// The flag is committed before the dialog is shown, so the help appears only on the
			// first launch even if the dialog is never closed.
			prefs.edit().putBoolean("solo_showed", true).commit();
			alert.show();
		}

	}

	@Inject(insertion=InsertionLocation.AFTER_SUPER, method=InjectionMethod.INSERT_OR_APPEND)
	@Override
	protected void onStart() {
		super.onStart();
		InjectionUtils.START_INJECTION();
		Enhance.onActivityStart(this);
		InjectionUtils.END_INJECTION();
	}

	@Inject(insertion=InsertionLocation.AFTER_SUPER, method=InjectionMethod.INSERT_OR_APPEND)
	@Override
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
		// Item id 1 must match the case in onOptionsItemSelected.
		menu.add(Menu.FIRST, 1, 1, R.string.settings_label);
		return true;
}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			settings();
			break;
		}
		// Returns true for every item, including unknown ids, so none are passed on.
		return true;
	}

	// Temporarily report a large screen size so the options menu also opens on xlarge screens.
	@Override
	public void openOptionsMenu() {
		Configuration config = getResources().getConfiguration();
		if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) > Configuration.SCREENLAYOUT_SIZE_LARGE) {
			// Only the size bits are compared; for example, xlarge (4) is above large (3). The
			// whole screenLayout value is saved so the shared Configuration is restored after the
			// menu opens.
			int originalScreenLayout = config.screenLayout;
			config.screenLayout = Configuration.SCREENLAYOUT_SIZE_LARGE;
			super.openOptionsMenu();
			config.screenLayout = originalScreenLayout;
		} else {
			super.openOptionsMenu();
		}
	}

	@SuppressWarnings("deprecation")
	private void settings() {
		Intent intent = null;
		// Below Honeycomb the Preferences class is used; otherwise PreferencesActivity.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			intent = new Intent(this, Preferences.class);
		} else {
			intent = new Intent(this, PreferencesActivity.class);
		}

		// This goes through the startActivity override below, so Enhance may intercept the
		// settings intent.
		startActivity(intent);
	}

	@Inject(insertion=InsertionLocation.BEFORE_SUPER, method=InjectionMethod.INSERT_OR_APPEND)
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Enhance handles the result before super runs, unlike onStart and onStop, where it runs
		// after super.
		InjectionUtils.START_INJECTION();
		Enhance.onActivityResult(this, requestCode, resultCode,
				data);
		InjectionUtils.END_INJECTION();
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mAdView.resume();
 		view.requestFocus();
Enhance.onActivityResume(this);
	}

	@Override()
	protected void onPause() {
		// Shutdown runs in reverse order to onResume: Enhance and the ad pause before
		// super.onPause.
		Enhance.onActivityPause(this);
		mAdView.pause();
 		super.onPause();
	}

	@Inject(insertion=InsertionLocation.START_OF_METHOD, method=InjectionMethod.INSERT_OR_APPEND)
	@Override
	public void sendBroadcast(Intent intent) {
		InjectionUtils.START_INJECTION();
		// An intent with the com.fgl.INVOKE action is handed to Enhance and never actually
		// broadcast; only other intents reach END_INJECTION and super.
		if ("com.fgl.INVOKE".equals(intent.getAction()))
		{
			Enhance.emulateBroadcastReceive(this, intent);
		}
		else
		{
			InjectionUtils.END_INJECTION();
			super.sendBroadcast(intent);
		}
}

	@Override
	protected void onDestroy() {
		Enhance.onActivityDestroy(this);
		// These lines depend on the view's sp, listener and soundPool fields, so renaming or
		// hiding them in VirtualGuitarView breaks teardown.
		view.sp.unregisterOnSharedPreferenceChangeListener(view.listener);
		view.soundPool.release();
		view.soundPool = null;
		view.release();
		mAdView.destroy();
		super.onDestroy();
	}

	@Inject(insertion=InsertionLocation.START_OF_METHOD, method=InjectionMethod.INSERT_OR_APPEND)
	@Override
	public void startActivity(Intent intent) {
		InjectionUtils.START_INJECTION();
		// When Enhance reports the intent as intercepted, the activity is not started at all.
		if (!Enhance.interceptIntent(this, intent)) {
			InjectionUtils.END_INJECTION();
			super.startActivity(intent);
		}
}
	
	@Override
	public void onBackPressed() {
		Enhance.onActivityBackPressed(this);
		// The interstitial is shown only when GlobalModel allows it; super.onBackPressed then runs
		// in either case.
		if (globalModel.canShowInterstitial()) globalModel.showInterstitial();
		super.onBackPressed();
	}
}
