/*
 * Picks and holds the prize of one winning spin. createReward chooses a row of cumulative weights
 * in rewardRatios, either from the first-spin flag or from two InfoData flags, then rolls a reward
 * type from it. It fills the matching fields with a hero or gun chosen from the player's locked
 * ones, or with a level-scaled weighted pick through applyReward. If no hero or gun can be found,
 * it falls back to an item. The weight and reward tables are static fields that this class never
 * fills, so they must be set before any spin. Callers read the result through the getters, and
 * reset clears everything except the type.
 */
package com.zensarel.game.zombieage3.slot;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.config.GameConfig;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.ObfuscatedInt;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.Hero;
import com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats;
import com.zensarel.game.zombieage3.loadingtip.InfoData;

public class SlotReward
{
	/**
	 * Type values match the symbol sprite indices in SlotView, so a winning type can be shown
	 * directly on all reels.
	 */
	public static final int TYPE_HERO = 0;
	
	public static final int TYPE_ITEM = 1;
	public static final int TYPE_CASH = 2;
	public static final int TYPE_COINS = 3;
	public static final int TYPE_GUN = 4;
	
	public static ObfuscatedInt RATIO_FIRST_SPIN, RATIO_NORMAL,
			RATIO_FREE_SPIN;

	public static ObfuscatedInt[] itemChances, itemRewards,
			heroRewards;
	
	public static ObfuscatedInt[] rewardChances, coinRewards,
			cashRewards, coinChances, cashChances;
	
	public static ObfuscatedInt[][] rewardRatios;

	private boolean rewardPending;
	private ObfuscatedInt rewardCounter;
	private int rewardValue;
	private Hero rewardHero;
	private WeaponStats rewardGun;
	private int rewardType;

	public SlotReward()
	{
		rewardCounter = new ObfuscatedInt();
		reset();
	}

	private int pickWeightedScaled(ObfuscatedInt[] pWeight, ObfuscatedInt[] pReward, int pOffset, float pScale)
	{		
		// Weights are cumulative: rand runs from 1 to the weight at index length-1+pOffset, and
		// the first entry whose weight reaches rand wins. Example: weights 10, 30, 60, 100 with
		// pOffset -1 give rand 1..60, and a roll of 25 picks entry 1. A negative pOffset drops
		// that many top entries and must keep the index at 0 or above.
		int rand = MathUtils.random(1, pWeight[pWeight.length - 1 + pOffset].getValue());
		for (int i = 0; i <= pWeight.length - 1 + pOffset; i++)
		{
			if (rand <= pWeight[i].getValue())
			{
				// The scaled value is truncated, so 15 times 1.5 gives 22.
				return (int) (pReward[i].readValue() * pScale);
			}
		}
		
		// Reached only if no weight up to the limit reaches rand, for example when the weights do
		// not ascend.
		return (int) (pReward[0].readValue() * pScale);
	}
	
	private int pickWeighted(ObfuscatedInt[] pWeight, ObfuscatedInt[] pReward, int pOffset)
	{		
		return pickWeightedScaled(pWeight, pReward, pOffset, 1);
	}
	

	/**
	 * Level tiers of five: up to level 20, lower levels cut up to 4 top weight entries, and scale
	 * grows from 1 to 10 after level 55. Only the item branch uses the scale. Types 0 and 4 set
	 * nothing here; createReward handles them.
	 */
	private int applyReward(int pType)
	{
		int offset = 0;
		int offsetCount = -3;
		float scaleRewardValue = 1;
		// Example: level 12 falls in the up-to-15 tier, giving offset -2, offsetCount -1 and scale
		// 2.
		int currentLevel = GameSession.getInstance().getCurrentLevel();
		if(currentLevel <= 5) {
			offset = -4;
			offsetCount = -3;
		} else if(currentLevel <= 10) {
			offset = -3;
			offsetCount = -2;
			scaleRewardValue = 1.5f;
		} else if(currentLevel <= 15) {
			offset = -2;
			offsetCount = -1;
			scaleRewardValue = 2f;
		} else if(currentLevel <= 20) {
			offset = -1;
			offsetCount = 0;
			scaleRewardValue = 2.5f;
		} else if(currentLevel <= 25) {
			offset = 0;
			offsetCount = 0;
			scaleRewardValue = 3f;
		} else if(currentLevel <= 30) {
			offset = 0;
			offsetCount = 0;
			scaleRewardValue = 4f;
		} else if(currentLevel <= 35) {
			offset = 0;
			offsetCount = 0;
			scaleRewardValue = 5f;
		} else if(currentLevel <= 40) {
			offset = 0;
			offsetCount = 0;
			scaleRewardValue = 6f;
		} else if(currentLevel <= 45) {
			offset = 0;
			offsetCount = 0;
			scaleRewardValue = 7f;
		} else if(currentLevel <= 50) {
			offset = 0;
			offsetCount = 0;
			scaleRewardValue = 8f;
		} else if(currentLevel <= 55) {
			offset = 0;
			offsetCount = 0;
			scaleRewardValue = 9f;
		} else {
			offset = 0;
			offsetCount = 0;
			scaleRewardValue = 10f;
		}
		
		switch (pType)
		{
		case 1: // item
			setItem(pickWeightedScaled(itemRewards,itemChances, offset, scaleRewardValue));
			break;

		case 2: // cash
			// setItemId sets the type to cash. The count pick below then replaces the 1 that
			// createReward stored, and offsetCount trims that second table separately.
			setItemId(pickWeighted(cashRewards,
					coinRewards, offset));
			rewardCounter.storeValue(pickWeighted(cashChances, coinChances,
					offsetCount));
			break;

		case 3: // virtual coins
			setCoins(pickWeighted(rewardChances,
					heroRewards, offset));
			break;
		}
		// Returns the given type even when no case matched, and createReward passes it on as the
		// symbol to show.
		return pType;
	}
	
	
	public static WeaponStats getRewardGun() {
		Array<WeaponStats> guns = GameSession.getInstance().getWeaponBag()
				.getAllWeapons();
		int gunSize = guns.size;
		WeaponStats gun;
		int gunDamageMax = 0;
		for (int i = 0; i < gunSize; i++) {
			gun = guns.get(i);
			if (gun.getLevel() > 0) {
				int damage = gun.getRangeBonus();
				if (damage > gunDamageMax) {
					gunDamageMax = damage;
				}
			}
		}
		DebugLog.logInfo("SMReward::getRewardGun() damageMax = ",
				gunDamageMax);
		// Example: a best owned value of 50 gives a threshold of 60, and only inactive, upgradable
		// guns whose getMaxRangeValue exceeds 60 qualify.
		int maxDamage = (int) (gunDamageMax * 1.2f);
		int rand = MathUtils.random(0, 99);
		int rewardGunNum;
		if (rand < 90) {
			rewardGunNum = 1;
		} else {
			rewardGunNum = 2;
		}

		Array<WeaponStats> gunLocked = new Array<WeaponStats>();
		int count = 0;
		// In 90% of calls the scan stops at the first qualifying gun in bag order, and in 10% at
		// the second, so the random choice below is among at most two guns.
		for (int i = 0; i < gunSize && count < rewardGunNum; i++) {
			gun = guns.get(i);

			if (!gun.isActive() && gun.isUpgradeAvailable()) {
				int damage = gun.getMaxRangeValue();
				DebugLog.logInfo("SMReward::getRewardGun() gun.getId() = ",
						gun.getId() + " -- gun.getMaxDamagePerSecond() = ",
						damage);
				if (damage > maxDamage) {
					gunLocked.add(gun);
					count++;
				}
			}
		}
		int size = gunLocked.size;
		WeaponStats newGun = null;

		if (size > 0) {
			rand = MathUtils.random(0, size - 1);
			newGun = gunLocked.get(rand).copyGun();
			DebugLog.logInfo("SMReward::getRewardGun() - Random -->> ",
					newGun.getId());
		}
		if (newGun != null) {
			// Returns null when no gun qualifies, and createReward then falls back to an item.
			newGun.setCurrentLevel(1);
			return newGun;
		} else {
			return null;
		}
	}

	public static Hero getRewardHero() {
		Array<Hero> heroes = Hero.getHeroes();

		int size = heroes.size;
		Hero hero;

		int maxHeroScore = 0;

		for (int i = 0; i < size; i++) {
			hero = heroes.get(i);
			if (hero.getLevel() > 0) {
				int per = hero.getMaxUpgrades();
				DebugLog.logInfo("SMReward::getRewardHero() - hero[",
						hero.getName(), "].getHeroScore = ", per);
				if (per > maxHeroScore) {
					maxHeroScore = per;
				}
			}
		}
		// Uses the same scheme as getRewardGun with a 1.1 factor: a best getMaxUpgrades of 40
		// gives 44, which is compared against getNextUpgradeCost.
		int maxScore = (int) (maxHeroScore * 1.1f);
		DebugLog.logInfo("SMReward::getRewardHero() - maxScore = ",
				maxScore);
		int rand = MathUtils.random(0, 99);
		int rewardHeroNum;
		if (rand < 90) {
			rewardHeroNum = 1;
		} else {
			rewardHeroNum = 2;
		}

		// compare best hero
		Array<Hero> heroesLocked = new Array<Hero>();
		int count = 0;

		for (int i = 0; i < size && count < rewardHeroNum; i++) {
			hero = heroes.get(i);
			if (!hero.isActive() && hero.isUpgradeAvailable()) {
				int score = hero.getNextUpgradeCost();
				DebugLog.logInfo("SMReward::getRewardHero() hero.getID() = ",
						hero.getId() + " -- hero.getMaxHeroScore() = ",
						score);
				if (score > maxScore) {
					heroesLocked.add(hero);
					count++;
				}
			}
		}

		int lockSize = heroesLocked.size;
		DebugLog.logInfo("SMReward::getRewardHero() - lockSize = ",
				lockSize);
		Hero rnHero = null;
		if (lockSize > 0) {
			rand = MathUtils.random(0, lockSize - 1);
			// The hero returned by createNextLevel is set to level 1 before it is handed out.
			rnHero = heroesLocked.get(rand).createNextLevel();
			DebugLog.logInfo("SMReward::getRewardHero() - Random a hero -->> ",
					rnHero.getName());
		}
		if (rnHero != null) {
			rnHero.setCurrentLevel(1);
			return rnHero;
		} else {
			return null;
		}
	}

	public int getCount()
	{
		return rewardCounter.readValue();
	}
	
	public void setItem(int pItemId)
	{
		rewardCounter.storeValue(pItemId);
		rewardType = TYPE_ITEM;
	}
	
	public void setGun(WeaponStats pGun) {
		rewardGun = pGun;
		rewardType = TYPE_GUN;
	}
	
	public void setHero(Hero pHero)
	{
		rewardHero = pHero;
		rewardType = TYPE_HERO;
	}

	protected void setPending(boolean pPending)
	{
		rewardPending = pPending;
	}

	public int getType()
	{
		return rewardType ;
	}

	protected int createReward(boolean isFreeAnfFirstSpin)
	{
		reset();
		setPending(true);
		// The reward quantity defaults to 1. Hero and gun results keep it, while item, cash and
		// coin picks overwrite it.
		rewardCounter.storeValue(1);
		int rand;
		int type;
		int idx;
		int result;
		
		if(isFreeAnfFirstSpin) {
			idx = 0;
		} else {
			InfoData pauseData = GameSession.getInstance().getDataManager().getInfoData();
			
			if(pauseData.isRewardEnabled() && pauseData.isInterstitialEnabled()) {
				// Both InfoData flags select row 4, the reward flag alone row 3, the interstitial
				// flag alone row 2, and neither row 1. Row 0 is used only for the flag passed in.
				idx = 4;
			} else if(pauseData.isRewardEnabled()) {
				idx = 3;
			} else if(pauseData.isInterstitialEnabled()) {
				idx = 2;
			} else {
				idx = 1;
			}
		}
		
		// Clamps the row when rewardRatios has fewer rows than the flags ask for.
		if(idx > rewardRatios.length-1) {
			idx = rewardRatios.length-1;
		}
		
		if (GameConfig.isDebug())
		{
			DebugLog.logInfo("SMReward::createReward() - idx = ",idx," -- pFreeAndFirstSpin = ",isFreeAnfFirstSpin);
			String ratios = "";
			for(int i = 0; i < rewardRatios[idx].length; i++) {
				ratios += rewardRatios[idx][i].getValue() + ", ";
			}
			DebugLog.logInfo("SMReward::createReward() RATIO[idx] = ",ratios);
		}
		
		// Uses the same cumulative roll as pickWeightedScaled: the index of the first weight that
		// reaches rand is the reward type.
		rand = MathUtils.random(1, rewardRatios[idx][rewardRatios[idx].length-1].getValue());

		for(int i = 0; i < rewardRatios[idx].length; i++) {
			if(rand <= rewardRatios[idx][i].getValue()) {
				type = i;
				if(type == 4) {
					WeaponStats gun = getRewardGun();
					if(gun != null) {
						result = TYPE_GUN;
						setGun(gun);
						// Winning a gun turns the interstitial flag on, so later non-flagged spins
						// use row 2 or 4.
						GameSession.getInstance().getDataManager().getInfoData().setInterstitialEnabled(true);
					} else {
						// no gun available, fall back to an item
						result = applyReward(TYPE_ITEM);
					}
				} else if(type == 0){
					Hero hero = getRewardHero();
					if (hero != null) {
						setHero(hero);
						// Winning a hero turns the reward flag on, so later non-flagged spins use
						// row 3 or 4.
						GameSession.getInstance().getDataManager().getInfoData().setRewardEnabled(true);
						result = TYPE_HERO;
					} else {
						// no hero available, fall back to an item
						result = applyReward(TYPE_ITEM);
					}
				} else {
					result = applyReward(type);
				}
				return result;
			}
		}

		// Reached only when no weight in the row reaches rand.
		result = applyReward(TYPE_ITEM);
		return result;
	}

	public void setCoins(int pValue) {
		rewardCounter.storeValue(pValue);
		rewardType = TYPE_COINS;
	}
	
	public Hero getHero()
	{
		return rewardHero;
	}

	public void setItemId(int pItemId)
	{
		if (pItemId == 100)
		{
			// For the value 100, the stored id becomes 1 with a chance of 1 in 3 and 0 otherwise.
			int rand = MathUtils.random(0, 2);
			if (rand == 0)
			{
				rewardValue = 1;
			} else
			{
				rewardValue = 0;
			}
		} else
		{
			rewardValue = pItemId;
		}
		rewardType = TYPE_CASH;
	}

	public int getItemId()
	{
		return rewardValue;
	}
	
	public WeaponStats getGun()
	{
		return rewardGun;
	}

	public boolean isPending()
	{
		return rewardPending ;
	}

	protected void reset()
	{
		rewardHero = null;
		rewardValue = -1;
		rewardGun = null;
		rewardPending = false;
		// rewardType is left unchanged, so it keeps the previous spin's type until a setter runs.
		rewardCounter.storeValue(0);
	}
	
}
