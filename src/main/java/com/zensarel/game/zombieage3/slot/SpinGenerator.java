/*
 * Decides each spin's three stop symbols and fills the shared SlotReward. A roll against one of
 * three ratio thresholds decides win or loss. A win shows the reward type on every reel, and a
 * loss shows random symbols that are never all equal. The returned array is reused across calls.
 */
package com.zensarel.game.zombieage3.slot;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.zombieage3.gameplay.GameSession;

public class SpinGenerator
{
	protected static final int REEL_COUNT = 3;
	private int[] results;
	private SlotReward reward;

	public SpinGenerator()
	{
		results = new int[REEL_COUNT];
		reward = new SlotReward();
	}

	public SlotReward getReward()
	{
		return reward;
	}

	public int[] generate(boolean isFreeSpin)
	{
		int roll = MathUtils.random(0, 99);
		int rewardCounter = GameSession.getInstance().getDataManager()
				.getInfoData().getRewardCounter();
		DebugLog.logInfo("SMGen::gen() - freeSpin = ", rewardCounter);
		// Free spins use RATIO_FIRST_SPIN, other spins with a nonzero InfoData counter use
		// RATIO_NORMAL, and the rest use RATIO_FREE_SPIN. Only that last case passes true to
		// createReward.
		if (roll < (isFreeSpin || rewardCounter != 0 ? (isFreeSpin ? SlotReward.RATIO_FIRST_SPIN
				.getValue() : SlotReward.RATIO_NORMAL.getValue())
				: SlotReward.RATIO_FREE_SPIN.getValue()))
		{
			// result 0%-99%, win
			int rewardType = reward.createReward(!isFreeSpin
					&& rewardCounter == 0);

			for (int i = 0; i < results.length; i++)
			{
				results[i] = rewardType;
			}

			DebugLog.logInfo("SMGen::gen() - MATCH!!!!!!!!!!!!!!!", rewardType,
					reward.getType(), "heroId", reward.getHero(), "gunId",
					reward.getGun(), "itemId", reward.getItemId(), "cash",
					reward.getCount(), "coin",
					reward.getCount(), "quantity", reward.getCount());
		} else
		{
			DebugLog.logInfo("SMGen::gen() - NOT MATCH!!!!!!!!!!!!!!!");
			reward.reset();
			reward.setPending(false);

			for (int i = 0; i < results.length; i++)
			{
				results[i] = MathUtils.random(0, 4);
			}

			// random(99) runs from 0 to 99, so the second reel copies the first a quarter of the
			// time.
			if (25 > MathUtils.random(99))
			{
				DebugLog.logInfo("SMGen::gen() - CHEATTTTTTTTTTTTTTTINGGGGGGGGGGGGGGGGGGGG!");
				results[1] = results[0]; // lock reel 2
			}

			int result = results[0];
			boolean needMoreSpin = true;

			for (int i = 1; i < results.length; i++)
			{
				if (results[i] != result)
				{
					needMoreSpin = false;
					break;
				}
			}

			if (needMoreSpin)
			{
				// When all three symbols match, the last reel takes the first symbol that differs,
				// 0 or 1. Example: results 2, 2, 2 become 2, 2, 0.
				for (int i = 0; i < 5; i++)
				{
					if (i != result)
					{
						results[2] = i;
						break;
					}
				}
			}
		}
		return results;
	}

	public void prepare()
	{
	}

	public void finish()
	{
	}
}
