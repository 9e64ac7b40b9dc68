// Plain stand-in for AndEngine GLES2's org.andengine.opengl.texture.Texture: a texture of a known size whose
// load and unload only register it with the TextureManager (no GL).
package org.andengine.opengl.texture;

public class Texture implements ITexture {
	protected final TextureManager mTextureManager;
	protected final TextureOptions mTextureOptions;
	protected int mWidth;
	protected int mHeight;

	public Texture(final TextureManager pTextureManager, final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
		this.mTextureManager = pTextureManager;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.mTextureOptions = pTextureOptions;
	}

	@Override
	public int getWidth() {
		return this.mWidth;
	}

	@Override
	public int getHeight() {
		return this.mHeight;
	}

	@Override
	public TextureOptions getTextureOptions() {
		return this.mTextureOptions;
	}

	@Override
	public void load() {
		this.mTextureManager.loadTexture(this);
	}

	@Override
	public void unload() {
		this.mTextureManager.unloadTexture(this);
	}

}
