/*
 * The main menu: four rounded buttons are stacked one per quarter of the height, each labelled
 * from a string resource. A down inside a button starts ChordsActivity or VirtualGuitarActivity,
 * or calls main.openMarket or main.facebook. onDraw and onTouchEvent both take their rectangles
 * from button(i), so the drawn areas and the touch areas always match.
 */
package miwi.pocket.guitar;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

// The main menu: Chords, Solo, More and Facebook buttons, one above the other.
public class MainView extends View {
	private static final int[] LABELS = { R.string.chords_button, R.string.solo_button,
			R.string.more_button, R.string.facebook_button };
	private Main main;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MainView(Main main) {
		super(main);
		this.main = main;
		paint.setTextAlign(Paint.Align.CENTER);
	}

	// Button i fills the middle of the i-th quarter of the view.
	private RectF button(int i) {
		// With height 800 and width 600, h is 200 and button 1 spans y 233.3 to 366.7 and x 100 to
		// 500; touches in the margins fall in no button.
		float h = getHeight() / 4f;
		return new RectF(getWidth() / 6f, i * h + h / 6, getWidth() * 5 / 6f, (i + 1) * h - h / 6);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(40, 25, 10));
		// The text size is a twentieth of the view's height.
		paint.setTextSize(getHeight() / 20f);
		for (int i = 0; i < LABELS.length; i++) {
			RectF r = button(i);
			// The Facebook button is blue while main.fb is set, grey otherwise.
			if (i == 3) {
				// main.fb is read each time onDraw runs.
				paint.setColor(main.fb ? Color.rgb(59, 89, 152) : Color.rgb(110, 110, 110));
			} else {
				paint.setColor(Color.rgb(170, 100, 20));
			}
			canvas.drawRoundRect(r, 16, 16, paint);
			paint.setColor(Color.WHITE);
			// The baseline is lowered by a third of the text size so the label sits about in the
			// button's middle.
			canvas.drawText(main.getString(LABELS[i]), r.centerX(), r.centerY() + paint.getTextSize() / 3, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// getAction is not masked here, so a second finger's ACTION_POINTER_DOWN, which carries
		// index bits, never matches and is ignored.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (button(0).contains(event.getX(), event.getY())) {
				main.startActivity(new Intent(main, ChordsActivity.class));
			} else if (button(1).contains(event.getX(), event.getY())) {
				main.startActivity(new Intent(main, VirtualGuitarActivity.class));
			} else if (button(2).contains(event.getX(), event.getY())) {
				main.openMarket();
			} else if (button(3).contains(event.getX(), event.getY())) {
				main.facebook();
			}
		}
		// Returns true even for touches outside every button.
		return true;
	}
}
