// Plain stand-in for AndEngine GLES2's org.andengine.opengl.font.Font: a font of a typeface and size whose
// letters are measured with android.graphics.Paint when first asked for (no glyphs are drawn into the texture).
package org.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.SparseArray;

import org.andengine.opengl.texture.ITexture;

public class Font implements IFont {
	private final FontManager mFontManager;
	private final ITexture mTexture;
	private final Paint mPaint = new Paint();
	private final Paint.FontMetrics mFontMetrics;
	private final SparseArray<Letter> mManagedCharacterToLetterMap = new SparseArray<Letter>();
	private final Rect mTextBounds = new Rect();
	private final float[] mTextWidthContainer = new float[1];

	public Font(final FontManager pFontManager, final ITexture pTexture, final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColorARGBPackedInt) {
		this.mFontManager = pFontManager;
		this.mTexture = pTexture;
		this.mPaint.setTypeface(pTypeface);
		this.mPaint.setTextSize(pSize);
		this.mPaint.setAntiAlias(pAntiAlias);
		this.mPaint.setColor(pColorARGBPackedInt);
		this.mFontMetrics = this.mPaint.getFontMetrics();
	}

	@Override
	public ITexture getTexture() {
		return this.mTexture;
	}

	@Override
	public void load() {
		this.mTexture.load();
		this.mFontManager.loadFont(this);
	}

	@Override
	public void unload() {
		this.mTexture.unload();
		this.mFontManager.unloadFont(this);
	}

	@Override
	public float getLineHeight() {
		return -this.mFontMetrics.ascent + this.mFontMetrics.descent;
	}

	@Override
	public synchronized Letter getLetter(final char pChar) {
		Letter letter = this.mManagedCharacterToLetterMap.get(pChar);
		if (letter == null) {
			final String characterAsString = String.valueOf(pChar);
			this.mPaint.getTextWidths(characterAsString, this.mTextWidthContainer);
			final float advance = this.mTextWidthContainer[0];
			if (Character.isWhitespace(pChar)) {
				letter = new Letter(pChar, advance);
			} else {
				this.mPaint.getTextBounds(characterAsString, 0, 1, this.mTextBounds);
				// The texture position and coordinates stay 0 in this stub, unlike AndEngine's
				// Font, which draws each new glyph into its texture and gives the letter that
				// glyph's place and coordinates.
				letter = new Letter(pChar, 0, 0, this.mTextBounds.width(), this.mTextBounds.height(),
						this.mTextBounds.left, this.mTextBounds.top - this.mFontMetrics.ascent, advance, 0, 0, 0, 0);
			}
			this.mManagedCharacterToLetterMap.put(pChar, letter);
		}
		return letter;
	}
}
