/*
 * Sets up the main screen on creation: it resets the shared interstitial, shows a MainView, counts
 * launches in shared preferences to prompt for a store rating once, and runs the same package-name
 * check as ChordsActivity. It also offers a store link and a Facebook dialog whose neutral button
 * clears and stores the fb flag. Lifecycle and intent callbacks forward to the Enhance library in
 * the same pattern as ChordsActivity.
 */
package miwi.pocket.guitar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.fgl.enhance.Enhance;
import com.fgl.enhance.injection.tools.Inject;
import com.fgl.enhance.injection.tools.InjectionMethod;
import com.fgl.enhance.injection.tools.InjectionUtils;
import com.fgl.enhance.injection.tools.InsertionLocation;

public class Main extends Activity {
	private MainView view;
	/**
	 * Public; reset to false on each creation and by the facebook dialog's neutral button, which
	 * also persists it under the "fb" preferences file.
	 */
	public boolean fb;
	private int number = 0;
	private GlobalModel globalModel;

	// Rebuilds the package name from pieces and throws if it no longer matches.
	private void doit() {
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
		globalModel = (GlobalModel) getApplication();
		// Called on each creation, so a fresh interstitial is loaded and the shown flag cleared
		// for ChordsActivity's next back press.
		globalModel.initializeInterstitial();
		view = new MainView(this);
		setContentView(view);
		fb = false;
		// show commits the launch count before doit runs, so the launch is counted even if the
		// check then throws.
		show();
		doit();
	}

	@Override
	@Inject(insertion = InsertionLocation.AFTER_SUPER, method = InjectionMethod.INSERT_OR_APPEND)
	protected void onStart() {
		super.onStart();
		InjectionUtils.START_INJECTION();
		Enhance.onActivityStart(this);
		InjectionUtils.END_INJECTION();
	}

	// Counts launches and asks for a rating on the sixth one.
	private void show() {
		SharedPreferences sp = getSharedPreferences("show", MODE_PRIVATE);
		// A missing key reads as 0, so a first install starts the count from zero.
		number = sp.getInt("number", 0);
		// Example: the first launch reads 0 and stores 1; the sixth reads 5, shows the dialog and
		// stores 6, so later launches never match again.
		if (number == 5) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.rate_app_message)
					.setTitle(R.string.rate_app_title)
					.setCancelable(false)
					.setPositiveButton(R.string.rate_positive,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// Calls Main.this.startActivity, which passes through this
									// class's Enhance-intercepting override.
									Intent i = new Intent(Intent.ACTION_VIEW);
									i.setData(Uri
											.parse("https://play.google.com/store/apps/details?id=miwi.pocket.guitar"));
									Main.this.startActivity(i);
								}
							})
					.setNegativeButton(R.string.rate_negative,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// cancel still closes the dialog; setCancelable(false) only
									// blocks dismissal by back or outside taps.
									dialog.cancel();
								}
							});
			AlertDialog alert = builder.create();
			alert.show();
			// The prompt being shown is recorded in a separate "showed" preferences file, apart
			// from the launch counter.
			SharedPreferences sp2 = getSharedPreferences("showed", MODE_PRIVATE);
			SharedPreferences.Editor ed2 = sp2.edit();
			ed2.putBoolean("showed", true);
			ed2.commit();
		}
		// Increments on every launch, including the one that showed the dialog, which is what
		// keeps the prompt from repeating.
		number++;
		SharedPreferences.Editor ed1 = sp.edit();
		ed1.putInt("number", number);
		ed1.commit();
	}

	@Override
	@Inject(insertion = InsertionLocation.AFTER_SUPER, method = InjectionMethod.INSERT_OR_APPEND)
	protected void onStop() {
		super.onStop();
		InjectionUtils.START_INJECTION();
		Enhance.onActivityStop(this);
		InjectionUtils.END_INJECTION();
	}

	public void openMarket() {
		// Opens a store listing by ACTION_VIEW, routed through the startActivity override.
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri
				.parse("https://play.google.com/store/apps/details?id=com.miwi.real.guitar.electrica"));
		startActivity(i);
	}

	@Override
	@Inject(insertion = InsertionLocation.END_OF_METHOD, method = InjectionMethod.INSERT_OR_APPEND)
	protected void onResume() {
		super.onResume();
		// Enhance resumes after the platform here and, in onPause, pauses before it.
		InjectionUtils.START_INJECTION();
		Enhance.onActivityResume(this);
		InjectionUtils.END_INJECTION();
	}

	@Override
	@Inject(insertion = InsertionLocation.START_OF_METHOD, method = InjectionMethod.INSERT_OR_APPEND)
	protected void onPause() {
		InjectionUtils.START_INJECTION();
		Enhance.onActivityPause(this);
		InjectionUtils.END_INJECTION();
		super.onPause();
	}

	public void facebook() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.fb_message)
				.setTitle(R.string.fb_title)
				.setCancelable(false)
				.setPositiveButton(R.string.fb_positive,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Opens the page in the Facebook app if installed, otherwise in the browser.
								try {
									// getPackageInfo throws when the package is absent; that, or a
									// failure to start the fb: intent, falls through to the web
									// URL in the catch.
									getPackageManager().getPackageInfo(
											"com.facebook.katana", 0);
									startActivity(new Intent(
											Intent.ACTION_VIEW,
											Uri.parse("fb://profile/000000000000000")));
								} catch (Exception e) {
									startActivity(new Intent(
											Intent.ACTION_VIEW,
											Uri.parse("https://www.facebook.com/examplestudio")));
								}
							}
						})
				.setNegativeButton(R.string.fb_negative,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						})
				.setNeutralButton(R.string.fb_neutral,
						new DialogInterface.OnClickListener() {
							// Clears the flag in memory and in the "fb" preferences file before
							// redrawing.
							public void onClick(DialogInterface dialog, int id) {
								fb = false;
								SharedPreferences sp = getSharedPreferences(
										"fb", MODE_PRIVATE);
								SharedPreferences.Editor ed = sp.edit();
								ed.putBoolean("fb", fb);
								// commit writes synchronously, so the stored value is in place
								// before the redraw is requested.
								ed.commit();
								// Requests a redraw of MainView after the flag changes.
								view.invalidate();
								dialog.dismiss();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	@Inject(insertion = InsertionLocation.START_OF_METHOD, method = InjectionMethod.INSERT_OR_APPEND)
	protected void onDestroy() {
		InjectionUtils.START_INJECTION();
		// Enhance is notified before the platform's onDestroy.
		Enhance.onActivityDestroy(this);
		InjectionUtils.END_INJECTION();
		super.onDestroy();
	}

	@Override
	@Inject(insertion = InsertionLocation.START_OF_METHOD, method = InjectionMethod.INSERT_OR_APPEND)
	public void onBackPressed() {
		InjectionUtils.START_INJECTION();
		Enhance.onActivityBackPressed(this);
		InjectionUtils.END_INJECTION();
		super.onBackPressed();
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
	@Inject(insertion = InsertionLocation.START_OF_METHOD, method = InjectionMethod.INSERT_OR_APPEND)
	public void sendBroadcast(Intent input) {
		InjectionUtils.START_INJECTION();
		// Broadcasts with this action are handed to Enhance and never reach the system; all other
		// actions go to super.
		if ("com.fgl.INVOKE".equals(input.getAction())) {
			Enhance.emulateBroadcastReceive(this, input);
		} else {
			InjectionUtils.END_INJECTION();
			super.sendBroadcast(input);
		}
	}

	@Override
	@Inject(insertion = InsertionLocation.START_OF_METHOD, method = InjectionMethod.INSERT_OR_APPEND)
	public void startActivity(Intent input) {
		InjectionUtils.START_INJECTION();
		// The intent reaches the platform only when Enhance does not claim it; this applies to the
		// rating and store links too.
		if (!Enhance.interceptIntent(this, input)) {
			InjectionUtils.END_INJECTION();
			super.startActivity(input);
		}
	}

}
