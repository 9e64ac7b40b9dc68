/*
 * Extends QuestCard with a claim button and a reward amount label. Instances come from create(),
 * which runs init2 after construction to add these children on top of the QuestCard layout.
 * setData shows the progress bar while a quest is open and the claim button once it is completed,
 * and picks cash or coin for the reward label. When GameConfig enables finishing, a nearly
 * transparent finish button is added whose ClaimListener completes the quest on press.
 */
package com.zensarel.game.zombieage3.ui.card;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.config.GameConfig;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.zombieage3.hud.IconLabel;
import com.zensarel.game.zombieage3.hud.ToggleSprite;
import com.zensarel.game.zombieage3.quest.Goal;
import com.zensarel.game.zombieage3.quest.Quest;

import org.andengine.entity.scene.Scene;

public class ClaimCard extends QuestCard
{
	private IconLabel rewardIcon;

	protected ClaimCard(float pWidth, float pHeight)
	{
		super(pWidth, pHeight);
	}

	/**
	 * Scans the reward goals in order and returns the count of the first goal of the given type
	 * whose count is positive, or 0 if there is none. For example, goals (type 1, count 0) and
	 * (type 1, count 50) give 50.
	 */
	private int findRewardAmount(Quest quest, int type)
	{
		int amount = 0;
		Array<Goal> list = quest.getReward().getGoals();
		for (int i = 0; i < list.size; i++)
		{
			Goal goal = list.get(i);
			if (goal.getType() == type)
			{
				int count = goal.getCount();
				if (count > 0)
				{
					return count;
				}
			}
		}
		return amount;
	}

	public static ClaimCard create(float pWidth, float pHeight, Scene canvas,
			PressableSprite.ClickListener listener)
	{
		ClaimCard i = new ClaimCard(pWidth, pHeight);
		i.init2(pWidth, pHeight, canvas, listener);
		return i;
	}

	@Override
	protected void init2(float pWidth, float pHeight, Scene canvas,
			PressableSprite.ClickListener listener)
	{
		super.init2(pWidth, pHeight, canvas, listener);

		rewardIcon = IconLabel.createFromText("i_coin2",
				FontCache.getFont("font60.fnt"), 0,
				RGame.SCALE_FACTOR * 3, this);

		rewardIcon.setY(finishButton.getY()
				+ RGame.SCALE_FACTOR * 3);

		finishButton.setAllRegions(UiFactory.createImageOrNull("b_claim"),
				UiFactory.createImageOrNull("b_claim_hold"),
				UiFactory.createImageOrNull("b_claimed"));
		// Centres the claim button over the progress bar background, whose place it takes once the
		// quest is completed.
		finishButton.setX(progressBar.getX()
				+ (progressBar.getBackgroundWidth() - finishButton.getWidth()) * 0.5f);

		if (GameConfig.isFinishEnabled())
		{
			ToggleSprite btnInstantFinish = UiFactory.createToggle("b_finish",
					"b_finish_hold", this, canvas, new ClaimListener(this));
			btnInstantFinish.setAlpha(0.1f);
		}
	}

	@Override
	public void setData(Object param)
	{
		Quest quest = (Quest) param;
		super.setData(quest);
		boolean claimed = quest.isCompleted();
		progressBar.setVisible(!claimed);
		finishButton.setVisible(claimed);
		finishButton.setEnabled(claimed);
		levelLabel.setVisible(claimed);
		// Cash (type 1) wins when a positive cash goal exists. Otherwise the coin amount of type 0
		// is shown, which can be 0.
		int reward = findRewardAmount(quest, 1);
		if (reward > 0)
		{
			rewardIcon.setLeadIconTexture("i_cash2");
		}
		else
		{
			rewardIcon.setLeadIconTexture("i_coin2");
			reward = findRewardAmount(quest, 0);
		}
		rewardIcon.setAmount(reward);
		// Centres the label on x = 318 scaled units.
		rewardIcon.setX(318 * RGame.SCALE_FACTOR
				- rewardIcon.getContentWidth() * 0.5f);
	}
	
	public void moveSelection(boolean deselect)
	{
		finishButton.setEnabled(!deselect);
	}
}
