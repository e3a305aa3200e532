/*
 * The solo screen: topShare 0 lets the strings fill the whole height. stringAt gives a touch's
 * string and fretAt its place, and each finger plays once, when it comes down. The fret lines are
 * drawn into GuitarView's cached background through drawNeck.
 */
package miwi.pocket.guitar;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

// The neck: six strings across sixteen places, the open string and frets 1 to 15. Each finger that
// comes down plays its string at its place.
public class VirtualGuitarView extends GuitarView {

	public VirtualGuitarView(VirtualGuitarActivity activity) {
		super(activity, 0);
	}

	// Place 0, the open string, lies at the left edge, fret 15 at the right; a touch past them
	// counts as the nearest.
	private int fretAt(float x) {
		// With width 1600, x = 250 gives 250 * 16 / 1600 = 2.5, so place 2; x equal to the width
		// would give 16 and is clamped to 15.
		return Math.max(0, Math.min(15, (int) (x * 16 / getWidth())));
	}

	@Override
	protected void drawNeck(Canvas canvas) {
		paint.setColor(Color.rgb(170, 170, 170));
		for (int f = 1; f < 16; f++) {
			// The nut, between the open place and fret 1, is the thickest line.
			paint.setStrokeWidth(f == 1 ? 8 : 3);
			// Line f marks the left edge of place f, at f sixteenths of the width.
			float x = f * getWidth() / 16f;
			canvas.drawLine(x, 0, x, getHeight(), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		// Moves and lifts play nothing, so a finger held down or slid across the neck is not
		// played again.
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
			// getActionIndex is the pointer that just came down; for ACTION_DOWN it is 0.
			int i = event.getActionIndex();
			play(stringAt(event.getY(i)), fretAt(event.getX(i)));
		}
		return true;
	}
}
