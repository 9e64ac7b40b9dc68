package com.zensarel.game.fw.core;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

/**
 * Timer callback that plays a stored music id at a stored volume, but only if the audio manager is
 * still active and music is enabled when the timer fires.
 */
class DelayedMusicStart implements ITimerCallback {
	private final int musicId;
	private final float volume;

	DelayedMusicStart(int id, float volume) {
		this.musicId = id;
		this.volume = volume;
	}

	@Override
	public void onTimePassed(TimerHandler pTimerHandler) {
		if (AudioManager.active && AudioManager.instance.musicEnabled) {
			AudioManager.playMusic(this.musicId, this.volume);
		}
	}
}
