/*
 * Runs a timed discount offer on one weapon, stored as a saved group made of a Countdown and three
 * scrambled longs. load3 compares the time since the last spawn with the stored deal length and
 * cooldown, then either keeps the running deal, waits, or rolls a new weapon. createPromotion2
 * writes a new deal into the children and saves the group. The available flag holds the last
 * result of load3, and isAvailable reports it.
 */
package com.zensarel.game.zombieage3.loadingtip;

import com.zensarel.game.config.GameConfig;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.data.GroupValue;
import com.zensarel.game.fw.data.ScrambledLongValue;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats;
import com.zensarel.game.zombieage3.parser.Countdown;

public class GunPromotion extends GroupValue
{
	private Countdown event;
	private ScrambledLongValue loadingTime;
	private ScrambledLongValue lastSpawnTime;
	private ScrambledLongValue hotDealDuration;

	/**
	 * The early canPlay and play-time returns in load3 do not reset this flag, so isAvailable can
	 * still report the previous result after them.
	 */
	private boolean available;

	public GunPromotion(int fileId)
	{
		super(fileId);
		event = addChild(new Countdown(0));
		loadingTime = addChild(new ScrambledLongValue(1));
		lastSpawnTime = addChild(new ScrambledLongValue(2));
		hotDealDuration = addChild(new ScrambledLongValue(3));
	}

	/**
	 * A negative packId makes an empty deal with discount and duration 0. It still stores
	 * startTime and a cooldown, so a failed roll also opens a wait window.
	 */
	public void createPromotion2(int packId, int level, long startTime)
	{
		DebugLog.logInfo("LogicGunPromotion::createPromotion() - packId = ", packId);
		int discount = packId < 0 ? 0 : com.zensarel.game.zombieage3.promotion.GunPromotion.calcPromotionDiscount(packId, level);

		// The first-spawn flag is read before lastSpawnTime is overwritten below. Moving that
		// update above this line would lose the first-spawn case.
		long hotDealDuration = packId < 0 ? 0 : com.zensarel.game.zombieage3.promotion.GunPromotion.getPromotionDuration(packId, discount,
				this.lastSpawnTime.getValue() == 0);
		event.reset().start("promotion_limited_offer", discount, hotDealDuration, 1, packId, 0, level);

		loadingTime.setValue(com.zensarel.game.zombieage3.promotion.GunPromotion.getCooldownMillis(packId));
		this.lastSpawnTime.setValue(startTime);
		this.hotDealDuration.setValue(hotDealDuration);
		save();
	}

	public boolean isAvailable()
	{
		return available;
	}

	/**
	 * Returns false without touching state when play isn't allowed, or when play time is under 10
	 * outside debug mode. Resets available and returns false when server time is not positive.
	 * Otherwise dt selects a phase. With spawn 1000, duration 600 and cooldown 2000: now 1300
	 * gives dt 300, so the deal is running. Now 1800 gives dt 800, so it is waiting. Now 3500
	 * gives dt 2500, so a new deal is rolled. The cooldown is counted from the spawn, not from the
	 * deal's end.
	 */
	public boolean load3(boolean isLevelUp)
	{
		if (!GameSession.getInstance().canPlay())
		{
			DebugLog.logInfo("LocalGunPromotion::load() tutorial isn't completed");
			return false;
		}

		int playTime = GameSession.getInstance().getDataManager().getSurvivorData().getPlayTime();
		if (!GameConfig.isDebugMode() && playTime < 10)
		{
			DebugLog.logInfo("LocalGunPromotion::load() - playTime  = ", playTime);
			return false;
		}

		long currentTime = GameSession.getInstance().getCurrentServerTime();

		DebugLog.logInfo("LocalGunPromotion::load() currentTime", currentTime);
		available = false;
		if (currentTime <= 0)
		{
			return available;
		}

		WeaponStats pack;

		long mLastTimeSpawnHotDeal = this.lastSpawnTime.getValue();
		long mHotDealDuration = this.hotDealDuration.getValue();
		long mLoadingTime = this.loadingTime.getValue();

		long dt = currentTime - mLastTimeSpawnHotDeal;
		DebugLog.logInfo("LocalGunPromotion::load() timePassed", dt, "mLastTimeSpawnHotDeal",
				mLastTimeSpawnHotDeal, "mHotDealDuration", mHotDealDuration, "mLoadingTime", mLoadingTime);

		// A stored spawn time later than the server clock yields no deal and no new roll.
		if (dt < 0)
		{
			DebugLog.logInfo("LocalGunPromotion::load() dt < 0");
			available = false;
		}
		else if (dt < mHotDealDuration)
		{
			// the current deal is still running
			DebugLog.logInfo("LogicGunPromotion::fetch() - mEvent.getTargetId() = ",
					event.getDuration());
			pack = GameSession.getInstance().getWeaponBag().getWeaponById(event.getDuration());
			boolean purchased = event.isFinished();
			DebugLog.logInfo("LocalGunPromotion::load() stillInDuration purchased", purchased);
			if (purchased)
			{
				DebugLog.logInfo("HotDealUtils::load() purchased");
				available = false;
			}
			else
			{
				available = true;
				if (pack == null)
				{
					available = false;
				}
				else
				{
					DebugLog.logInfo("LocalGunPromotion::load() loadOLDpack id", pack.getId(),
							"mDiscount", event.getCount());
				}
			}
			// Passes the time left in the running deal, 600 - 300 = 300 in the example above.
			event.setStartTime(mHotDealDuration - dt);
		}
		else if (dt < mLoadingTime)
		{
			// deal is over, waiting before the next one may spawn
			DebugLog.logInfo("LocalGunPromotion::load() stillInLoadingTime mLoadingTime = ",
					mLoadingTime);
			available = false;
		}
		else if (!isLevelUp)
		{
			pack = com.zensarel.game.zombieage3.promotion.GunPromotion.getGunToSaleOff();
			if (pack != null)
			{
				createPromotion2(pack.getId(), pack.getLevel(), currentTime);
				DebugLog.logInfo("LocalGunPromotion::load() pushNewPack id", pack.getId(),
						"mDiscount", event.getCount(), "mHotDealDuration",
						hotDealDuration.getValue(), "mLoadingTime", loadingTime.getValue());
				available = true;
			}
			else
			{
				available = false;
				DebugLog.logInfo("LocalGunPromotion::load() You're not so lucky baby!!!");
				// Records an empty deal, so the next roll waits for the cooldown returned for id
				// -1.
				createPromotion2(-1, 0, currentTime);
				event.setActive(true);
			}
		}

		// Resolves the weapon again from the event value and binds the timer only when the weapon
		// can be unlocked at the current level. Available stays true even when it cannot.
		if (available)
		{
			pack = GameSession.getInstance().getWeaponBag().getWeaponById(event.getDuration());
			if (pack == null)
			{
				available = false;
			}
			else
			{
				boolean startDiscount = pack.canUnlockWith(GameSession.getInstance().getCurrentLevel());
				DebugLog.logInfo("LocalGunPromotion::load() startDiscount", pack.getGunName(),
						startDiscount);
				if (startDiscount)
				{
					pack.bindTimer(event);
				}
			}
		}
		return available;
	}
}
