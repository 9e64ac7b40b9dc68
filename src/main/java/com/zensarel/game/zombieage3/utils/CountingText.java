/*
 * Text entity that shows an integer, either set at once or counted linearly from a start value to
 * an end value over a duration in seconds. animateBetween fixes the rate and shows the start
 * value. Each managed update then advances the elapsed time and redraws, snapping to the end value
 * once the duration is reached. Values get thousands commas, or the compact k form when short
 * format is selected and the value reaches the threshold.
 */
package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.fw.core.TextUtils;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class CountingText extends Text {
	public static final int FORMAT_FULL = 0;
	public static final int FORMAT_SHORT = 1;
	private boolean running;
	private int startValue;
	private int endValue;
	private float speed;
	private float elapsed;
	private float duration;
	/**
	 * Last value shown; animateTo counts on from here.
	 */
	private int currentValue;
	/**
	 * Defaults to 0, so in short format every non-negative value goes through formatCompact, which
	 * still prints values below 1000 plainly.
	 */
	private int abbreviateThreshold;
	private int formatMode = FORMAT_FULL;

	public CountingText(final float pX, final float pY,
			final IFont pFont, final CharSequence pText, final int pCharactersMaximum,
			final TextOptions pTextOptions, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pFont, pText, pCharactersMaximum, pTextOptions,
				pVertexBufferObjectManager);
	}

	public CountingText(final float pX, final float pY,
			final IFont pFont, final CharSequence pText, final int pCharactersMaximum,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pFont, pText, pCharactersMaximum,
				pVertexBufferObjectManager);
	}
	
	private void updateText(int value) {
		currentValue = value;
		if (formatMode == FORMAT_SHORT && value >= abbreviateThreshold) {
			TextUtils.setTextClamped(this, TimeFormat.formatCompact(value));
		} else {
			TextUtils.setTextClamped(this,
					TimeFormat.formatWithCommas(value));
		}
	}
	
	public int getCurrentValue() {
		return currentValue;
	}

	public void animateTo(float duration, int newValue) {
		animateBetween(duration, currentValue, newValue);
	}

	public void animateBetween(float duration, int startValue, int endValue) {
		this.elapsed = 0;
		this.duration = duration;
		this.startValue = startValue;
		this.endValue = endValue;

		// Units per second. Counting from 0 to 1000 over 2 seconds gives 500, so after 0.5 s the
		// text shows 250. A zero duration makes this infinite or NaN, but the first update already
		// meets the duration check and shows the end value.
		this.speed = (float) (this.endValue - this.startValue) / this.duration;

		updateText(startValue);

		this.running = true;
	}

	public void setValue(int value) {
		updateText(value);
	}

	public void stop() {
		this.running = false;
	}

	public void setFormatMode(int mode) {
		this.formatMode = mode;
	}

	public void setAbbreviateThreshold(int threshold) {
		this.abbreviateThreshold = threshold;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

		if (this.running) {
			this.elapsed += pSecondsElapsed;

			// The cast truncates toward zero, so an intermediate value can trail the exact
			// fraction by less than one.
			int value = (int) (this.startValue + this.speed * this.elapsed);

			// Replaces the computed value with the exact end value, so float drift never shows in
			// the final number.
			if (this.elapsed >= this.duration) {
				this.running = false;
				value = this.endValue;
			}

			updateText(value);
		}
	}
}
