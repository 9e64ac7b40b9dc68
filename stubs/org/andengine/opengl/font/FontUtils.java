// Plain stand-in for AndEngine GLES2's org.andengine.opengl.font.FontUtils: the width of a line of text in a
// font.
package org.andengine.opengl.font;

public class FontUtils {
	/** The sum of the letters' advances and the kernings between them. */
	public static float measureText(final IFont pFont, final CharSequence pText) {
		return FontUtils.measureText(pFont, pText, 0, pText.length());
	}

	public static float measureText(final IFont pFont, final CharSequence pText, final int pStart, final int pEnd) {
		float width = 0;
		Letter previousLetter = null;
		for (int i = pStart; i < pEnd; i++) {
			final Letter letter = pFont.getLetter(pText.charAt(i));
			if (previousLetter != null) {
				width += previousLetter.getKerning(letter.mCharacter);
			}
			width += letter.mAdvance;
			previousLetter = letter;
		}
		return width;
	}
}
