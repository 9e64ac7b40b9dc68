// Plain stand-in for AndEngine GLES2's org.andengine.entity.text.TextOptions: a Text's line wrapping, leading
// (extra space between lines) and horizontal alignment.
package org.andengine.entity.text;

import org.andengine.util.HorizontalAlign;

public class TextOptions {
	AutoWrap mAutoWrap;
	float mAutoWrapWidth;
	float mLeading;
	HorizontalAlign mHorizontalAlign;

	public TextOptions() {
		this(AutoWrap.NONE, 0, 0, HorizontalAlign.LEFT);
	}

	public TextOptions(final HorizontalAlign pHorizontalAlign) {
		this(AutoWrap.NONE, 0, 0, pHorizontalAlign);
	}

	private TextOptions(final AutoWrap pAutoWrap, final float pAutoWrapWidth, final float pLeading, final HorizontalAlign pHorizontalAlign) {
		this.mAutoWrap = pAutoWrap;
		this.mAutoWrapWidth = pAutoWrapWidth;
		this.mLeading = pLeading;
		this.mHorizontalAlign = pHorizontalAlign;
	}
}
