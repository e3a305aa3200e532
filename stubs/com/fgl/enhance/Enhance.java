// Stand-in for the Enhance ad and monetisation SDK, which no registry serves: the lifecycle calls
// do nothing and no intent is taken, so every intent reaches the system.
package com.fgl.enhance;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

public class Enhance {
	public static void onStartApplication(Application application) {
	}

	public static void onActivityCreate(Activity activity, Bundle savedInstanceState) {
	}

	public static void onActivityStart(Activity activity) {
	}

	public static void onActivityStop(Activity activity) {
	}

	public static void onActivityResume(Activity activity) {
	}

	public static void onActivityPause(Activity activity) {
	}

	public static void onActivityDestroy(Activity activity) {
	}

	public static void onActivityBackPressed(Activity activity) {
	}

	public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	public static void emulateBroadcastReceive(Activity activity, Intent intent) {
	}

	public static boolean interceptIntent(Activity activity, Intent intent) {
		return false;
	}
}
