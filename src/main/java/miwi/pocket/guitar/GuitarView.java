/*
 * The base of both playing screens: a SoundPool holds a 6 by 16 grid of sounds, string by place
 * with place 0 the open string, and a bitmap of the strings lies below top(). The grid comes from
 * the table that SoundManager.getSound picks for the "sound" preference, and it is reloaded when
 * that preference changes. Subclasses pass their topShare, add frets through drawNeck, and call
 * stringAt and play from their touch handlers. onSizeChanged rebuilds the background and release()
 * frees it.
 */
package miwi.pocket.guitar;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.SoundPool;
import android.preference.PreferenceManager;
import android.view.View;

// The six strings and their sounds, shared by the chords and the solo view.
public abstract class GuitarView extends View {
	public SharedPreferences sp;
	/**
	 * Up to six streams play at once, one per string.
	 */
	public SoundPool soundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
	// Loads the other table when the sound setting changes.
	public OnSharedPreferenceChangeListener listener = new OnSharedPreferenceChangeListener() {
		public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
			if ("sound".equals(key)) {
				loadSounds();
			}
		}
	};
	protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Rows are strings 0 to 5 and columns places 0 to 15, matching the sound table and the ranges
	 * that stringAt and fretAt return.
	 */
	private int[][] soundIds = new int[6][16];
	// The neck, drawn once for each size; release() frees it.
	private Bitmap background;
	// The share of the height above the strings.
	private float topShare;

	public GuitarView(Context context, float topShare) {
		super(context);
		this.topShare = topShare;
		sp = PreferenceManager.getDefaultSharedPreferences(context);
		sp.registerOnSharedPreferenceChangeListener(listener);
		loadSounds();
	}

	private void loadSounds() {
		// The list preference keeps the sound number as a string.
		int[][] sound = SoundManager.getSound(Integer.parseInt(sp.getString("sound", "0")));
		for (int s = 0; s < 6; s++) {
			for (int f = 0; f < 16; f++) {
				// Each old sound is unloaded before its replacement is loaded, so the pool never
				// holds two tables at once.
				soundPool.unload(soundIds[s][f]);
				soundIds[s][f] = soundPool.load(getContext(), sound[s][f], 1);
			}
		}
	}

	protected void play(int string, int fret) {
		// Full volume on both sides, priority 1, no loop, normal rate.
		soundPool.play(soundIds[string][fret], 1, 1, 1, 0, 1);
	}

	protected float top() {
		// With topShare 0.25 the strings start a quarter of the way down; with 0 they fill the
		// view.
		return getHeight() * topShare;
	}

	// String 0 (e6) lies at the top, 5 (e1) at the bottom; a touch past them counts as the nearest.
	protected int stringAt(float y) {
		// For example, with height 800 and top 200, y = 500 gives 300 * 6 / 600 = 3. A y above top
		// gives a negative value, and the clamp turns it into 0.
		int string = (int) ((y - top()) * 6 / (getHeight() - top()));
		return Math.max(0, Math.min(5, string));
	}

	/**
	 * Empty here, so the chords screen shows strings only.
	 */
	protected void drawNeck(Canvas canvas) {
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The old bitmap is freed first, since each size gets its own.
		release();
		background = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(background);
		canvas.drawColor(Color.rgb(90, 55, 25));
		// drawNeck runs before the strings are drawn, so the strings lie over the frets.
		drawNeck(canvas);
		paint.setColor(Color.rgb(220, 220, 200));
		for (int s = 0; s < 6; s++) {
			// Each string lies in the middle of one of six equal rows below top(), the same rows
			// that stringAt uses.
			float y = top() + (s + 0.5f) * (h - top()) / 6;
			// The low strings are drawn thicker.
			paint.setStrokeWidth(7 - s);
			canvas.drawLine(0, y, w, y, paint);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The background is null before the first size change and after release().
		if (background != null) {
			canvas.drawBitmap(background, 0, 0, null);
		}
	}

	public void release() {
		if (background != null) {
			background.recycle();
			background = null;
		}
	}
}
