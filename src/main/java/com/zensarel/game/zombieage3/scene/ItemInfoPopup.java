/*
 * A two-button popup whose centred price label shows the count of the chosen quest's key. setQuest
 * dereferences the label built in initUi, so it must run after it. Each Okay click reads the price
 * again and compares it with the session's cash. From onResume until onEnterFinished both buttons
 * stay hidden and disabled, and back() checks the cancel button, so neither a click nor the back
 * key acts during the entry.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.hud.IconLabel;
import com.zensarel.game.zombieage3.hud.ToggleSprite;
import com.zensarel.game.zombieage3.quest.Quest;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.SttInfo;

import org.andengine.entity.text.Text;
import org.andengine.opengl.font.IFont;

/**
 * Offers to skip a rank quest for cash (QuestRankScene, the finish button of a quest card). The
 * price is the count of the quest's key. Okay pays it and completes the quest; a shortfall opens
 * the out-of-cash dialog instead.
 */
public class ItemInfoPopup extends BasePopup {
	private ToggleSprite okayButton;
	private IconLabel priceLabel;
	private Quest quest;

	public ItemInfoPopup() {
		super(59, false, 576 * RGame.SCALE_FACTOR, RES.skipquest_header, RES.skipquest_header.length());
	}

	public ItemInfoPopup setQuest(Quest quest) {
		this.quest = quest;
		priceLabel.setAmount(quest.getQuestKey().getCount());
		// Centres the label on the background, e.g. width 576 with content 100 gives x = 238.
		priceLabel.setX((background.getWidth() - priceLabel.getContentWidth()) * 0.5f);
		return this;
	}

	@Override
	public void onClick(PressableSprite clicked) {
		// Clicks are dropped while the cancel button still has an entity modifier running.
		if (primaryButton.getEntityModifierCount() > 0) {
			return;
		}

		if (clicked == primaryButton) {
			back();
		} else if (clicked == okayButton) {
			int price = quest.getQuestKey().getCount();
			// A price of 500 with 320 in cash gives 180 for the dialog; cash equal to the price
			// gives 0 and pays.
			int shortfall = price - GameSession.getInstance().getCashValue();
			if (shortfall > 0) {
				SceneManager.findSceneByClass(OutOfCashDialog.class).setCashAmount(shortfall)
						.showSceneWithCallback(this, false, null);
			} else {
				// Coins are deducted by adding the negative price.
				GameSession.getInstance().addCoins(-price);
				// The quest is completed before the popup closes, so the rank scene's progress
				// chain, which runs when its child scene is cleared, finds it done.
				SttInfo.reportRankUpdate(quest);
				back();
			}
		}
	}

	@Override
	protected void initUi() {
		IFont font = FontCache.getFont("font50.fnt");

		Text text = UiFactory.createText(RES.skip_quest_message, font, shadowEntity, 0);
		UiFactory.centerXAll(background.getWidth() * .5f, text);
		text.setY(110 * RGame.SCALE_FACTOR);

		priceLabel = IconLabel.createFromText("i_cash2.png", font, 0, 3.0F * RGame.SCALE_FACTOR, shadowEntity);
		priceLabel.setY(150 * RGame.SCALE_FACTOR);

		primaryButton = UiFactory.createToggle("b_cancel.png", "b_cancel_hold.png", background, this, this);
		okayButton = setSecondaryButton(UiFactory.createToggle("b_okay.png", "b_okay_hold.png", background, this, this));

		// The two buttons sit 6 × scale on either side of the centre line. Their centres are 30 ×
		// scale above the background's bottom edge.
		okayButton.setPosition(background.getWidth() / 2 + RGame.SCALE_FACTOR * 6.0F, background.getHeight()
				- RGame.SCALE_FACTOR * 30.0F - okayButton.getHeight() * 0.5f);
		primaryButton.setPosition(background.getWidth() / 2 - RGame.SCALE_FACTOR * 6.0F - primaryButton.getWidth(),
				background.getHeight() - RGame.SCALE_FACTOR * 30.0F - primaryButton.getHeight() * 0.5f);
	}

	@Override
	public void back() {
		// This ignores back while the cancel button is disabled, which includes the whole entry
		// window.
		if (primaryButton.isEnabled()) {
			super.back();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		primaryButton.setVisible(false);
		primaryButton.setEnabled(false);
		okayButton.setVisible(false);
		okayButton.setEnabled(false);
	}

	@Override
	public void onEnterFinished() {
		super.onEnterFinished();
		primaryButton.setVisible(true);
		primaryButton.setEnabled(true);
		okayButton.setVisible(true);
		okayButton.setEnabled(true);
	}
}
