// Plain stand-in for AndEngine GLES2's org.andengine.entity.sprite.IAnimationData: the frames, frame durations
// (milliseconds given, nanoseconds answered) and loop count of a sprite animation.
package org.andengine.entity.sprite;

public interface IAnimationData {
	/** Play forever. */
	public static final int LOOP_CONTINUOUS = -1;

	public long[] getFrameDurations();

	/** The tile indices played, or null when the frames are the tiles from getFirstFrameIndex on. */
	public int[] getFrames();

	public int getFrameCount();

	public int getFirstFrameIndex();

	/** LOOP_CONTINUOUS, or how many times the animation repeats after its first pass. */
	public int getLoopCount();

	/** One pass, in nanoseconds. */
	public long getAnimationDuration();

	/** The position in the frame sequence at pAnimationProgress nanoseconds into a pass. */
	public int calculateCurrentFrameIndex(final long pAnimationProgress);

	public void set(final IAnimationData pAnimationData);

	public void set(final long pFrameDurationEach, final int pFrameCount);

	public void set(final long pFrameDurationEach, final int pFrameCount, final boolean pLoop);

	public void set(final long pFrameDurationEach, final int pFrameCount, final int pLoopCount);

	public void set(final long[] pFrameDurations);

	public void set(final long[] pFrameDurations, final boolean pLoop);

	public void set(final long[] pFrameDurations, final int pLoopCount);

	public void set(final long[] pFrameDurations, final int pFirstFrameIndex, final int pLastFrameIndex);

	public void set(final long[] pFrameDurations, final int pFirstFrameIndex, final int pLastFrameIndex, final boolean pLoop);

	public void set(final long[] pFrameDurations, final int pFirstFrameIndex, final int pLastFrameIndex, final int pLoopCount);

	public void set(final long[] pFrameDurations, final int[] pFrames);

	public void set(final long[] pFrameDurations, final int[] pFrames, final boolean pLoop);

	public void set(final long[] pFrameDurations, final int[] pFrames, final int pLoopCount);
}
