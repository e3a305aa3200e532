/*
 * Robolectric tests of the main activity, each starting from the launch in setUp. They check
 * launch counting in the "show" preferences, the rating dialog on the sixth launch and never
 * again, the menu buttons, the three outcomes of the Facebook dialog, and that leaving either mode
 * uses up the interstitial. opened idles the main looper before reading the started intent,
 * because a dialog click may post its work.
 */
package miwi.pocket.guitar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	private static final String STORE = "https://play.google.com/store/apps/details?id=";
	private Main main;

	@Before
	public void setUp() throws Exception {
		main = (Main) Launch.launch();
	}

	private void tap(int button) {
		View view = Launch.view(main);
		// The touch goes to the middle of the button's quarter of the height, where MainView
		// places that button.
		Launch.touch(view, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, (button + 0.5f) * view.getHeight() / 4);
	}

	// What the activity opened last, once the dialog's click has run.
	private String opened(Main activity) {
		// Idling first lets the dialog button's posted work start its intent.
		shadowOf(Looper.getMainLooper()).idle();
		// getNextStartedActivity consumes the intent, so each call sees the next one started.
		return shadowOf(activity).getNextStartedActivity().getDataString();
	}

	@Test
	public void launchShowsTheMenuAndCountsLaunches() throws Exception {
		assertTrue(main.getApplication() instanceof GlobalModel);
		assertTrue(Launch.view(main) instanceof MainView);
		// The second launch in this test, after setUp's, so the count reads 2.
		Launch.launch();
		assertEquals(2, main.getSharedPreferences("show", 0).getInt("number", 0));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void sixthLaunchAsksForARatingOnce() throws Exception {
		// Launches two to five, after setUp's first; none shows the dialog.
		for (int i = 2; i <= 5; i++) {
			Launch.launch();
		}
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		Main sixth = (Main) Launch.launch();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The positive button opens the store page of the app's own package.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(STORE + "miwi.pocket.guitar", opened(sixth));
		// Reset so a dialog found later can only come from the seventh launch.
		ShadowAlertDialog.reset();
		Launch.launch();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void buttonsOpenTheModesAndTheStore() {
		tap(0);
		// Each tap queues one start, taken here so the next assertion sees the one that follows.
		assertEquals(ChordsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		tap(1);
		assertEquals(VirtualGuitarActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		tap(2);
		assertEquals(STORE + "com.miwi.real.guitar.electrica", opened(main));
		// Beside the buttons nothing happens.
		Launch.touch(Launch.view(main), MotionEvent.ACTION_DOWN, 1, 1);
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void facebookOpensTheAppOrThePageOrStoresFalse() {
		// No Facebook app is installed yet, so the positive button opens the web page.
		tap(3);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("https://www.facebook.com/examplestudio", opened(main));
		PackageInfo app = new PackageInfo();
		app.packageName = "com.facebook.katana";
		shadowOf(main.getPackageManager()).installPackage(app);
		tap(3);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(opened(main).startsWith("fb://profile/"));
		tap(3);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The neutral button is expected to store false under "fb" and close the dialog.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The default true here makes sure that false was actually written.
		assertFalse(main.getSharedPreferences("fb", 0).getBoolean("fb", true));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void backFromEitherModeShowsTheInterstitialOncePerLaunch() throws Exception {
		GlobalModel model = (GlobalModel) main.getApplication();
		// Mode 0 is the chord screen, 1 the solo screen.
		for (int mode = 0; mode < 2; mode++) {
			// Launch.mode launches Main again, which must allow the interstitial again.
			Activity activity = Launch.mode(mode);
			assertTrue(model.canShowInterstitial());
			activity.onBackPressed();
			// Going back uses up the interstitial for this launch.
			assertFalse(model.canShowInterstitial());
			assertTrue(activity.isFinishing());
		}
	}
}
