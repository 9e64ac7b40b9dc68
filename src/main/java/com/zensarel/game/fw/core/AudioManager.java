/*
 * Keeps one shared audio registry: sounds and music tracks are loaded once per integer id into two
 * tables, then played, stopped or given a new volume by id through static methods that all use the
 * instance set by init. Music has a single current track id, and starting a different track pauses
 * the one playing. Delayed starts register engine timers whose DelayedMusicStart callback calls
 * playMusic later. The enable flags come from the game settings at construction and are written
 * back and saved whenever they change. init must run before the load and playback methods, which
 * read instance without a null check.
 */
package com.zensarel.game.fw.core;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.activity.RGame;

import java.util.Enumeration;
import java.util.Hashtable;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.Engine;
import org.andengine.engine.handler.timer.TimerHandler;

public class AudioManager {

	/**
	 * Selects the channel for disableAudio and enableAudio; any other value changes no flag, but
	 * the settings are still saved.
	 */
	public static final int TYPE_SOUND 	= 0;
	public static final int TYPE_MUSIC 	= 1;
	public static final int TYPE_BOTH	= 2;
	
	static AudioManager instance;
	
	/**
	 * Cleared by release and set again by restore; DelayedMusicStart checks it, so a timer that
	 * fires while audio is released starts nothing.
	 */
	static boolean active;
	
	/**
	 * Last volume given to playMusic, or 1 from playMusicDelayed; resumeMusic applies it again.
	 */
	private float musicVolume;
	
	private RGame game;
	
	private Hashtable<Integer, Sound> sounds;
	private Hashtable<Integer, Music> musics;
	
	/**
	 * A lookup with -1 finds nothing unless a track was loaded under that id.
	 */
	private int currentMusicId;
	
	private boolean soundEnabled;
	/**
	 * Package-private so DelayedMusicStart can read it.
	 */
	boolean musicEnabled;
	
	/**
	 * Timers registered with the engine for delayed music starts; fired ones are pruned on the
	 * next scheduleMusic call.
	 */
	private Array<TimerHandler> timers;
	
	private AudioManager(RGame activity) {
		game = activity;
		
		sounds 	= new Hashtable<Integer, Sound>();
		musics 	= new Hashtable<Integer, Music>();
		
		currentMusicId = -1; //none
		
		GameSettings settings = game.getGameRef();
		
		soundEnabled = settings.isSoundOn();
		musicEnabled = settings.isMusicOn();
		
		timers = new Array<TimerHandler>();
		
		active = true;
	}
	
	/**
	 * Replaces any earlier instance, so anything loaded into the old tables is no longer
	 * reachable.
	 */
	public static AudioManager init(RGame activity) {
		instance = new AudioManager(activity);
		
		return instance;
	}
	
	public static Sound getSound(int id) {
		return instance.sounds.get(id);
	}	
	
	/**
	 * A known id returns the cached sound and ignores filePath, so reusing an id for another file
	 * returns the first one. On failure the error is logged, nothing is stored and null is
	 * returned.
	 */
	public static Sound loadSound(int sndId, String filePath) {
		Sound snd = null;
		
		try {
			if (instance.sounds.containsKey(sndId)) {
				snd = instance.sounds.get(sndId);
			} else {
				snd = SoundFactory.createSoundFromAsset(instance.game.getSoundManager(), instance.game, filePath);
				instance.sounds.put(sndId, snd);
			}
		} catch (final Exception e) {
			DebugLog.logError("SoundUtils::addSound() ", e.getMessage());
		}
		
		return snd;
	}
	
	public static Music loadMusic(int musicId, String filePath) {
		Music music = null;
		
		try {
			if (instance.musics.containsKey(musicId)) {
				music = instance.musics.get(musicId);
			} else {
				music = MusicFactory.createMusicFromAsset(instance.game.getMusicManager(), instance.game, filePath);
				instance.musics.put(musicId, music);
			}
		} catch (final Exception e) {
			DebugLog.logError("SoundUtils::addMusic() ", e.getMessage());
		}
		
		return music;
	}
	
	/**
	 * Does nothing when sound is disabled or the id is unknown, and logs any exception instead of
	 * throwing it. Looping is set on every call, so a looping flag from an earlier call does not
	 * carry over.
	 */
	public static void playSound(int id, boolean loop) {
		try {
			if (instance.soundEnabled) {
				final Sound snd = instance.sounds.get(id);
				DebugLog.logInfo("Sound::playSnd()", id);
				
				if (snd != null) {
					snd.setLooping(loop);
					snd.play();
				}
			}
		} catch (final Exception e) {

			DebugLog.logError("Sound::playSnd()", id, e.getMessage());
		}
	}
	
	public static void playSoundOnce(final int id) {
		playSound(id, false);
	}
	
	/**
	 * Clears looping before stopping; like playSound, it has no effect while sound is disabled.
	 */
	public static void stopSound(int id) {
		try {
			if (instance.soundEnabled) {
				final Sound snd = instance.sounds.get(id);
				
				if (snd != null) {
					snd.setLooping(false);
					snd.stop();
				}
			}
		} catch (final Exception e) {

			DebugLog.logError("Sound::playSnd()", id, e.getMessage());
		}
	}

	public static void setSoundVolume(int id, float volume) {
		try {
			if (instance.soundEnabled) {
				final Sound snd = instance.sounds.get(id);
				
				if (snd != null) {
					snd.setVolume(volume);
				}
			}
		} catch (final Exception e) {

			DebugLog.logError("Sound::playSnd()", id, e.getMessage());
		}
	}
	
	/**
	 * Not gated by soundEnabled, so release can stop every loaded sound even while sound is
	 * disabled.
	 */
	public static void stopAllSounds() {
		@SuppressWarnings("unchecked")
		final Enumeration<Integer> keys = instance.sounds.keys();
		
		while (keys.hasMoreElements()) {
			final Integer key = keys.nextElement();
			instance.sounds.get(key).stop();
		}
	}
	
	/**
	 * musicVolume is updated before the lookup, even when the id is unknown. Example: track 3 is
	 * current and playing; playMusic(3, 0.5) only changes its volume. playMusic(5, 1) pauses track
	 * 3 at its position and restarts track 5 from 0, looping. Track 5 then becomes current.
	 */
	public static void playMusic(int id, float volume) {
		if (instance.musicEnabled) {
			instance.musicVolume = volume;
			
			final Music music = instance.musics.get(id);

			if (music != null) {
				final Music currentMusic = instance.musics.get(instance.currentMusicId);

				if (currentMusic != null) {
					if (currentMusic == music) { //if it's the current music
						if (currentMusic.isPlaying()) {
							currentMusic.setVolume(volume);  //leave it as it is, with another volume
							// Returns early; currentMusicId already equals id.
							return;
						} else {
							music.seekTo(0); //start it again
							music.setLooping(true);
							music.setVolume(volume);
							music.play();
						}
					} else {
						if (currentMusic.isPlaying()) {
							currentMusic.pause();
						}
						music.seekTo(0); //start it again
						music.setLooping(true);
						music.setVolume(volume);
						music.play();
					}
				} else {
					music.seekTo(0); //start it again
					music.setLooping(true);
					music.setVolume(volume);
					music.play();
				}
				
				instance.currentMusicId = id;
			}
		}
	}
	
	/**
	 * A delay of 0 or less plays at once through playMusic at full volume. Otherwise another
	 * playing track is paused now, the start is scheduled at volume 1, and id becomes current
	 * before the timer fires.
	 */
	public static void playMusicDelayed(int id, float delay, Engine engine) {
		if (delay > 0) {
			if (instance.musicEnabled) {
				instance.musicVolume = 1.0f;
				
				final Music music = instance.musics.get(id);
				if (music != null) {
					final Music currentMusic = instance.musics.get(instance.currentMusicId);
					
					if (currentMusic != null) {
						if (currentMusic == music) {
							if (currentMusic.isPlaying()) {
								currentMusic.setVolume(1);
								return;
							} else {
								scheduleMusic(delay, 1, id, engine);
							}
						} else {
							if (currentMusic.isPlaying()) {
								currentMusic.pause();
							}
							scheduleMusic(delay, 1, id, engine);
						}
					} else {
						scheduleMusic(delay, 1, id, engine);
					}
					
					instance.currentMusicId = id;
				} 
			}
		} else {
			playMusic(id, 1);
		}
	}
	
	/**
	 * Checks again: if the target is already current and playing, only its volume is set and no
	 * timer is added.
	 */
	private static void scheduleMusic(float delay, float volume, int id, Engine engine) {
		if (instance.musicEnabled) {
			final Music music = instance.musics.get(id);
			if (music != null) {
				final Music currentMusic = instance.musics.get(instance.currentMusicId);

				if (currentMusic != null && currentMusic == music
						&& currentMusic.isPlaying()) {
					currentMusic.setVolume(volume); 
					return;
				}
			}
			
			// drop timers that already fired
			for (int i= instance.timers.size-1; i >= 0; i--) {
				// Walking from the end means removeIndex never shifts entries that have not been
				// visited yet.
				TimerHandler th = instance.timers.get(i);
				if (th.isTimerCallbackTriggered()) {
					instance.timers.removeIndex(i);
					engine.unregisterUpdateHandler(th);
				}
			}
			
			// Earlier pending timers are not cancelled, so two calls within one delay each fire a
			// playMusic.
			TimerHandler th = new TimerHandler(delay, new DelayedMusicStart(id, volume));
			
			engine.registerUpdateHandler(th);
			
			instance.timers.add(th);
		}
	}
	
	public static void playMusicFull(int id) {
		playMusic(id, 1);
	}
	
	/**
	 * Not gated by musicEnabled, so disableAudio can call it after clearing the flag.
	 */
	public static void pauseMusic() {
		Music music = instance.musics.get(instance.currentMusicId);
		
		if (music != null && music.isPlaying()) {
			music.pause();
		}
	}
	
	/**
	 * Unlike playMusic, it does not seek to 0, so a paused track continues from where it stopped.
	 */
	public static void resumeMusic() {
		if (instance.musicEnabled) {
			Music music = instance.musics.get(instance.currentMusicId);
			if (music != null) {
				music.setVolume(instance.musicVolume);
				music.play();
			}
		}
	}
	
    /**
     * Sets the base path for both factories; it applies to later loadSound and loadMusic calls.
     */
    public static void setAssetBasePath(final String assetBasePath) {
        SoundFactory.setAssetBasePath(assetBasePath);
        MusicFactory.setAssetBasePath(assetBasePath);
    }
    
	/**
	 * Example: TYPE_MUSIC clears only musicEnabled and pauses the current track, then both flags
	 * are saved.
	 */
	public static void disableAudio(int type) {
		switch (type) {
		case TYPE_SOUND:
			instance.soundEnabled = false;
			break;
		case TYPE_MUSIC:
			instance.musicEnabled = false;
			pauseMusic();
			break;
		case TYPE_BOTH:
			instance.soundEnabled = false;
			instance.musicEnabled = false;
			pauseMusic();
			break;
		}
		
		GameSettings settings = instance.game.getGameRef();
		settings.setSoundOn(instance.soundEnabled);
		settings.setMusicOn(instance.musicEnabled);
		settings.save();
	}
	
	
	/**
	 * Enabling music starts defaultMusicId at volume 1 through playMusic, which now passes its
	 * musicEnabled check.
	 */
	public static void enableAudio(int type, int defaultMusicId) {
		switch (type) {
		case TYPE_SOUND:
			instance.soundEnabled = true;
			break;
		case TYPE_MUSIC:
			instance.musicEnabled = true;
			playMusicFull(defaultMusicId);
			break;
		case TYPE_BOTH:
			instance.soundEnabled = true;
			instance.musicEnabled = true;
			playMusicFull(defaultMusicId);
			break;
		}
		
		GameSettings settings = instance.game.getGameRef();
		settings.setSoundOn(instance.soundEnabled);
		settings.setMusicOn(instance.musicEnabled);
		settings.save();
	}
	
	/**
	 * Does nothing before init. Clearing active stops pending DelayedMusicStart timers from
	 * playing.
	 */
	public static void release() {
		if (instance != null) {
			instance.stopAllSounds();
			instance.pauseMusic();
			active = false;
		}
	}
	
	/**
	 * The current track resumes only if music is enabled; an exception from resuming is dropped.
	 */
	public static void restore() {
		active = true;
		
		try {
			instance.resumeMusic();
		} catch (final Exception e) {
			
		}
	}
	
	public static boolean isSoundEnabled() {
		return instance.soundEnabled;
	}
	
	public static boolean isMusicEnabled() {
		return instance.musicEnabled;
	}
}
