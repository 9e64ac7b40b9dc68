/*
 * Manages a timed discount on a cash pack, stored as a Countdown and three scrambled longs in a
 * saved group. load5 uses server time and the stored spawn time, deal length and wait length to
 * keep the current deal, wait, or roll a new pack. Unlike the weapon and hero offers it has no
 * level parameter and no level-up skip. createPromotion saves each new deal, and its result is
 * read through isAvailable.
 */
package com.zensarel.game.zombieage3.loadingtip;

import com.zensarel.game.config.GameConfig;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.data.GroupValue;
import com.zensarel.game.fw.data.ScrambledLongValue;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.PurchaseItem;
import com.zensarel.game.zombieage3.parser.Countdown;

public class PremiumPromotion extends GroupValue
{
	private Countdown event;
	private ScrambledLongValue loadingTime;
	private ScrambledLongValue lastSpawnTime;
	private ScrambledLongValue hotDealDuration;

	private boolean available;

	public PremiumPromotion(int fileId)
	{
		super(fileId);
		event = addChild(new Countdown(0));
		loadingTime = addChild(new ScrambledLongValue(1));
		lastSpawnTime = addChild(new ScrambledLongValue(2));
		hotDealDuration = addChild(new ScrambledLongValue(3));
	}

	/**
	 * The first-spawn test reads lastSpawnTime before startTime replaces it. A negative packId
	 * gives discount and duration 0, while the wait length from getPackDuration(-1) and startTime
	 * are still stored.
	 */
	public void createPromotion(int packId, long startTime)
	{
		long hotDealDuration = packId < 0 ? 0 : com.zensarel.game.zombieage3.promotion.PremiumPromotion.getPromotionDuration(packId,
				this.lastSpawnTime.getValue() == 0);
		int discount = packId < 0 ? 0 : com.zensarel.game.zombieage3.promotion.PremiumPromotion.calcPromotionDiscount(packId);
		// The count argument is 2 here, where the weapon and hero offers pass 1, and no level
		// value follows the 0.
		event.reset().start("promotion_limited_offer", discount, hotDealDuration, 2, packId, 0);

		loadingTime.setValue(com.zensarel.game.zombieage3.promotion.PremiumPromotion.getPackDuration(packId));
		this.lastSpawnTime.setValue(startTime);
		this.hotDealDuration.setValue(hotDealDuration);
		save();
	}

	public boolean isAvailable()
	{
		return available;
	}

	/**
	 * Returns nothing; the result is read through isAvailable. The early guards leave available as
	 * it was.
	 */
	public void load5()
	{
		if (!GameSession.getInstance().canPlay())
		{
			DebugLog.logInfo("LocalPremiumPromotion::load() tutorial isn't completed");

			return;
		}

		int playTime = GameSession.getInstance().getDataManager().getSurvivorData().getPlayTime();
		if (!GameConfig.isDebugMode() && playTime < 10)
		{
			DebugLog.logInfo("LocalPremiumPromotion::load() - playTime < 10");
			return;
		}

		// From here available is reset. Example with spawn 2000, duration 300 and wait 1000: now
		// 2100 keeps the deal with 200 left, now 2500 waits, and now 3000 or later rolls. The wait
		// is counted from the spawn, not from the deal's end.
		long currentTime = GameSession.getInstance().getCurrentServerTime();

		DebugLog.logInfo("LocalPremiumPromotion::load() currentTime", currentTime);
		available = false;
		if (currentTime <= 0)
		{
			return;
		}

		PurchaseItem item;
		long mLastTimeSpawnHotDeal = this.lastSpawnTime.getValue();
		long mHotDealDuration = this.hotDealDuration.getValue();
		long mLoadingTime = this.loadingTime.getValue();

		long dt = currentTime - mLastTimeSpawnHotDeal;
		DebugLog.logInfo("LocalPremiumPromotion::load() timePassed", dt,
				"mLastTimeSpawnHotDeal", mLastTimeSpawnHotDeal, "mHotDealDuration",
				mHotDealDuration, "mLoadingTime", mLoadingTime);

		// A spawn time in the future of the server clock gives no offer and no roll.
		if (dt < 0)
		{
			DebugLog.logInfo("LocalPremiumPromotion::load() dt < 0");
			available = false;
		}
		else if (dt < mHotDealDuration)
		{
			// the current deal is still running
			item = GameSession.getInstance().getDataManager().getProgressData()
					.getCashPack(event.getDuration());

			boolean purchased = event.isFinished();
			DebugLog.logInfo("LocalPremiumPromotion::load() stillInDuration purchased",
					purchased);
			if (purchased)
			{
				DebugLog.logInfo("HotDealUtils::load() purchased");
				available = false;
			}
			else
			{
				available = true;
				if (item == null)
				{
					available = false;
				}
				else
				{
					DebugLog.logInfo("LocalPremiumPromotion::load() loadOLDpack id",
							item.getId(), "mDiscount", event.getCount());
				}
			}
			event.setStartTime(mHotDealDuration - dt);
		}
		else if (dt < mLoadingTime)
		{
			// deal is over, waiting before the next one may spawn
			DebugLog.logInfo(
					"LocalPremiumPromotion::load() stillInLoadingTime mLoadingTime = ",
					mLoadingTime);
			available = false;
		}
		else
		{
			// Rolls with the first-spawn flag taken from lastSpawnTime before createPromotion
			// overwrites it. A null result means no pack was chosen.
			Integer newPack = com.zensarel.game.zombieage3.promotion.PremiumPromotion.rollPackLevel(this.lastSpawnTime.getValue() == 0);
			if (newPack != null)
			{
				createPromotion(newPack, currentTime);
				DebugLog.logInfo("LocalPremiumPromotion::load() pushNewPack id", newPack,
						"mDiscount", event.getCount(), "mHotDealDuration",
						hotDealDuration.getValue(), "mLoadingTime", loadingTime.getValue());
				available = true;
			}
			else
			{
				available = false;
				DebugLog.logInfo("LocalPremiumPromotion::load() You're not so lucky baby!!!");
				// Stores an empty deal at currentTime, so the next roll must first wait out the
				// pack wait for id -1.
				createPromotion(-1, currentTime);
				event.setActive(true);
				// createPromotion already ran save before setActive, so this call runs after the
				// flag is changed.
				event.save();
			}
		}

		// Resolves the cash pack again from the event value and binds the timer with no level
		// check. A missing pack turns the offer off.
		if (available)
		{
			item = GameSession.getInstance().getDataManager().getProgressData()
					.getCashPack(event.getDuration());
			if (item != null)
			{
				item.bindTimer(event);
			}
			else
			{
				available = false;
			}
		}
	}
}
