/*
 * Shows one tile of a tiled texture region at a time and steps through tiles over time to animate
 * a sprite. Each animate overload writes the shared animationData and then calls begin, which
 * resets the playback state. The first onManagedUpdate after that shows the first frame and fires
 * the start callbacks. Later updates add the elapsed time, count finished passes, and map the time
 * to a frame index and then to a tile. When the loop budget runs out, playback stops and
 * onAnimationEnd fires once. setCurrentTile only changes which tile is shown; it does not change
 * playback.
 */
package com.zensarel.game.zombieage3.projectiles;

import org.andengine.entity.sprite.AnimationData;
import org.andengine.entity.sprite.IAnimationData;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.vbo.HighPerformanceSpriteVertexBufferObject;
import org.andengine.entity.sprite.vbo.ISpriteVertexBufferObject;
import org.andengine.opengl.shader.PositionColorTextureCoordinatesShaderProgram;
import org.andengine.opengl.shader.ShaderProgram;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.DrawType;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * The displayed region is always the tile at tileIndex, through the getTextureRegion override, so
 * changing tileIndex and refreshing texture coordinates is all that is needed to switch frames.
 */
public class AnimatedTileSprite extends Sprite {
	/**
	 * Every callback is invoked from onManagedUpdate, so it runs on the same thread as the
	 * entity's updates.
	 */
	public interface AnimationListener {

		public abstract void onAnimationEnd(AnimatedTileSprite pAnimatedSprite);

		public abstract void onAnimationStart(AnimatedTileSprite pAnimatedSprite, int pInitialLoopCount);

		/**
		 * Indices here are positions within the animation sequence, not tile indices; the first
		 * call after a start passes -1 as the old index.
		 */
		public abstract void onFrameChanged(AnimatedTileSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex);

		/**
		 * For an endless animation, the remaining count passed here stays at whatever begin
		 * stored; it is not counted down.
		 */
		public abstract void onAnimationLoop(AnimatedTileSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount);
	}

	/* STATIC PROPERTY */
	private static final int INFINITE_LOOP = -1;

	/* INSTANCE PROPERTY */
	private final IAnimationData animationData = new AnimationData();
	/**
	 * This field is still null while the super constructor runs, which is why getTextureRegion
	 * checks it before use.
	 */
	private ITiledTextureRegion tiledRegion;
	private boolean playing;
	private AnimationListener listener;
	/**
	 * Nanoseconds into the current pass of the animation; whole passes are subtracted as they
	 * complete.
	 */
	private long elapsed;
	private int remainingLoops;
	/**
	 * The tile being drawn, which differs from currentFrame whenever the animation starts at a
	 * tile other than 0 or uses an explicit frame list.
	 */
	private int tileIndex;
	/**
	 * Position within the animation sequence, compared against the newly computed index so that
	 * onFrameChanged fires only on an actual change.
	 */
	private int currentFrame;
	/**
	 * Together with elapsed == 0, this ensures the start block runs exactly once per animate call.
	 */
	private boolean started;

	public AnimatedTileSprite(float x, float y, float width, float height,
			ITiledTextureRegion pTiledTextureRegion,
			ISpriteVertexBufferObject pHighPerformanceSpriteVertexBufferObject) {
		this(x, y, width, height, pTiledTextureRegion,
				pHighPerformanceSpriteVertexBufferObject,
				PositionColorTextureCoordinatesShaderProgram.getInstance());
	}

	public AnimatedTileSprite(float x, float y, float width, float height,
			ITiledTextureRegion pTiledTextureRegion,
			ISpriteVertexBufferObject pHighPerformanceSpriteVertexBufferObject,
			ShaderProgram pShaderProgram) {
		// Passing tile 0 here makes the sprite show the first tile before any animation runs.
		super(x, y, width, height,
				pTiledTextureRegion.getTextureRegion(0),
				pHighPerformanceSpriteVertexBufferObject, pShaderProgram);

		this.tiledRegion = pTiledTextureRegion;
	}

	public AnimatedTileSprite(float x, float y, float width, float height,
			ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		this(x, y, width, height, pTiledTextureRegion,
				pVertexBufferObjectManager, DrawType.STATIC);
	}

	public AnimatedTileSprite(float x, float y, float width, float height,
			ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager,
			ShaderProgram pShaderProgram) {
		this(x, y, width, height, pTiledTextureRegion,
				pVertexBufferObjectManager, DrawType.STATIC, pShaderProgram);
	}

	public AnimatedTileSprite(float x, float y, float width, float height,
			ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager,
			DrawType drawType) {
		// Each manager-based overload builds its own high-performance vertex buffer; the overloads
		// without a draw type use DrawType.STATIC.
		this(x, y, width, height, pTiledTextureRegion,
				new HighPerformanceSpriteVertexBufferObject(
						pVertexBufferObjectManager,
						Sprite.SPRITE_SIZE,
						drawType, true,
						Sprite.VERTEXBUFFEROBJECTATTRIBUTES_DEFAULT));
	}

	public AnimatedTileSprite(float x, float y, float width, float height,
			ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager,
			DrawType drawType, ShaderProgram pShaderProgram) {
		this(x, y, width, height, pTiledTextureRegion,
				new HighPerformanceSpriteVertexBufferObject(
						pVertexBufferObjectManager,
						Sprite.SPRITE_SIZE,
						drawType, true,
						Sprite.VERTEXBUFFEROBJECTATTRIBUTES_DEFAULT),
				pShaderProgram);
	}

	public AnimatedTileSprite(float x, float y,
			ITiledTextureRegion pTiledTextureRegion,
			ISpriteVertexBufferObject pHighPerformanceSpriteVertexBufferObject) {
		// The overloads without a width and height size the sprite from the tiled region's
		// reported width and height.
		this(x, y, pTiledTextureRegion.getWidth(),
				pTiledTextureRegion.getHeight(), pTiledTextureRegion,
				pHighPerformanceSpriteVertexBufferObject);
	}

	public AnimatedTileSprite(float x, float y,
			ITiledTextureRegion pTiledTextureRegion,
			ISpriteVertexBufferObject pHighPerformanceSpriteVertexBufferObject,
			ShaderProgram pShaderProgram) {
		this(x, y, pTiledTextureRegion.getWidth(),
				pTiledTextureRegion.getHeight(), pTiledTextureRegion,
				pHighPerformanceSpriteVertexBufferObject, pShaderProgram);
	}

	public AnimatedTileSprite(float x, float y,
			ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		this(x, y, pTiledTextureRegion, pVertexBufferObjectManager,
				DrawType.STATIC);
	}

	public AnimatedTileSprite(float x, float y,
			ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager,
			ShaderProgram pShaderProgram) {
		this(x, y, pTiledTextureRegion, pVertexBufferObjectManager,
				DrawType.STATIC, pShaderProgram);
	}

	public AnimatedTileSprite(float x, float y,
			ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager,
			DrawType drawType) {
		this(x, y, pTiledTextureRegion.getWidth(),
				pTiledTextureRegion.getHeight(), pTiledTextureRegion,
				pVertexBufferObjectManager, drawType);
	}

	public AnimatedTileSprite(float x, float y,
			ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager,
			DrawType drawType, ShaderProgram pShaderProgram) {
		this(x, y, pTiledTextureRegion.getWidth(),
				pTiledTextureRegion.getHeight(), pTiledTextureRegion,
				pVertexBufferObjectManager, drawType, pShaderProgram);
	}

	/**
	 * Resets only the playback state, so the caller must store the new animation data before
	 * calling this.
	 */
	private void begin(final AnimationListener pAnimationListener) {
		started = false;
		this.listener = pAnimationListener;
		this.remainingLoops = this.animationData.getLoopCount();
		this.elapsed = 0;
		this.playing = true;
	}

	/**
	 * Refreshing the texture coordinates makes the vertex buffer read getTextureRegion again,
	 * which now returns the new tile.
	 */
	public void setCurrentTile(final int pTileIndex) {
		this.tileIndex = pTileIndex;
		onUpdateTextureCoordinates();
	}

	public void animate(long pFrameDuration) {
		animate(pFrameDuration, null);
	}

	public void animate(long pFrameDuration, int pLoopCount) {
		animate(pFrameDuration, pLoopCount, null);
	}

	public void animate(long pFrameDuration, int pLoopCount,
			AnimationListener pAnimationListener) {
		// Frame-duration overloads cover every tile of the current region, so a region with 8
		// tiles animates frames 0 to 7.
		this.animationData.set(pFrameDuration, this.getFrameCount(), pLoopCount);
		begin(pAnimationListener);
	}

	public void animate(long pFrameDuration,
			AnimationListener pAnimationListener) {
		this.animationData.set(pFrameDuration, this.getFrameCount());
		begin(pAnimationListener);
	}

	public void animate(long pFrameDuration, boolean pLoop) {
		this.animate(pFrameDuration, pLoop, null);
	}

	public void animate(long pFrameDuration, boolean pLoop,
			AnimationListener pAnimationListener) {
		this.animationData.set(pFrameDuration, this.getFrameCount(), pLoop);
		begin(pAnimationListener);
	}

	public void animate(IAnimationData pAnimationData) {
		this.animate(pAnimationData, null);
	}

	public void animate(IAnimationData pAnimationData,
			AnimationListener pAnimationListener) {
		this.animationData.set(pAnimationData);
		begin(pAnimationListener);
	}

	/**
	 * The animation is stopped first, so any frame pending from the old region is never applied to
	 * the new one.
	 */
	public void setTiledRegion(
			final ITiledTextureRegion pTiledTextureRegion) {
		stop();
		// The blend function is only re-derived when the underlying texture object changes;
		// switching between regions of the same texture keeps it.
		if (pTiledTextureRegion.getTexture() != this.tiledRegion.getTexture()) {
			initBlendFunction(pTiledTextureRegion.getTextureRegion(0));
		}
		this.tiledRegion = pTiledTextureRegion;
		// Each new region starts at tile 0, and the sprite is resized to the region's size before
		// the vertices, color and texture coordinates are uploaded.
		this.tileIndex = 0;

		/* Reset properties. */
		this.setSize(this.tiledRegion.getWidth(), this.tiledRegion.getHeight());

		/* Upload the new properties to the GPU. */
		this.onUpdateVertices();
		this.onUpdateColor();
		this.onUpdateTextureCoordinates();
	}

	public void animate(long[] pFrameDurations) {
		this.animate(pFrameDurations, (AnimationListener) null);
	}

	public void animate(long[] pFrameDurations, int pLoopCount) {
		this.animate(pFrameDurations, pLoopCount, null);
	}

	public void animate(long[] pFrameDurations,
			int pFirstFrameIndex, int pLastFrameIndex, int pLoopCount) {
		this.animate(pFrameDurations, pFirstFrameIndex, pLastFrameIndex,
				pLoopCount, null);
	}

	public void animate(long[] pFrameDurations, int pFirstFrameIndex,
			int pLastFrameIndex, int pLoopCount,
			AnimationListener pAnimationListener) {
		this.animationData.set(pFrameDurations, pFirstFrameIndex,
				pLastFrameIndex, pLoopCount);
		begin(pAnimationListener);
	}

	public void animate(long[] pFrameDurations, int pFirstFrameIndex,
			int pLastFrameIndex, boolean pLoop) {
		this.animate(pFrameDurations, pFirstFrameIndex, pLastFrameIndex, pLoop,
				null);
	}

	public void animate(long[] pFrameDurations, int pFirstFrameIndex,
			int pLastFrameIndex, boolean pLoop,
			AnimationListener pAnimationListener) {
		this.animationData.set(pFrameDurations, pFirstFrameIndex,
				pLastFrameIndex, pLoop);
		begin(pAnimationListener);
	}

	public void animate(long[] pFrameDurations, int pLoopCount,
			AnimationListener pAnimationListener) {
		this.animationData.set(pFrameDurations, pLoopCount);
		begin(pAnimationListener);
	}

	public void animate(long[] pFrameDurations,
			AnimationListener pAnimationListener) {
		this.animationData.set(pFrameDurations);
		begin(pAnimationListener);
	}

	public void animate(long[] pFrameDurations, boolean pLoop) {
		this.animate(pFrameDurations, pLoop, null);
	}

	public void animate(long[] pFrameDurations, boolean pLoop,
			AnimationListener pAnimationListener) {
		this.animationData.set(pFrameDurations, pLoop);
		begin(pAnimationListener);
	}

	public void animate(long[] pFrameDurations, int[] pFrameIndices) {
		this.animate(pFrameDurations, pFrameIndices, null);
	}

	public void animate(long[] pFrameDurations, int[] pFrameIndices,
			int pLoopCount) {
		this.animate(pFrameDurations, pFrameIndices, pLoopCount, null);
	}

	public void animate(long[] pFrameDurations, int[] pFrameIndices,
			int pLoopCount, AnimationListener pAnimationListener) {
		this.animationData.set(pFrameDurations, pFrameIndices, pLoopCount);
		begin(pAnimationListener);
	}

	public void animate(long[] pFrameDurations, int[] pFrameIndices,
			AnimationListener pAnimationListener) {
		this.animationData.set(pFrameDurations, pFrameIndices);
		begin(pAnimationListener);
	}

	public void animate(long[] pFrameDurations, int[] pFrameIndices,
			boolean pLoop) {
		this.animate(pFrameDurations, pFrameIndices, pLoop, null);
	}

	public void animate(long[] pFrameDurations, int[] pFrameIndices,
			boolean pLoop, AnimationListener pAnimationListener) {
		this.animationData.set(pFrameDurations, pFrameIndices, pLoop);
		begin(pAnimationListener);
	}

	public boolean isPlaying() {
		return this.playing;
	}

	public int getCurrentTile() {
		return tileIndex;
	}

	/**
	 * Stops the animation and shows the given tile.
	 */
	public void stopAt(final int pFrameIndex) {
		// The argument goes straight to setCurrentTile, so it is treated as a tile index, not as a
		// position in the animation sequence.
		this.playing = false;
		this.setCurrentTile(pFrameIndex);
	}

	/**
	 * The count follows the current tiled region, so it changes after setTiledRegion.
	 */
	public int getFrameCount() {
		return getTiledRegion().getTileCount();
	}

	public ITiledTextureRegion getTiledRegion() {
		return tiledRegion;
	}

	/**
	 * Stops the animation. The last frame remains visible.
	 */

	public void stop() {
		// The tile index is left unchanged, so the last drawn tile stays on screen.
		this.playing = false;
	}

	@Override
	public ITextureRegion getTextureRegion() {
		// The fallback covers calls made before tiledRegion is assigned, such as the ones made
		// during the super constructor.
		return this.getTiledRegion() != null ? this.getTiledRegion()
				.getTextureRegion(this.tileIndex)
				: super.getTextureRegion();
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

		if (playing) {
			final int loopCount = this.animationData.getLoopCount();

			final int[] frames = this.animationData.getFrames();

			final long animationDuration = this.animationData.getAnimationDuration();

			// begin leaves started false and elapsed at 0, so this block runs on the first update
			// after each animate call and shows sequence position 0.
			if (!started && this.elapsed == 0) {
				started = true;
				final int currentFrameIndex;
				// Without an explicit frame list, the animation runs over consecutive tiles
				// starting at the first frame index; with a list, position 0 maps to frames[0].
				if (frames == null) {
					currentFrameIndex = this.animationData.getFirstFrameIndex();

					this.setCurrentTile(currentFrameIndex);
				} else {
					currentFrameIndex = frames[0];

					this.setCurrentTile(currentFrameIndex);
				}

				this.currentFrame = 0;

				if (this.listener != null) {
					this.listener.onAnimationStart(this, loopCount);
					this.listener.onFrameChanged(this,
							-1, 0);
				}
			}

			// Seconds are converted to nanoseconds; for example, an update of 0.016 s adds
			// 16,000,000.
			this.elapsed += (long) (pSecondsElapsed * 1000000000);

			int newFrameIndex;

			if (loopCount == AnimatedTileSprite.INFINITE_LOOP) {
				/* remainingLoops is not counted down here. */
				while (this.elapsed > animationDuration) {
					this.elapsed -= animationDuration;

					if (this.listener != null) {
						this.listener.onAnimationLoop(this,
								this.remainingLoops, loopCount);
					}
				}
			} else {
				while (this.elapsed > animationDuration) {
					this.elapsed -= animationDuration;

					// Each completed pass costs one loop. With a loop count of 1, the first pass
					// leaves 0 and fires onAnimationLoop, and the second drops the count to -1;
					// the animation therefore plays loopCount + 1 times.
					this.remainingLoops--;
					if (this.remainingLoops >= 0) {
						if (this.listener != null) {
							this.listener
									.onAnimationLoop(this, this.remainingLoops,
											loopCount);
						}
					} else {
						// Once the count goes negative, the loop stops without reducing elapsed
						// further, and the end branch below handles it.
						break;
					}
				}
			}

			if (loopCount == AnimatedTileSprite.INFINITE_LOOP
					|| this.remainingLoops >= 0) {

				// The frame index comes from elapsed within the current pass, after whole passes
				// have been removed.
				newFrameIndex = this.animationData
						.calculateCurrentFrameIndex(this.elapsed);

				if (this.currentFrame != newFrameIndex) {
					final int newTileIndex;
					// The new position is mapped to a tile the same way as in the start block: an
					// offset from the first frame index, or a lookup in frames.
					if (frames == null) {
						newTileIndex = this.animationData.getFirstFrameIndex()
								+ newFrameIndex;

						this.setCurrentTile(newTileIndex);
					} else {
						newTileIndex = frames[newFrameIndex];

						this.setCurrentTile(newTileIndex);
					}
					if (this.listener != null) {
						this.listener.onFrameChanged(this,
								this.currentFrame, newFrameIndex);
					}

				}
				// This is stored even when nothing changed, so the next update compares against
				// the latest position.
				this.currentFrame = newFrameIndex;

			} else {
				// This branch is reached only for finite loop counts, and playing is cleared here,
				// so onAnimationEnd fires only once.
				this.playing = false;
				if (this.listener != null) {
					this.listener.onAnimationEnd(this);
				}
			}
		}
	}
}
