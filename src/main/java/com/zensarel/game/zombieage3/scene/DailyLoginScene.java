/*
 * A daily login reward popup with a single claim button. setData2 titles it with the current day
 * out of seven, loads the reward goals into a DayCell list and selects the given day. Pressing
 * claim, or going back, closes the popup and claims the reward, but only while the button is
 * enabled, which is from onEnterFinished until the next onResume.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.focus.ControllerEvent;
import com.zensarel.game.controller.focus.FocusManager;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.hud.ItemPanel;
import com.zensarel.game.zombieage3.quest.GoalList;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.text.Text;
import org.andengine.opengl.font.IFont;

public class DailyLoginScene extends BasePopup {

	private Text messageText3;
	ItemPanel rewardList;

	public DailyLoginScene() {
		// The last argument is the title length plus 15, leaving room for the day suffix that
		// setData2 appends.
		super(85, false, 576 * RGame.SCALE_FACTOR,
				RES.daily_login_rewards, RES.daily_login_rewards.length() + 15);
	}

	@Override
	public FocusManager getFocusManager() {
		FocusManager fm = super.getFocusManager();
		fm.addCallback(ControllerEvent.pageLeft(), new UseFirstCallback(this));
		fm.addCallback(ControllerEvent.pageRight(), new UseSecondCallback(this));
		return fm;
	}

	@Override
	public void onClick(PressableSprite pPressableSprite) {
		// Ignore clicks while the button is still animating
		if (primaryButton.getEntityModifierCount() > 0) {
			return;
		}

		if (pPressableSprite == primaryButton) {
			back();
		}
	}

	@Override
	protected void initUi() {
		IFont font = FontCache.getFont("font50.fnt");
		messageText3 = UiFactory.createText(RES.daily_login_rewards_message,
				font, background, 0);
		messageText3.setY(65 * RGame.SCALE_FACTOR);

		primaryButton = UiFactory.createToggle("b_claim.png",
				"b_claim_hold.png", background, this, this);

		UiFactory.centerXAll(background.getWidth() * 0.5f, messageText3,
				primaryButton);
		primaryButton.setY(background.getHeight() - 30 * RGame.SCALE_FACTOR
				- primaryButton.getHeight() * 0.5f);

		primaryButton.setVisible(false);
		primaryButton.setEnabled(false);

		// Removes the scene touch listener, so only the button and the reward list respond to
		// touches.
		setOnSceneTouchListener(null);

		rewardList = new DayCell(this, 25 * RGame.SCALE_FACTOR, false,
				FontCache.getFont("sfont60.fnt"), FontCache
						.getFont("sfont50.fnt"),
				16777215, 1, 50 * RGame.SCALE_FACTOR,
				this);

		background.attachChild(rewardList);

		// Centred horizontally by slot width, 100 * scale from the top of the background.
		rewardList.setPosition((background.getWidth() - rewardList.getSlotWidth()) * 0.5f,
				100 * RGame.SCALE_FACTOR);
	}

	@Override
	public void back() {
		// The reward is claimed only together with closing. While the button is disabled during
		// entry, back does neither.
		if (primaryButton.isEnabled()) {
			super.back();
			GameSession.getInstance().getDataManager().getDailyLogin().claimDailyReward();
		}
	}

	public DailyLoginScene setData2(int dayNo) {
		DebugLog.logInfo("DailyLoginScene::setData()", dayNo);
		// The shown day comes from checkDailyReward() + 1, not from dayNo. Example: a result of 2
		// gives "(3/7)".
		setMessage(TextUtils.format("%s (%d/7)", RES.daily_login_rewards,
				GameSession.getInstance().getDataManager().getDailyLogin().checkDailyReward() + 1));
		GoalList goals = GameSession.getInstance().getDataManager().getDailyLogin().getRewards();
		rewardList.setGoals(goals);
		// dayNo is one-based, so day 1 selects index 0.
		rewardList.selectIndex(dayNo - 1, true);
		return this;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each showing hides the claim button until onEnterFinished, so it cannot be pressed
		// mid-animation.
		primaryButton.setVisible(false);
		primaryButton.setEnabled(false);
	}

	@Override
	public void onEnterFinished() {
		super.onEnterFinished();
		primaryButton.setVisible(true);
		primaryButton.setEnabled(true);
	}
}
