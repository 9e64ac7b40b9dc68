/*
 * Callback handed to the language-change dialog. It writes the screen's selectedLanguage into the
 * game, and writes nothing when no language is selected.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.RGame;

import org.andengine.util.call.Callback;

class ApplyLanguageCallback implements Callback<Void> {

	final LanguageScreen screen;

	ApplyLanguageCallback(LanguageScreen languageScreen) {
		this.screen = languageScreen;
	}

	@Override
	public void onCallback(Void pCallbackValue) {
		if (screen.selectedLanguage != null) {
			RGame.getContext().getGameRef().setLanguage(screen.selectedLanguage);
		}
	}
}
