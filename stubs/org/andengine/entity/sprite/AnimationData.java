// Plain stand-in for AndEngine GLES2's org.andengine.entity.sprite.AnimationData: the frames, frame durations and
// loop count of a sprite animation. Durations are given in milliseconds and answered in nanoseconds.
package org.andengine.entity.sprite;

import java.util.Arrays;

/**
 * Stub that stores copies of the given durations and frames and requires one duration per frame,
 * throwing IllegalArgumentException otherwise. It precomputes where each frame ends, in
 * nanoseconds, counted from the start of the pass. calculateCurrentFrameIndex returns the first
 * frame whose end lies past the progress. For example, durations of 100 and 50 ms give ends of
 * 100000000 and 150000000 ns, so a progress of 120000000 ns is frame 1.
 */
public class AnimationData implements IAnimationData {
	private static final long NANOSECONDS_PER_MILLISECOND = 1000000;

	private long[] mFrameDurations;
	private int[] mFrames;
	private int mFrameCount;
	private int mFirstFrameIndex;
	private int mLoopCount;
	private long[] mFrameEndsInNanoseconds;
	private long mAnimationDuration;

	public AnimationData() {
	}

	@Override
	public long[] getFrameDurations() {
		return this.mFrameDurations;
	}

	@Override
	public int[] getFrames() {
		return this.mFrames;
	}

	@Override
	public int getFrameCount() {
		return this.mFrameCount;
	}

	@Override
	public int getFirstFrameIndex() {
		return this.mFirstFrameIndex;
	}

	@Override
	public int getLoopCount() {
		return this.mLoopCount;
	}

	@Override
	public long getAnimationDuration() {
		return this.mAnimationDuration;
	}

	@Override
	public int calculateCurrentFrameIndex(final long pAnimationProgress) {
		final long[] frameEnds = this.mFrameEndsInNanoseconds;
		for (int i = 0; i < this.mFrameCount; i++) {
			if (frameEnds[i] > pAnimationProgress) {
				return i;
			}
		}
		return this.mFrameCount - 1;
	}

	@Override
	public void set(final IAnimationData pAnimationData) {
		this.set(pAnimationData.getFrameDurations(), pAnimationData.getFrameCount(), pAnimationData.getFrames(), pAnimationData.getFirstFrameIndex(), pAnimationData.getLoopCount());
	}

	@Override
	public void set(final long pFrameDurationEach, final int pFrameCount) {
		this.set(pFrameDurationEach, pFrameCount, true);
	}

	@Override
	public void set(final long pFrameDurationEach, final int pFrameCount, final boolean pLoop) {
		this.set(pFrameDurationEach, pFrameCount, pLoop ? IAnimationData.LOOP_CONTINUOUS : 0);
	}

	@Override
	public void set(final long pFrameDurationEach, final int pFrameCount, final int pLoopCount) {
		final long[] frameDurations = new long[pFrameCount];
		Arrays.fill(frameDurations, pFrameDurationEach);
		this.set(frameDurations, pLoopCount);
	}

	@Override
	public void set(final long[] pFrameDurations) {
		this.set(pFrameDurations, true);
	}

	@Override
	public void set(final long[] pFrameDurations, final boolean pLoop) {
		this.set(pFrameDurations, pLoop ? IAnimationData.LOOP_CONTINUOUS : 0);
	}

	@Override
	public void set(final long[] pFrameDurations, final int pLoopCount) {
		this.set(pFrameDurations, 0, pFrameDurations.length - 1, pLoopCount);
	}

	@Override
	public void set(final long[] pFrameDurations, final int pFirstFrameIndex, final int pLastFrameIndex) {
		this.set(pFrameDurations, pFirstFrameIndex, pLastFrameIndex, true);
	}

	@Override
	public void set(final long[] pFrameDurations, final int pFirstFrameIndex, final int pLastFrameIndex, final boolean pLoop) {
		this.set(pFrameDurations, pFirstFrameIndex, pLastFrameIndex, pLoop ? IAnimationData.LOOP_CONTINUOUS : 0);
	}

	/** Plays the tiles pFirstFrameIndex to pLastFrameIndex; pFrameDurations holds one duration per tile played. */
	@Override
	public void set(final long[] pFrameDurations, final int pFirstFrameIndex, final int pLastFrameIndex, final int pLoopCount) {
		this.set(pFrameDurations, pLastFrameIndex - pFirstFrameIndex + 1, null, pFirstFrameIndex, pLoopCount);
	}

	@Override
	public void set(final long[] pFrameDurations, final int[] pFrames) {
		this.set(pFrameDurations, pFrames, true);
	}

	@Override
	public void set(final long[] pFrameDurations, final int[] pFrames, final boolean pLoop) {
		this.set(pFrameDurations, pFrames, pLoop ? IAnimationData.LOOP_CONTINUOUS : 0);
	}

	@Override
	public void set(final long[] pFrameDurations, final int[] pFrames, final int pLoopCount) {
		this.set(pFrameDurations, pFrames.length, pFrames, 0, pLoopCount);
	}

	private void set(final long[] pFrameDurations, final int pFrameCount, final int[] pFrames, final int pFirstFrameIndex, final int pLoopCount) {
		if (pFrameDurations.length != pFrameCount) {
			throw new IllegalArgumentException("pFrameDurations must have length " + pFrameCount + ", not " + pFrameDurations.length + ".");
		}
		this.mFrameDurations = pFrameDurations.clone();
		this.mFrameCount = pFrameCount;
		this.mFrames = pFrames == null ? null : pFrames.clone();
		this.mFirstFrameIndex = pFirstFrameIndex;
		this.mLoopCount = pLoopCount;

		this.mFrameEndsInNanoseconds = new long[pFrameCount];
		long end = 0;
		for (int i = 0; i < pFrameCount; i++) {
			end += pFrameDurations[i] * AnimationData.NANOSECONDS_PER_MILLISECOND;
			this.mFrameEndsInNanoseconds[i] = end;
		}
		this.mAnimationDuration = end;
	}
}
