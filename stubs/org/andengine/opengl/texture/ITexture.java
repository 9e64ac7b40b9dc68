// Plain stand-in for AndEngine GLES2's org.andengine.opengl.texture.ITexture: a texture's size, options and
// loaded state (no GL).
package org.andengine.opengl.texture;

public interface ITexture {
	public int getWidth();

	public int getHeight();

	public TextureOptions getTextureOptions();

	public void load();

	public void unload();

}
