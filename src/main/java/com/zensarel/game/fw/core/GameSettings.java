/*
 * Holds the game's saved preferences as a tree of typed values under one group, each child
 * registered under a fixed numeric id. The create method builds the children, attaches a
 * preference store and key, and then loads, so every value exists before load fills it. Getters
 * read the child values, and setters write the value and save it. Integer counters keyed by a
 * caller-chosen id live in a nested group and are created the first time they are asked for.
 */
package com.zensarel.game.fw.core;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.data.BooleanValue;
import com.zensarel.game.fw.data.GroupValue;
import com.zensarel.game.fw.data.ScrambledIntValue;
import com.zensarel.game.fw.data.StringValue;
import com.zensarel.game.zombieage3.MainActivity;
import com.zensarel.game.zombieage3.utils.LanguageManager;
import com.zensarel.game.zombieage3.utils.PromptGate;

public class GameSettings extends GroupValue {
	
	private BooleanValue soundOn;
	private BooleanValue musicOn;
	private BooleanValue vibrationOn;
	private BooleanValue notificationsOn;
	private BooleanValue tutorialDone;
	private BooleanValue adsRemoved;
	private BooleanValue cloudSyncOn;
	private ScrambledIntValue languageSetting;
	private StringValue playerNameSetting;
	
	private GroupValue prefStore;
	
	/**
	 * Private, so instances come only from create, which fixes the init-then-load order.
	 */
	private GameSettings(int id) {
		super(id);
	}
	
	/**
	 * initSettings must run before load so every child is already registered when it loads.
	 */
	public static GameSettings create(RGame rGame) {
		GameSettings settings = new GameSettings(0);
		settings.initSettings(rGame);
		settings.load();
		return settings;
	}
	
	private void initSettings(RGame rGame) {
		soundOn = addChild(new BooleanValue(0, true));
		musicOn = addChild(new BooleanValue(1, true));
		vibrationOn = addChild(new BooleanValue(2, true));
		notificationsOn = addChild(new BooleanValue(3));
		tutorialDone = addChild(new BooleanValue(4));
		adsRemoved = addChild(new BooleanValue(5));
		
		// Nested group that holds the counters made by findOrCreateSetting; it starts empty.
		prefStore = addChild(new GroupValue(7));
		// Defaults to the language LanguageManager reports at construction; the load in create can
		// then replace it with the saved code.
		languageSetting = addChild(new ScrambledIntValue(9, LanguageManager.currentLanguage().getCode()));
		addChild(PromptGate.create(10));
		playerNameSetting = addChild(new StringValue(11));
		cloudSyncOn = addChild(new BooleanValue(13, true));

		// The store and key are attached here, before create calls load.
		setStore(new PrefsStore(rGame, "base_ref"));
		setKey("b");
	}
	
	private ScrambledIntValue findOrCreateSetting(int valueRef) {
		// On a miss, the counter is added and loaded at once, so a saved count is picked up on
		// first use; r is non-null after this block.
		ScrambledIntValue r = prefStore.findChildOfType(valueRef, ScrambledIntValue.class);
		if (r == null) {
			r = prefStore.addChild(new ScrambledIntValue(valueRef));
			r.load();
		}
		
		return r;
	}
	
	public LanguageManager.Language getLanguage() {
		LanguageManager.Language l = LanguageManager.Language
				.fromCode(languageSetting.getValue());

		// A stored code that matches no language falls back to EN.
		if(l == null) l = LanguageManager.Language.EN;
		
		return l;
	}

	/**
	 * Saves with saveAndCommit and returns the argument.
	 */
	public LanguageManager.Language setLanguage(LanguageManager.Language l) {
		languageSetting.setValue(l.getCode());
		languageSetting.saveAndCommit();

		return l;
	}
	
	public String getPlayerName() {
		return playerNameSetting.getValue();
	}
	
	public void setPlayerName(String playerName) {
		playerNameSetting.setValue(playerName);
		playerNameSetting.saveAndCommit();
	}
	
	public boolean isCloudSyncOn() {
		return cloudSyncOn.getValue();
	}
	
	/**
	 * Always stores false, turning auto-save on for the commit and then restoring the caller's
	 * earlier mode.
	 */
	public void refreshCloudSync() {
		cloudSyncOn.setValue(false);
		boolean prevCommitMode = cloudSyncOn.isAutoSave();
		cloudSyncOn.setAutoSave(true);
		cloudSyncOn.saveAndCommit();
		cloudSyncOn.setAutoSave(prevCommitMode);
	}

	public boolean isSoundOn() {
		return soundOn.getValue();
	}

	public int getIntSetting(int valueRef) {
		ScrambledIntValue r = findOrCreateSetting(valueRef);

		return r != null ? r.getValue() : 0;
	}

	public void setSoundOn(boolean soundOn) {
		this.soundOn.setValue(soundOn);
		// These toggles use save, while language, name and cloud sync use saveAndCommit.
		this.soundOn.save();
	}

	public void setMusicOn(boolean musicOn) {
		this.musicOn.setValue(musicOn);
		this.musicOn.save();
	}

	/**
	 * Ignores any target value and adds one to the counter; for example, a stored 2 becomes 3, and
	 * an unseen id goes from 0 to 1.
	 */
	public void setIntSetting(int valueRef) {
		ScrambledIntValue r = findOrCreateSetting(valueRef);

		if (r != null) {
			r.addValue(1);
			r.save();
		}
	}

	public void setVibrationOn(boolean vibrationOn) {
		this.vibrationOn.setValue(vibrationOn);
		this.vibrationOn.save();
	}

	public void setNotificationsOn(boolean notificationsOn) {
		this.notificationsOn.setValue(notificationsOn);
		this.notificationsOn.save();
	}
	
	public void setTutorialDone(boolean tutorialDone) {
		this.tutorialDone.setValue(tutorialDone);
		this.tutorialDone.save();
	}
	
	public void setAdsRemoved(boolean adsRemoved) {
		this.adsRemoved.setValue(adsRemoved);
		this.adsRemoved.save();
	}

	public boolean isMusicOn() {
		return musicOn.getValue();
	}

	public boolean isVibrationOn() {
		return vibrationOn.getValue();
	}

	public boolean isNotificationsOn() {
		return notificationsOn.getValue();
	}
	
	public boolean isTutorialDone() {
		return tutorialDone.getValue();
	}
	
	public boolean isAdsRemoved() {
		return this.adsRemoved.getValue();
	}

	/**
	 * No setting asks for a refresh once the loading scene is up, so this stays false.
	 */
	public boolean shouldRefreshAfterLoad() {
		return false;
	}

	public boolean isGameServicesSignedIn() {
		// The cast throws ClassCastException if the context is not a MainActivity.
		return ((MainActivity) RGame.getContext()).isSignedIn();
	}
}
