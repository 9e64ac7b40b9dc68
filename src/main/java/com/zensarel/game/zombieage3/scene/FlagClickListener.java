/*
 * Attached to each flag button. It turns the clicked flag's tag code into the screen's selected
 * language and moves the highlight onto that flag.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.zombieage3.utils.LanguageManager.Language;

class FlagClickListener implements PressableSprite.ClickListener {

	final LanguageScreen screen;

	FlagClickListener(LanguageScreen languageScreen) {
		this.screen = languageScreen;
	}

	@Override
	public void onClick(PressableSprite button) {
		screen.selectedLanguage = Language.fromCode(button.getTag());
		screen.moveHighlight(button);
	}
}
