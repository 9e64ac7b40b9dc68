// Plain stand-in for AndEngine GLES2's org.andengine.entity.sprite.batch.SpriteGroup: a batch of sprites of one
// texture. Sprites are put into the batch with draw or drawWithoutChecks and the batch is closed by submit; by
// default it is refilled from the visible child sprites when drawn. Nothing is drawn: the batch only counts its
// sprites, up to its capacity.
package org.andengine.entity.sprite.batch;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.shape.Shape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.shader.PositionColorTextureCoordinatesShaderProgram;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class SpriteGroup extends Shape {
	protected ITexture mTexture;
	protected final int mCapacity;
	private final VertexBufferObjectManager mVertexBufferObjectManager;
	/** Sprites put into the batch since the last submit. */
	protected int mIndex;
	/** Sprites in the batch at the last submit. */
	protected int mSpritesToDraw;

	public SpriteGroup(final ITexture pTexture, final int pCapacity, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(0, 0, PositionColorTextureCoordinatesShaderProgram.getInstance());
		this.mTexture = pTexture;
		this.mCapacity = pCapacity;
		this.mVertexBufferObjectManager = pVertexBufferObjectManager;
		this.setBlendingEnabled(true);
		this.initBlendFunction(pTexture);
	}

	public void setTexture(final ITexture pTexture) {
		this.mTexture = pTexture;
	}

	@Override
	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.mVertexBufferObjectManager;
	}

	/** A batch has no area of its own. */
	@Override
	public boolean contains(final float pX, final float pY) {
		return false;
	}

	@Override
	protected void onUpdateVertices() {
	}

	public void draw(final ITextureRegion pTextureRegion, final float pX, final float pY, final float pWidth, final float pHeight, final float pRotation, final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		this.add();
	}

	/** Skips an invisible sprite. */
	public void draw(final Sprite pSprite) {
		if (pSprite.isVisible()) {
			this.drawWithoutChecks(pSprite);
		}
	}

	public void drawWithoutChecks(final Sprite pSprite) {
		this.add();
	}

	private void add() {
		if (this.mIndex >= this.mCapacity) {
			throw new IllegalStateException("The batch is full (capacity " + this.mCapacity + ").");
		}
		this.mIndex++;
	}

	public void submit() {
		this.mSpritesToDraw = this.mIndex;
		this.mIndex = 0;
	}

	/** Puts the visible child sprites into the batch; returns whether the batch was refilled. */
	protected boolean onUpdateSpriteBatch() {
		if (this.mChildren != null) {
			for (int i = 0; i < this.mChildren.size(); i++) {
				final IEntity child = this.mChildren.get(i);
				if (child instanceof Sprite) {
					this.draw((Sprite) child);
				}
			}
		}
		return true;
	}

	/** Refills the batch and submits it; the children are drawn by the batch, not one by one. */
	@Override
	protected void onManagedDraw(final GLState pGLState, final Camera pCamera) {
		if (this.onUpdateSpriteBatch()) {
			this.submit();
		}
		pGLState.pushModelViewGLMatrix();
		this.onApplyTransformations(pGLState);
		this.preDraw(pGLState, pCamera);
		this.draw(pGLState, pCamera);
		this.postDraw(pGLState, pCamera);
		pGLState.popModelViewGLMatrix();
	}
}
