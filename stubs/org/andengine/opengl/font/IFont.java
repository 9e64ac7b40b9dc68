// Plain stand-in for AndEngine GLES2's org.andengine.opengl.font.IFont: a font's texture, line height and
// letters, which Text and FontUtils measure with.
package org.andengine.opengl.font;

import org.andengine.opengl.texture.ITexture;

public interface IFont {
	public ITexture getTexture();

	public void load();

	public void unload();

	public float getLineHeight();

	/** @throws IllegalArgumentException when the font has no letter for pChar. */
	public Letter getLetter(final char pChar);
}
