/*
 * Declares the calls a mission object answers: applyData takes a Mission's settings, reset5 clears
 * state, each on-method gets the seconds since the last frame, and getProgress reports an int.
 */
package com.zensarel.game.zombieage3.game;

import com.zensarel.game.zombieage3.gameplay.Mission;

public interface MissionHandler
{
	public abstract void applyData(Mission mission);

	public abstract void reset5();

	public abstract void onProgress(float pSecondsElapsed);

	public abstract void onStart(float pSecondsElapsed);

	public abstract void onElapsed(float pSecondsElapsed);

	public abstract void onSpawn(float pSecondsElapsed);

	public abstract void onFinish(float pSecondsElapsed);

	public abstract void onUpdate(float pSecondsElapsed);

	public abstract int getProgress();

}
