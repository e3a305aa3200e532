/*
 * Robolectric tests of the solo screen, opened through main menu button 1. x and y give the
 * middles of a place's column and a string's row, and the assertions check the SoundPool shadow
 * for the raw resource expected at that string and place. The tests cover the one-time help
 * dialog, several fingers, touches at the edges and a change of sound.
 */
package miwi.pocket.guitar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class SoloTest {
	private VirtualGuitarActivity solo;
	private View view;
	private ShadowSoundPool pool;

	@Before
	public void setUp() throws Exception {
		solo = (VirtualGuitarActivity) Launch.mode(1);
		view = Launch.view(solo);
		pool = shadowOf(((VirtualGuitarView) view).soundPool);
	}

	// The middle of a string's row and of a place's column: sixteen places across, six strings down.
	private float x(int fret) {
		return (fret + 0.5f) * view.getWidth() / 16;
	}

	private float y(int string) {
		return (string + 0.5f) * view.getHeight() / 6;
	}

	@Test
	public void helpShowsOnTheFirstStartOnly() throws Exception {
		// The help dialog appears on the first start of the solo screen.
		ShadowAlertDialog help = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(solo.getString(R.string.solo_mode_help_title), help.getTitle());
		assertEquals(solo.getString(R.string.solo_mode_help), help.getMessage());
		ShadowAlertDialog.reset();
		// A second start within the same test shows no help, because the first start is
		// remembered.
		Launch.mode(1);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void eachFingerPlaysItsStringAndFret() {
		Launch.touch(view, MotionEvent.ACTION_DOWN, x(5), y(2));
		assertTrue(pool.wasResourcePlayed(R.raw.s5d4));
		// The action combines POINTER_DOWN with index 1, so getActionIndex returns 1 and the view
		// reads the second pair: place 0, string 4.
		Launch.touch(view, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, x(5), y(2), x(0), y(4));
		assertTrue(pool.wasResourcePlayed(R.raw.s0b2));
		// The first finger, still down, does not play again.
		assertEquals(1, pool.getResourcePlaybacks(R.raw.s5d4).size());
	}

	@Test
	public void touchesAtTheEdgesPlayTheNearestPlace() {
		// (0, 0) lies on string 0 at place 0.
		Launch.touch(view, MotionEvent.ACTION_DOWN, 0, 0);
		assertTrue(pool.wasResourcePlayed(R.raw.s0e6));
		// The far corner gives place 16 and string 6, clamped to 15 and 5.
		Launch.touch(view, MotionEvent.ACTION_DOWN, view.getWidth(), view.getHeight());
		assertTrue(pool.wasResourcePlayed(R.raw.s15e1));
		// A point exactly on a boundary falls into the next cell: place 1, string 1.
		Launch.touch(view, MotionEvent.ACTION_DOWN, view.getWidth() / 16f, view.getHeight() / 6f);
		assertTrue(pool.wasResourcePlayed(R.raw.s1a5));
	}

	@Test
	public void settingsChooseTheSound() throws Exception {
		// Menu item 1 here opens the settings screen.
		shadowOf(solo).clickMenuItem(1);
		Launch.choose(Launch.settings(solo), 2);
		Launch.touch(view, MotionEvent.ACTION_DOWN, x(3), y(3));
		// After the switch, the same cell plays the new table's sound and not the first table's.
		assertTrue(pool.wasResourcePlayed(R.raw.c3g3));
		assertFalse(pool.wasResourcePlayed(R.raw.s3g3));
	}
}
