// Plain stand-in for AndEngine GLES2's org.andengine.opengl.texture.region.ITextureRegion: a rectangle of a
// texture (position, size, rotated flag).
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public interface ITextureRegion {
	public ITexture getTexture();

	public float getWidth();

	public float getHeight();

	public boolean isRotated();

	public ITextureRegion deepCopy();
}
