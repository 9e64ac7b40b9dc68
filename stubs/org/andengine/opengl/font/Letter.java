// Plain stand-in for AndEngine GLES2's org.andengine.opengl.font.Letter: one glyph's size, offsets, advance,
// texture coordinates and kernings.
package org.andengine.opengl.font;

import java.util.HashMap;

public class Letter {
	public final char mCharacter;
	public final float mAdvance;
	public final int mWidth;
	public final int mHeight;
	public final int mTextureX;
	public final int mTextureY;
	public final float mOffsetX;
	public final float mOffsetY;
	public final float mU;
	public final float mV;
	public final float mU2;
	public final float mV2;

	private HashMap<Integer, Integer> mKernings;

	public Letter(final char pCharacter, final float pAdvance) {
		this(pCharacter, 0, 0, 0, 0, 0, 0, pAdvance, 0, 0, 0, 0);
	}

	public Letter(final char pCharacter, final int pTextureX, final int pTextureY, final int pWidth, final int pHeight, final float pOffsetX, final float pOffsetY, final float pAdvance, final float pU, final float pV, final float pU2, final float pV2) {
		this.mCharacter = pCharacter;
		this.mAdvance = pAdvance;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.mTextureX = pTextureX;
		this.mTextureY = pTextureY;
		this.mOffsetX = pOffsetX;
		this.mOffsetY = pOffsetY;
		this.mU = pU;
		this.mV = pV;
		this.mU2 = pU2;
		this.mV2 = pV2;
	}

	/** A space, tab or other whitespace character: it advances the pen but takes no room in a Text. */
	public boolean isWhitespace() {
		return Character.isWhitespace(this.mCharacter);
	}

	public int getKerning(final int pCharacter) {
		if (this.mKernings == null) {
			return 0;
		}
		final Integer kerning = this.mKernings.get(pCharacter);
		return kerning == null ? 0 : kerning;
	}

	void addKerning(final int pCharacter, final int pKerning) {
		if (this.mKernings == null) {
			this.mKernings = new HashMap<Integer, Integer>();
		}
		this.mKernings.put(pCharacter, pKerning);
	}
}
