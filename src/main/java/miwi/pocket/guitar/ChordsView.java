/*
 * The chord screen: six buttons in the top quarter each hold a chord number, and a touch below
 * them plays strings at the selected button's frets. The chord number picks a row of MAJOR or
 * MINOR, and each character of that row gives one string's fret. Buttons are read from the shared
 * preferences at construction and written back whenever edit mode changes one. onTouchEvent splits
 * touches by y against top(). lastString carries the last struck string across move events, so a
 * slide strikes every string it crosses; lifting, cancelling or entering the button row resets it.
 */
package miwi.pocket.guitar;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

// Six chord buttons above the strings. A touch on a button selects its chord, or in edit mode
// moves it on to the next chord; a touch or a slide on the strings plays them at the selected
// chord's frets.
public class ChordsView extends GuitarView {
	/**
	 * Twelve roots give chord numbers 0 to 23 (ROOTS.length * 2), the range that edit mode wraps
	 * around.
	 */
	private static final String[] ROOTS = { "C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B" };
	// The frets of each root's major and minor chord, string e6 first; x leaves the string out.
	private static final String[] MAJOR = { "x32010", "x46664", "xx0232", "x68886", "022100", "133211",
			"244322", "320003", "466544", "x02220", "x13331", "x24442" };
	private static final String[] MINOR = { "x35543", "x46654", "xx0231", "x68876", "022000", "133111",
			"244222", "355333", "466444", "x02210", "x13321", "x24432" };
	// Chord n is the major (n even) or the minor (n odd) on root n / 2. These are C, G, Am, F, D, Em.
	private static final int[] DEFAULTS = { 0, 14, 19, 10, 4, 9 };
	/**
	 * Button i's chord number, 0 to 23; selected is an index into this array, 0 to 5.
	 */
	private int[] buttons = new int[6];
	private int selected;
	private boolean editMode;
	/**
	 * -1 means no string has been struck since the last lift, so the next touch on the strings
	 * strikes its own string first.
	 */
	private int lastString = -1;

	public ChordsView(ChordsActivity activity) {
		super(activity, 0.25f);
		for (int i = 0; i < 6; i++) {
			buttons[i] = sp.getInt("chord" + i, DEFAULTS[i]);
		}
	}

	public void turnEditMode() {
		editMode = !editMode;
		invalidate();
	}

	/**
	 * For example, 19 gives ROOTS[9] "A" plus "m", so "Am"; 14 gives "G".
	 */
	private static String name(int chord) {
		return ROOTS[chord / 2] + (chord % 2 == 1 ? "m" : "");
	}

	private void strike(int string) {
		// Chord 14 reads MAJOR[7], "320003", so string 0 gets '3', which is fret 3. Every fret in
		// the tables is one digit, at most 8, within the sixteen loaded places.
		char fret = (buttons[selected] % 2 == 0 ? MAJOR : MINOR)[buttons[selected] / 2].charAt(string);
		if (fret != 'x') {
			play(string, fret - '0');
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float w = getWidth() / 6f;
		paint.setTextAlign(Paint.Align.CENTER);
		// The label is a third of the button row's height.
		paint.setTextSize(top() / 3);
		for (int i = 0; i < 6; i++) {
			// Edit mode shows the buttons red; the selected one is lighter.
			if (editMode) {
				paint.setColor(i == selected ? Color.rgb(210, 60, 60) : Color.rgb(140, 20, 20));
			} else {
				paint.setColor(i == selected ? Color.rgb(200, 120, 20) : Color.rgb(60, 35, 15));
			}
			canvas.drawRect(i * w + 4, 4, (i + 1) * w - 4, top() - 4, paint);
			paint.setColor(Color.WHITE);
			// The baseline is lowered by a third of the text size so the label sits about in the
			// middle of the button.
			canvas.drawText(name(buttons[i]), (i + 0.5f) * w, top() / 2 + paint.getTextSize() / 3, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		float y = event.getY();
		// Any lift or cancel, and any touch in the button row, ends a slide.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || y < top()) {
			lastString = -1;
			// Only a down in the button row acts; a finger that slides up into the row just resets
			// lastString.
			if (action == MotionEvent.ACTION_DOWN) {
				// The clamp keeps a touch at x equal to the width, or below 0, on button 5 or 0.
				int i = Math.max(0, Math.min(5, (int) (event.getX() * 6 / getWidth())));
				if (editMode) {
					// For example, 23 (B minor) wraps to 0 (C).
					buttons[i] = (buttons[i] + 1) % (ROOTS.length * 2);
					// commit writes synchronously, so a ChordsView built later reads the edited
					// chord.
					sp.edit().putInt("chord" + i, buttons[i]).commit();
				}
				selected = i;
				invalidate();
			}
		} else {
			int string = stringAt(y);
			// A fresh down strikes from its own string instead of sliding from an old one.
			if (lastString < 0 || action == MotionEvent.ACTION_DOWN) {
				lastString = string;
				strike(string);
			}
			// A slide plays each string that it crosses, in turn.
			while (lastString != string) {
				// From lastString 0 to string 5 this strikes 1, 2, 3, 4 and 5 in that order, each
				// once.
				lastString += string > lastString ? 1 : -1;
				strike(lastString);
			}
		}
		// Returning true keeps the move and up events of the gesture coming to this view.
		return true;
	}
}
