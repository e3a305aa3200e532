/*
 * Test helpers shared by the other tests, and one test that launches the app and saves its screen.
 * launch starts the manifest's launcher activity; open, next and mode follow intents from there;
 * view finds the app's own view; touch builds touch events with any number of pointers; settings
 * and choose drive the sound list. mode chains launch, a touch on a menu button and next, which is
 * how the mode tests begin.
 */
package miwi.pocket.guitar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

// Starts the app as Android does, from the launcher activity of its manifest, under Robolectric:
// `mvn test -Dtest=Launch` prints what the screen shows and saves it in target/screen.png.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	// The manifest's launcher activity, created, started and resumed.
	static Activity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The intent names the launcher activity as its component, which open needs.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		return open(intent);
	}

	// Starts the activity that an intent names, as Android does.
	static Activity open(Intent intent) throws Exception {
		// The class comes from the intent's explicit component, so the intent must name one.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() takes the activity through create, start and resume and makes it visible, so its
		// views are laid out before a test touches them.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	// The activity that the given one started last.
	static Activity next(Activity activity) throws Exception {
		// getNextStartedActivity consumes the oldest intent that the activity started.
		return open(shadowOf(activity).getNextStartedActivity());
	}

	// Main's button (0 Chords, 1 Solo) touched, and the mode that it opens.
	static Activity mode(int button) throws Exception {
		Activity main = launch();
		View menu = view(main);
		// The touch goes to the middle of the button's quarter of the height, where MainView
		// places that button.
		touch(menu, MotionEvent.ACTION_DOWN, menu.getWidth() / 2f, (button + 0.5f) * menu.getHeight() / 4);
		return next(main);
	}

	// The activity's own view: the content, or the one below the banner.
	static View view(Activity activity) {
		View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// When the content's first child is a ViewGroup, the app's view is taken as its second
		// child, the first being the banner.
		return view instanceof ViewGroup ? ((ViewGroup) view).getChildAt(1) : view;
	}

	// A touch event with one pointer for each pair of coordinates.
	static void touch(View view, int action, float... xy) {
		// An odd trailing coordinate is dropped by the integer division.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			// Pointer ids run 0 to count - 1, matching their indexes.
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// The action is passed as given, so a pointer-down for a later pointer must carry its
		// index in the action bits, as SoloTest does. Times, meta state, device, edge flags,
		// source and flags are 0, and both precisions are 1.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	// Opens the screen's first preference, the sound list, and picks an item from its dialog. The
	// list posts the dialog's dismissal to a view that Robolectric never attaches: dismiss it here.
	static void choose(PreferenceScreen screen, int item) {
		// Position 0 is the screen's first preference; the parent and view arguments are passed as
		// null.
		screen.onItemClick(null, null, 0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(item);
		dialog.dismiss();
		// Runs what the click and the dismissal posted to the main looper, so the stored choice
		// takes effect before the caller checks it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// The settings screen that the activity opened from its options menu.
	static PreferenceScreen settings(Activity activity) throws Exception {
		Activity settings = next(activity);
		// The fragment is found by the content container id, where PreferencesActivity places it.
		return ((PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content)).getPreferenceScreen();
	}

	@Test
	public void start() throws Exception {
		Activity activity = launch();
		View screen = activity.getWindow().getDecorView();
		// The bitmap matches the decor view's laid-out size.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The target directory must exist; the stream is closed by try-with-resources.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(activity.getClass().getSimpleName() + " in " + activity.getApplication().getClass().getSimpleName()
				+ " shows " + view(activity).getClass().getSimpleName() + " "
				+ screen.getWidth() + "x" + screen.getHeight() + ", saved in target/screen.png");
	}
}
