/*
 * Robolectric tests of the chord screen, opened through main menu button 0. strum slides across
 * all six strings, and assertPlayed compares every slot of a sound table with the SoundPool
 * shadow's record. The tests cover the default chord, a chord edited and kept after reopening, and
 * the sound setting.
 */
package miwi.pocket.guitar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class ChordsTest {
	private ChordsActivity chords;
	private ChordsView view;

	@Before
	public void setUp() throws Exception {
		open();
	}

	private void open() throws Exception {
		chords = (ChordsActivity) Launch.mode(0);
		view = (ChordsView) Launch.view(chords);
	}

	private void tapButton(int i) {
		// height / 8 is the middle of the button row, which fills the top quarter.
		Launch.touch(view, MotionEvent.ACTION_DOWN, (i + 0.5f) * view.getWidth() / 6, view.getHeight() / 8f);
	}

	// Slides from string e6 down to e1; the strings lie below the buttons' quarter of the height.
	private ShadowSoundPool strum() {
		ShadowSoundPool pool = shadowOf(view.soundPool);
		pool.clearPlayed();
		float h = view.getHeight() / 8f;
		// With h an eighth of the height, y = 2.5h lies in row (0.3125 - 0.25) * 6 / 0.75 = 0.5,
		// so string 0.
		Launch.touch(view, MotionEvent.ACTION_DOWN, 10, 2.5f * h);
		// y = 7.5h lies in row 5.5, so string 5; the move strikes strings 1 to 5 in turn.
		Launch.touch(view, MotionEvent.ACTION_MOVE, 10, 7.5f * h);
		Launch.touch(view, MotionEvent.ACTION_UP, 10, 7.5f * h);
		return pool;
	}

	// Checks that each string played the given fret of the table, x where nothing was played.
	private void assertPlayed(int[][] sound, String frets) {
		ShadowSoundPool pool = strum();
		for (int s = 0; s < 6; s++) {
			for (int f = 0; f < 16; f++) {
				// A slot must have been played exactly when the string's character equals its fret
				// digit; an 'x' matches no fret, so that string must stay silent.
				assertEquals("string " + s + " fret " + f, frets.charAt(s) == '0' + f, pool.wasResourcePlayed(sound[s][f]));
			}
		}
	}

	@Test
	public void strumPlaysTheSelectedChord() {
		// Button 0 is selected at the start and holds chord 0, C major.
		assertPlayed(SoundManager.getSound(0), "x32010");
		// Button 1 holds 14 by default, G major.
		tapButton(1);
		assertPlayed(SoundManager.getSound(0), "320003");
	}

	@Test
	public void editedChordIsPlayedAndKept() throws Exception {
		// Edit on, and the tap moves button 0 from 0 (C) to 1 (Cm). Edit off, and the next tap
		// only selects it; the expected frets are Cm's, MINOR[0].
		shadowOf(chords).clickMenuItem(1);
		tapButton(0);
		shadowOf(chords).clickMenuItem(1);
		tapButton(0);
		assertPlayed(SoundManager.getSound(0), "x35543");
		// Reopening builds a new view that reads chord0 back from the preferences.
		open();
		assertPlayed(SoundManager.getSound(0), "x35543");
	}

	@Test
	public void settingsChooseTheSound() throws Exception {
		// Tremolo, Chorus, then Clean again.
		for (int sound : new int[] { 1, 2, 0 }) {
			// Menu item 2 here opens the settings screen.
			shadowOf(chords).clickMenuItem(2);
			Launch.choose(Launch.settings(chords), sound);
			assertPlayed(SoundManager.getSound(sound), "x32010");
		}
	}
}
