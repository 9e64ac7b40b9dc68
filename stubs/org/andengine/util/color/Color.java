// Plain stand-in for AndEngine's org.andengine.util.color.Color: red, green, blue and alpha in 0..1.
package org.andengine.util.color;

public class Color {
	public static final Color WHITE = new Color(1, 1, 1, 1);
	public static final Color BLACK = new Color(0, 0, 0, 1);
	public static final Color RED = new Color(1, 0, 0, 1);
	public static final Color YELLOW = new Color(1, 1, 0, 1);
	public static final Color GREEN = new Color(0, 1, 0, 1);
	public static final Color CYAN = new Color(0, 1, 1, 1);
	public static final Color BLUE = new Color(0, 0, 1, 1);
	public static final Color PINK = new Color(1, 0, 1, 1);

	private float mRed;
	private float mGreen;
	private float mBlue;
	private float mAlpha;

	public Color(final Color pColor) {
		this.set(pColor.mRed, pColor.mGreen, pColor.mBlue, pColor.mAlpha);
	}

	public Color(final float pRed, final float pGreen, final float pBlue) {
		this(pRed, pGreen, pBlue, 1);
	}

	public Color(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		this.set(pRed, pGreen, pBlue, pAlpha);
	}

	public float getRed() {
		return this.mRed;
	}

	public float getGreen() {
		return this.mGreen;
	}

	public float getBlue() {
		return this.mBlue;
	}

	public float getAlpha() {
		return this.mAlpha;
	}

	public void setAlpha(final float pAlpha) {
		this.mAlpha = pAlpha;
	}

	public void set(final float pRed, final float pGreen, final float pBlue) {
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
	}

	public void set(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		this.set(pRed, pGreen, pBlue);
		this.mAlpha = pAlpha;
	}

	/** Each channel as a byte: alpha in the top byte, then blue, green, red in the lowest. */
	public int getABGRPackedInt() {
		return ((int) (this.mAlpha * 255) & 0xFF) << 24 | ((int) (this.mBlue * 255) & 0xFF) << 16
				| ((int) (this.mGreen * 255) & 0xFF) << 8 | ((int) (this.mRed * 255) & 0xFF);
	}

	/** The packed int's bits as a float, with the lowest alpha bit cleared so the value is never NaN. */
	public float getABGRPackedFloat() {
		return Float.intBitsToFloat(this.getABGRPackedInt() & 0xFEFFFFFF);
	}

}
