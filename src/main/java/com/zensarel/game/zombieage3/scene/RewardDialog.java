/*
 * Popup that shows a list of reward goals in an ItemPanel, with a title, a subtitle and an okay
 * button that closes it. setReward fills and centres the content. The controller's primary and
 * secondary keys page the panel through its previous and next buttons. The okay button and back
 * only respond between onEnterFinished and the next onResume.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.focus.ControllerEvent;
import com.zensarel.game.controller.focus.FocusManager;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.zombieage3.hud.ItemPanel;
import com.zensarel.game.zombieage3.quest.GoalList;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.text.Text;

public class RewardDialog extends BasePopup {
	/**
	 * Package-visible so RewardPrimaryCallback and RewardSecondaryCallback can reach the panel's
	 * paging buttons.
	 */
	ItemPanel rewardPanel;
	private Text subtitleText;

	public RewardDialog() {
		super(61, false, 576f * RGame.SCALE_FACTOR, RES.luckyslot_reward_header, 100);
	}

	@Override
	public FocusManager getFocusManager() {
		// Each call adds both key callbacks to the focus manager that the base popup returns.
		FocusManager pointer = super.getFocusManager();

		pointer.addCallback(ControllerEvent.getPrimaryKey(), new RewardPrimaryCallback(this));
		pointer.addCallback(ControllerEvent.getSecondaryKey(), new RewardSecondaryCallback(this));

		return pointer;
	}

	/**
	 * A null title or message leaves the current text in place; the method returns this for
	 * chaining.
	 */
	public RewardDialog setReward(GoalList balance, String title, String message) {
		this.rewardPanel.setGoals(balance);

		if (title != null) {
			setMessage(title);
		}
		if (message != null) {
			TextUtils.setTextClamped(this.subtitleText, message);
		}

		int balanceSize = balance.countCompleted();

		// The panel's x depends on the count. With a 600-wide background and a 300-wide slot
		// width, a count of 2 gives (600 - 2*300/3)*0.5 = 200, and a count of 3 or more gives (600
		// - 300)*0.5 = 150.
		if (balanceSize < 3) {
			this.rewardPanel.setX((this.background.getWidth() - balanceSize * this.rewardPanel.getSlotWidth() / 3.0f) * 0.5f);
		}
		else {
			this.rewardPanel.setX((this.background.getWidth() - this.rewardPanel.getSlotWidth()) * 0.5f);
		}

		// The subtitle is centred again after its text changes.
		this.subtitleText.setX(this.background.getWidth() * 0.5f - this.subtitleText.getWidth() * 0.5f);

		return this;
	}

	@Override
	public void onClick(PressableSprite clicked) {
		// Clicks are ignored while the okay button still has entity modifiers attached.
		if (primaryButton.getEntityModifierCount() <= 0) {
			if (clicked == primaryButton) {
				back();
			}
		}
	}

	@Override
	protected void initUi() {
		// The subtitle and the reward panel are attached to shadowEntity rather than background,
		// so their positions are relative to shadowEntity.
		this.subtitleText = UiFactory.createText("", 100, FontCache.getFont("font50.fnt"), this.shadowEntity, 0);
		this.subtitleText.setY(65f * RGame.SCALE_FACTOR);
		this.primaryButton = UiFactory.createToggle("b_okay.png", "b_okay_hold.png", this.background, this, this);
		UiFactory.centerXAll(this.background.getWidth() * 0.5f, new RectangularShape[] { this.subtitleText, this.primaryButton });
		this.rewardPanel = new ItemPanel(this);
		this.shadowEntity.attachChild(this.rewardPanel);
		final float x = (this.background.getWidth() - this.rewardPanel.getSlotWidth()) * 0.5f;
		final float y = 110f * RGame.SCALE_FACTOR;
		this.rewardPanel.setPosition(x, y);
		this.primaryButton.setY(this.background.getHeight() - 30f * RGame.SCALE_FACTOR - this.primaryButton.getHeight() * 0.5f);
		this.primaryButton.setVisible(false);
		this.primaryButton.setEnabled(false);
		this.setOnSceneTouchListener(null);
	}

	@Override
	public void back() {
		// onResume disables the button and onEnterFinished enables it, so back only works in between.
		if (this.primaryButton.isEnabled()) {
			super.back();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		this.primaryButton.setVisible(false);
		this.primaryButton.setEnabled(false);
	}

	@Override
	public void onEnterFinished() {
		super.onEnterFinished();
		this.primaryButton.setVisible(true);
		this.primaryButton.setEnabled(true);
	}
}
