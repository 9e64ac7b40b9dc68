// Plain stand-in for AndEngine GLES2's org.andengine.entity.sprite.AnimatedSprite: a tiled sprite that steps
// through its tiles by the frame durations of its animation data as updates pass, looping as often as asked and
// telling its listener when it starts, changes frame, finishes a loop and ends. Updates that the entity ignores
// (setIgnoreUpdate) pause it.
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Stub that moves its tile forward by the animation data as updates arrive. Progress is kept in
 * nanoseconds, and each full pass takes the pass duration off it. Unless the animation loops
 * forever, each pass also uses up one remaining loop. When that count drops below zero, the sprite
 * stops on the last frame and the listener gets onAnimationFinished.
 */
public class AnimatedSprite extends TiledSprite {
	private static final float NANOSECONDS_PER_SECOND = 1000000000;

	private final IAnimationData mAnimationData = new AnimationData();
	private IAnimationListener mAnimationListener;
	private boolean mAnimationRunning;
	private boolean mAnimationStartedFired;
	private long mAnimationProgress;
	private int mRemainingLoopCount;
	private int mCurrentFrameIndex;

	public AnimatedSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	/** Loops over all tiles, each shown for pFrameDurationEach milliseconds. */
	public void animate(final long pFrameDurationEach) {
		this.animate(pFrameDurationEach, true);
	}

	public void animate(final long pFrameDurationEach, final boolean pLoop) {
		this.animate(pFrameDurationEach, pLoop, null);
	}

	public void animate(final long pFrameDurationEach, final boolean pLoop, final IAnimationListener pAnimationListener) {
		this.mAnimationData.set(pFrameDurationEach, this.getTileCount(), pLoop);
		this.initAnimation(pAnimationListener);
	}

	public void animate(final long pFrameDurationEach, final int pLoopCount) {
		this.animate(pFrameDurationEach, pLoopCount, null);
	}

	public void animate(final long pFrameDurationEach, final int pLoopCount, final IAnimationListener pAnimationListener) {
		this.mAnimationData.set(pFrameDurationEach, this.getTileCount(), pLoopCount);
		this.initAnimation(pAnimationListener);
	}

	/** One duration per tile, in milliseconds. */
	public void animate(final long[] pFrameDurations, final int pLoopCount, final IAnimationListener pAnimationListener) {
		this.mAnimationData.set(pFrameDurations, pLoopCount);
		this.initAnimation(pAnimationListener);
	}

	public void stopAnimation() {
		this.mAnimationRunning = false;
	}

	/** Shows the first frame now; the listener hears of the start with the next update. */
	private void initAnimation(final IAnimationListener pAnimationListener) {
		this.mAnimationListener = pAnimationListener;
		this.mRemainingLoopCount = this.mAnimationData.getLoopCount();
		this.mAnimationProgress = 0;
		this.mCurrentFrameIndex = 0;
		this.mAnimationStartedFired = false;
		this.mAnimationRunning = true;
		this.setCurrentTileIndex(this.tileOfFrame(0));
	}

	private int tileOfFrame(final int pFrameIndex) {
		final int[] frames = this.mAnimationData.getFrames();
		return frames == null ? this.mAnimationData.getFirstFrameIndex() + pFrameIndex : frames[pFrameIndex];
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (this.mAnimationRunning) {
			final IAnimationListener listener = this.mAnimationListener;
			final int loopCount = this.mAnimationData.getLoopCount();
			if (!this.mAnimationStartedFired) {
				this.mAnimationStartedFired = true;
				if (listener != null) {
					listener.onAnimationStarted(this, loopCount);
					listener.onAnimationFrameChanged(this, -1, 0);
				}
			}

			final long duration = this.mAnimationData.getAnimationDuration();
			this.mAnimationProgress += (long) (pSecondsElapsed * AnimatedSprite.NANOSECONDS_PER_SECOND);
			while (this.mAnimationRunning && this.mAnimationProgress >= duration) {
				this.mAnimationProgress -= duration;
				if (loopCount != IAnimationData.LOOP_CONTINUOUS) {
					this.mRemainingLoopCount--;
					if (this.mRemainingLoopCount < 0) {
						this.finishAnimation();
						return;
					}
				}
				if (listener != null) {
					listener.onAnimationLoopFinished(this, this.mRemainingLoopCount, loopCount);
				}
				if (duration <= 0) {
					break;
				}
			}
			if (this.mAnimationRunning) {
				this.changeFrame(this.mAnimationData.calculateCurrentFrameIndex(this.mAnimationProgress));
			}
		}
	}

	/** Ends on the last frame. */
	private void finishAnimation() {
		this.changeFrame(this.mAnimationData.getFrameCount() - 1);
		this.mAnimationRunning = false;
		if (this.mAnimationListener != null) {
			this.mAnimationListener.onAnimationFinished(this);
		}
	}

	private void changeFrame(final int pFrameIndex) {
		if (pFrameIndex != this.mCurrentFrameIndex) {
			final int oldFrameIndex = this.mCurrentFrameIndex;
			this.mCurrentFrameIndex = pFrameIndex;
			this.setCurrentTileIndex(this.tileOfFrame(pFrameIndex));
			if (this.mAnimationListener != null) {
				this.mAnimationListener.onAnimationFrameChanged(this, oldFrameIndex, pFrameIndex);
			}
		}
	}

	public static interface IAnimationListener {
		public void onAnimationStarted(final AnimatedSprite pAnimatedSprite, final int pInitialLoopCount);

		public void onAnimationFrameChanged(final AnimatedSprite pAnimatedSprite, final int pOldFrameIndex, final int pNewFrameIndex);

		public void onAnimationLoopFinished(final AnimatedSprite pAnimatedSprite, final int pRemainingLoopCount, final int pInitialLoopCount);

		public void onAnimationFinished(final AnimatedSprite pAnimatedSprite);
	}
}
