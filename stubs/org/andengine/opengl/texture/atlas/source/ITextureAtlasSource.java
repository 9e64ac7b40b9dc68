// Plain stand-in for AndEngine GLES2's org.andengine.opengl.texture.atlas.source.ITextureAtlasSource: where an
// image sits in a texture atlas and its size.
package org.andengine.opengl.texture.atlas.source;

public interface ITextureAtlasSource {
	public void setTextureX(final int pTextureX);

	public void setTextureY(final int pTextureY);

	public int getTextureWidth();

	public int getTextureHeight();

	public ITextureAtlasSource deepCopy();
}
