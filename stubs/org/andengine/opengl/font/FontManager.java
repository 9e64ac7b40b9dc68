// Plain stand-in for AndEngine GLES2's org.andengine.opengl.font.FontManager: keeps the fonts that are loaded.
package org.andengine.opengl.font;

import java.util.HashSet;

public class FontManager {
	private final HashSet<IFont> mFontsLoaded = new HashSet<IFont>();

	public synchronized void loadFont(final IFont pFont) {
		this.mFontsLoaded.add(pFont);
	}

	public synchronized void unloadFont(final IFont pFont) {
		this.mFontsLoaded.remove(pFont);
	}
}
