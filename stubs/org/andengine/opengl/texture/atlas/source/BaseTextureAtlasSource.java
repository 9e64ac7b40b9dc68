// Plain stand-in for AndEngine GLES2's org.andengine.opengl.texture.atlas.source.BaseTextureAtlasSource: keeps an
// atlas source's position and size for its subclasses.
package org.andengine.opengl.texture.atlas.source;

public abstract class BaseTextureAtlasSource implements ITextureAtlasSource {
	protected int mTextureX;
	protected int mTextureY;
	protected int mTextureWidth;
	protected int mTextureHeight;

	public BaseTextureAtlasSource(final int pTextureX, final int pTextureY, final int pTextureWidth, final int pTextureHeight) {
		this.mTextureX = pTextureX;
		this.mTextureY = pTextureY;
		this.mTextureWidth = pTextureWidth;
		this.mTextureHeight = pTextureHeight;
	}

	@Override
	public void setTextureX(final int pTextureX) {
		this.mTextureX = pTextureX;
	}

	@Override
	public void setTextureY(final int pTextureY) {
		this.mTextureY = pTextureY;
	}

	@Override
	public int getTextureWidth() {
		return this.mTextureWidth;
	}

	@Override
	public int getTextureHeight() {
		return this.mTextureHeight;
	}

	@Override
	public String toString() {
		return this.getClass().getSimpleName() + "( " + this.mTextureWidth + "x" + this.mTextureHeight + " @ " + this.mTextureX + "/" + this.mTextureY + " )";
	}
}
