/*
 * Application object shared by both activities, which reach it by casting getApplication(). It
 * owns one interstitial ad and a shown flag: Main calls initializeInterstitial on each creation to
 * load a fresh ad and clear the flag, and ChordsActivity checks canShowInterstitial before calling
 * showInterstitial.
 */
package miwi.pocket.guitar;

import android.app.Application;
import android.content.Context;

import com.fgl.enhance.Enhance;
import com.fgl.enhance.injection.tools.Inject;
import com.fgl.enhance.injection.tools.InjectionMethod;
import com.fgl.enhance.injection.tools.InjectionUtils;
import com.fgl.enhance.injection.tools.InsertionLocation;
import com.fgl.enhance.injection.tools.TargetClass;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import fgl.android.support.multidex.MultiDex;

public class GlobalModel extends Application {
	/**
	 * Replaced by initializeInterstitial; until then this instance has no ad unit set and no
	 * request loaded.
	 */
	private InterstitialAd mInterstitial = new InterstitialAd(this);
	private boolean interstitialShown;

	public void initializeInterstitial() {
		interstitialShown = false;
		mInterstitial = new InterstitialAd(this);
		mInterstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitial.loadAd(adRequest);
	}

	@Override
	@Inject(insertion = InsertionLocation.AFTER_SUPER, method = InjectionMethod.INSERT_OR_APPEND, targetClass = TargetClass.APPLICATION)
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		InjectionUtils.START_INJECTION();
		// Installed in attachBaseContext, before onCreate, so classes in secondary dex files can
		// load by the time onCreate runs.
		MultiDex.install(this);
		InjectionUtils.END_INJECTION();
	}

	public boolean canShowInterstitial() {
		try {
			// Any exception from the check is swallowed and reported as false.
			return mInterstitial != null && mInterstitial.isLoaded()
					&& !interstitialShown;
		} catch (Exception e) {

		}

		return false;
	}

	public void showInterstitial() {
		// No readiness check here; the shown caller calls canShowInterstitial first.
		mInterstitial.show();
		interstitialShown = true;
	}

	@Override
	@Inject(insertion = InsertionLocation.AFTER_SUPER, method = InjectionMethod.INSERT_OR_APPEND, targetClass = TargetClass.APPLICATION)
	public void onCreate() {
		super.onCreate();
		InjectionUtils.START_INJECTION();
		Enhance.onStartApplication(this);
		InjectionUtils.END_INJECTION();
	}
}
