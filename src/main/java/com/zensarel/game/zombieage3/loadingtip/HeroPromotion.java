/*
 * Keeps a timed discount offer on a hero, with the same phase logic as the weapon offer. The deal
 * is stored as a Countdown plus scrambled longs for cooldown, last spawn time and deal length.
 * load4 decides from server time whether the saved deal is still live, is in its cooldown, or
 * should be replaced by a newly picked hero. createPromotion3 writes and saves that new deal.
 */
package com.zensarel.game.zombieage3.loadingtip;

import com.zensarel.game.config.GameConfig;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.data.GroupValue;
import com.zensarel.game.fw.data.ScrambledLongValue;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.Hero;
import com.zensarel.game.zombieage3.parser.Countdown;

public class HeroPromotion extends GroupValue
{
	private Countdown event;
	private ScrambledLongValue loadingTime;
	private ScrambledLongValue lastSpawnTime;
	private ScrambledLongValue hotDealDuration;

	/**
	 * Written by load4 after its time guard. The canPlay and play-time early returns leave the old
	 * value in place.
	 */
	private boolean available;

	public HeroPromotion(int fileId)
	{
		super(fileId);
		event = addChild(new Countdown(0));
		loadingTime = addChild(new ScrambledLongValue(1));
		lastSpawnTime = addChild(new ScrambledLongValue(2));
		hotDealDuration = addChild(new ScrambledLongValue(3));

	}

	/**
	 * For a negative heroID, discount and duration are 0, but startTime and the cooldown for that
	 * id are still saved. This makes the empty deal delay the next pick.
	 */
	public void createPromotion3(int heroID, int heroLevel, long startTime)
	{
		DebugLog.logInfo("LocalHeroPromotion::createPromotion() - pHeroID = ", heroID,
				" -- pHeroLevel = ", heroLevel);
		int discount = heroID < 0 ? 0 : com.zensarel.game.zombieage3.promotion.HeroPromotion
				.calcPromotionDiscount(heroID, heroLevel);
		// The true-when-zero flag must be computed before lastSpawnTime is set to startTime a few
		// lines down.
		long duration = heroID < 0 ? 0 : com.zensarel.game.zombieage3.promotion.HeroPromotion.getPromotionDuration(heroID, discount,
				this.lastSpawnTime.getValue() == 0);
		event.reset().start("promotion_limited_offer", discount, duration, 1, heroID, 0, heroLevel);

		loadingTime.setValue(com.zensarel.game.zombieage3.promotion.HeroPromotion.getCooldownMillis(heroID));
		this.lastSpawnTime.setValue(startTime);
		this.hotDealDuration.setValue(duration);
		save();
	}

	public boolean isAvailable()
	{
		return available;
	}

	/**
	 * The cooldown is measured from the spawn moment and includes the deal's own length. For
	 * example, with spawn 5000, duration 1000 and cooldown 4000: now 5500 is inside the deal, now
	 * 7000 is in cooldown, and now 9000 or later picks a new hero. If the cooldown is not longer
	 * than the duration, there is no waiting phase.
	 */
	public boolean load4(boolean isLevelUp)
	{
		if (!GameSession.getInstance().canPlay())
		{
			DebugLog.logInfo("LocalHeroPromotion::load() tutorial isn't completed");

			return false;
		}

		int playTime = GameSession.getInstance().getDataManager().getSurvivorData().getPlayTime();
		if (!GameConfig.isDebugMode() && playTime < 10)
		{
			DebugLog.logInfo("LocalHeroPromotion::load() - playTime < 10");
			return false;
		}

		long currentTime = GameSession.getInstance().getCurrentServerTime();

		DebugLog.logInfo("LocalHeroPromotion::load() currentTime", currentTime);
		available = false;
		if (currentTime <= 0)
		{
			return available;
		}

		Hero hero;

		long mLastTimeSpawnHotDeal = this.lastSpawnTime.getValue();
		long mHotDealDuration = this.hotDealDuration.getValue();
		long mLoadingTime = this.loadingTime.getValue();

		long dt = currentTime - mLastTimeSpawnHotDeal;
		DebugLog.logInfo("LocalHeroPromotion::load() timePassed", dt, "mLastTimeSpawnHotDeal",
				mLastTimeSpawnHotDeal, "mHotDealDuration", mHotDealDuration, "mLoadingTime",
				mLoadingTime);
		// A negative dt, where the spawn time is ahead of server time, is treated as no offer.
		if (dt < 0)
		{
			DebugLog.logInfo("LocalHeroPromotion::load() dt < 0");
			available = false;
		}
		else if (dt < mHotDealDuration)
		{
			// the current deal is still running
			hero = Hero.findByType(event.getDuration());

			boolean purchased = event.isFinished();
			DebugLog.logInfo("LocalHeroPromotion::load() stillInDuration purchased", purchased);
			if (purchased)
			{
				DebugLog.logInfo("HotDealUtils::load() purchased");
				available = false;
			}
			else
			{
				available = true;
				if (hero == null)
				{
					available = false;
				}
				else
				{
					DebugLog.logInfo("LocalHeroPromotion::load() loadOLDpack id", hero.getId(),
							"mDiscount", event.getCount());
				}
			}
			// Hands the countdown the remaining deal time, e.g. 1000 - 500 = 500.
			event.setStartTime(mHotDealDuration - dt);
		}
		else if (dt < mLoadingTime)
		{
			// deal is over, waiting before the next one may spawn
			DebugLog.logInfo("LocalHeroPromotion::load() stillInLoadingTime mLoadingTime = ",
					mLoadingTime);
			available = false;
		}
		else if (!isLevelUp)
		{
			hero = com.zensarel.game.zombieage3.promotion.HeroPromotion.getPromoteHero();
			if (hero != null)
			{
				createPromotion3(hero.getId(), hero.getLevel(), currentTime);
				DebugLog.logInfo("LocalHeroPromotion::load() pushNewPack id", hero.getId(),
						"mDiscount", event.getCount(), "mHotDealDuration",
						hotDealDuration.getValue(), "mLoadingTime", loadingTime.getValue());
				available = true;
			}
			else
			{
				available = false;
				DebugLog.logInfo("LocalHeroPromotion::load() You're not so lucky baby!!!");
				// Stores a zero-length deal stamped with currentTime, so the wait restarts even
				// though no hero was chosen.
				createPromotion3(-1, 0, currentTime);
				event.setActive(true);
			}

		}

		// The hero is looked up again from the event value, and the timer is bound only if the
		// hero can be unlocked at the current level. A missing hero clears the flag.
		if (available)
		{
			hero = Hero.findByType(event.getDuration());
			if (hero != null)
			{
				boolean startDiscount = hero.canUnlockWith(GameSession.getInstance().getCurrentLevel());
				DebugLog.logInfo("LocalHeroPromotion::load() startDiscount", hero.getName(),
						startDiscount);
				if (startDiscount)
				{
					hero.bindTimer(event);
				}
			}
			else
			{
				available = false;
			}
		}
		return available;
	}

}
