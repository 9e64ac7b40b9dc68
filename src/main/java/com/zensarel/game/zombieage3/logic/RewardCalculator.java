/*
 * Computes in-game rewards: level-scaled coin amounts, weighted random picks from paired
 * cumulative-weight tables, daily and weekly pack lists, random drops from several roll methods,
 * shop offers, and piecewise-linear conversions between amounts. Most methods read the current
 * level and tuning values from the GameSession singleton, so the session must exist before they
 * are called. The coin and video reward rolls share a cached level and cached results, so a
 * preview call followed by a consuming call pays the same reward. The public weight and value
 * arrays are null until assigned, and every weighted pick needs them set first.
 */
package com.zensarel.game.zombieage3.logic;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.ObfuscatedInt;
import com.zensarel.game.zombieage3.effects.EntityFactory;
import com.zensarel.game.zombieage3.effects.ZombiePool;
import com.zensarel.game.zombieage3.gameplay.SlotManager;
import com.zensarel.game.zombieage3.gameplay.ItemSlot;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.WeaponBag;
import com.zensarel.game.zombieage3.weapon.data.GunData;
import com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats;
import com.zensarel.game.zombieage3.hero.Backup;
import com.zensarel.game.zombieage3.hero.BaseCharacter;
import com.zensarel.game.zombieage3.hero.Hero;
import com.zensarel.game.zombieage3.hero.SurvivorBase;
import com.zensarel.game.zombieage3.game.MissionManager;
import com.zensarel.game.zombieage3.game.ZombieSpawner;
import com.zensarel.game.zombieage3.mission.MissionChase;
import com.zensarel.game.zombieage3.multiplayer.NetworkConstants;
import com.zensarel.game.zombieage3.quest.Goal;
import com.zensarel.game.zombieage3.quest.GoalList;

import java.util.Calendar;

public class RewardCalculator {

	/**
	 * Cumulative thresholds on a 1..1000 roll for rollVideoReward: a roll at or below entry 0
	 * gives coins, at or below entry 1 gives items, and anything higher gives the fallback goal;
	 * entry 0 must not exceed entry 1.
	 */
	public static ObfuscatedInt[] videoChances;
	/**
	 * Ascending cumulative weights paired index by index with coinValues; the last entry is the
	 * top of the draw in pickWeightedValue, so both arrays need the same length.
	 */
	public static ObfuscatedInt[] coinWeights;
	public static ObfuscatedInt[] coinValues;
	/**
	 * Same layout as coinWeights and coinValues, used for the item amount of a video reward.
	 */
	public static ObfuscatedInt[] itemWeights;
	public static ObfuscatedInt[] itemValues;

	/**
	 * Last rolled video reward, kept until a consuming call clears it or the level changes.
	 */
	private static Goal cachedVideoReward = null;
	/**
	 * Last rolled coin reward; zero or less means nothing is cached and the next call rolls again.
	 */
	private static int cachedCoinReward = 0;
	/**
	 * Level at which the cached rewards were rolled; both roll methods write it, so one of them
	 * updating it hides a level change from the other.
	 */
	private static int cachedLevel = 0;

	/**
	 * Converts units to pixels at three units per zone width; scaleToUnits reverses it, rounding
	 * any fraction up.
	 */
	public static float scaleFromUnits(float units) {
		return units * BaseCharacter.ZONE_WIDTH / 3f;
	}

	/**
	 * 1000 * 100 / 10800 reduces to about 9.26 pixels per centimetre before SCALE_FACTOR, so 1.08
	 * cm gives exactly 10 * SCALE_FACTOR.
	 */
	public static float scaleToPixels(float cm) {
		return 1000f * cm * 100f * RGame.SCALE_FACTOR / 10800f;
	}

	public static int scaleToUnits(float pixels) {
		return (int) Math.ceil(pixels * 3 / BaseCharacter.ZONE_WIDTH);
	}

	/**
	 * Base amount grows with mission progress and level, is clamped into the session's drop range,
	 * then jittered by up to 20 percent either way. Example: progress 100 adds 4 and level 10 adds
	 * 15, so base 19 if inside the range, and a spread of 3 gives 16 to 22.
	 */
	public static int calcRandomCoinAmount() {
		int baseAmount = 0;
		if (MissionManager.getInstance() != null) {
			// Integer division, so progress under 25 adds nothing. The null check covers only the
			// manager, so a current mission is still needed.
			baseAmount += MissionManager.getInstance().getCurrent().getProgress2() / 25;
		}
		baseAmount += GameSession.getInstance().getCurrentLevel() * 3 / 2;

		int rmin = GameSession.getMinDropCoins();
		int rmax = GameSession.getMaxDropCoins();

		if (baseAmount < rmin) {
			baseAmount = rmin;
		} else if (baseAmount > rmax) {
			baseAmount = rmax;
		}

		// add some randomizer to the reward
		int random = (int) (baseAmount * 0.20f);

		// MathUtils.random(int, int) includes both ends; a base under 5 gives a spread of zero and
		// no jitter.
		return baseAmount + MathUtils.random(-random, random);
	}

	/**
	 * Rolls a level-scaled coin amount and caches it, so repeated calls return the same amount
	 * until consume is true or the level changes. Pass false to show the amount and true when
	 * paying it out.
	 */
	public static int rollCoinReward(boolean consume) {
		int level = GameSession.getInstance().getCurrentLevel();
		if (level != cachedLevel || cachedCoinReward <= 0) {
			cachedLevel = level;
			// Example with base 100 at level 5: minCoin = 100 + 400 / 2 = 300, offSet = 400, and
			// xp = (3 * 400 / 40 + 300) / 5 = 66 before the weighted multiplier. At level 1 offSet
			// is 0 and xp is base / 5.
			int minCoin = GameSession.getVideoCoinBase() + GameSession.getVideoCoinBase() * (level - 1) / 2;
			int offSet = GameSession.getVideoCoinBase() * (level - 1);

			int xp = ((level - 2) * offSet / 40 + minCoin) / 5;

			int videoCount = GameSession.getInstance().getDataManager().getRewardData().getVideoCount();

			DebugLog.logInfo("InfoData::calcValueOfCoinReward() - videoCount = ", videoCount);

			int coinValue;
			if (videoCount < 0) { // restrict the pick to the higher tiers
				// Index 2 limits the draw to values above chances[1], so only entries 2 and up can
				// be picked.
				coinValue = xp * pickWeightedValue(coinWeights, coinValues, 2);

				DebugLog.logInfo("InfoData::calcValueOfCoinReward() - coinValue = ", coinValue);
			} else {
				coinValue = xp * pickWeightedValue(coinWeights, coinValues);
			}

			// A quarter either way, e.g. 1000 gives 750 to 1250.
			int rmin = coinValue / 4;

			int rand = coinValue + MathUtils.random(-rmin, rmin);

			// Rounds to the nearest 50 with a floor of 100: 1234 becomes 1250, and anything at or
			// below 100 becomes 100.
			cachedCoinReward = rand > 100 ? Math.round(rand / 50f) * 50 : 100;
		}

		int coinReward = cachedCoinReward;

		// Clearing only after reading lets a caller that previewed with false and then consumes
		// with true get the same amount.
		if (consume) {
			cachedCoinReward = 0;
		}

		return coinReward;
	}

	/**
	 * Rolls a coin, item or fallback goal. A non-consuming call always rolls anew and stores the
	 * result; a consuming call reuses that stored goal at the same level and then clears it, so a
	 * preview followed by a consume pays what was shown.
	 */
	public static Goal rollVideoReward(boolean consume) {
		int playerLevel = GameSession.getInstance().getCurrentLevel();
		if (cachedVideoReward == null || !consume || playerLevel != cachedLevel) {
			cachedLevel = playerLevel;

			int minCoin = GameSession.getVideoCoinBase() + (GameSession.getVideoCoinBase() * (playerLevel - 1) / 2);
			int offSet = (GameSession.getVideoCoinBase() * (playerLevel - 1));

			// Same level curve as rollCoinReward but without the division by 5; base 100 at level
			// 5 gives 330.
			int xp = (playerLevel - 2) * offSet / 40 + minCoin;

			int rand = MathUtils.random(1, 1000);

			DebugLog.logInfo("InfoData::calcValueOfVideoReward() - videoCount = ", GameSession.getInstance().getDataManager().getRewardData().getVideoCount());
			if (rand <= videoChances[0].getValue()) { // coin
				// Multiplies by a weighted pick, then jitters by up to a quarter either way.
				xp *= pickWeightedValue(coinWeights, coinValues);
				int rmin = xp / 4;
				rand = MathUtils.random(-rmin, rmin);

				xp = xp + rand;

				// Rounded to the nearest 50 with a floor of 500: 1240 becomes 1250, and anything
				// at or below 500 becomes 500.
				cachedVideoReward = Goal.createKind0(0, xp > 500 ? Math.round(xp / 50f) * 50 : 500);

			} else if (rand <= videoChances[1].getValue()) { // item reward
				// The item amount comes from the item tables alone; the level curve above is not
				// used here.
				cachedVideoReward = Goal.createKind1(0, pickWeightedValue(itemWeights, itemValues));

			} else {
				// Rolls above both thresholds give a kind 3 goal with amount 1.
				cachedVideoReward = Goal.createKind3(0, 1);
			}
		}

		// Returns a copy so the caller can change it without altering the cached goal.
		Goal videoReward = new Goal(0).copyFrom(cachedVideoReward);

		if (consume) {
			cachedVideoReward = null;
		}

		return videoReward;
	}

	public static int pickWeightedValue(ObfuscatedInt[] chances, ObfuscatedInt[] values) {
		return pickWeightedValue(chances, values, 0);
	}

	/**
	 * Thresholds must ascend. The draw runs from just above the threshold before excludedIndex up
	 * to the last threshold, and the first threshold at or above it wins. Example: chances {50,
	 * 80, 100}; with index 0 a draw of 60 returns values[1]; with index 2 the draw is 81 to 100
	 * and always returns values[2]. Out-of-range indexes are clamped.
	 */
	public static int pickWeightedValue(ObfuscatedInt[] chances, ObfuscatedInt[] values, int excludedIndex) {

		if (excludedIndex < 0) {
			excludedIndex = 0;
		} else if (excludedIndex > chances.length - 1) {
			excludedIndex = chances.length - 1;
		}

		int rand = excludedIndex == 0 ? MathUtils.random(1, chances[chances.length - 1].getValue()) : MathUtils.random(chances[excludedIndex - 1].getValue() + 1, chances[chances.length - 1].getValue());

		for (int i = excludedIndex; i <= chances.length - 1; i++) {
			if (rand <= chances[i].getValue()) {
				return values[i].getValue();
			}
		}

		// this should not happen
		return values[0].getValue();
	}

	/**
	 * Builds five daily pack tiers from the daily tuning values; each tier pays more coins than
	 * the last and later tiers add items and guns. Example with base 1000 at level 5: minCoin
	 * 3000, offSet 4000, coinValue 3000 + 3 * 4000 / 80 = 3150.
	 */
	public static Array<GoalList> buildDailyPacks() {
		Array<GoalList> packRewards = new Array<GoalList>();

		int level = GameSession.getInstance().getCurrentLevel();

		int minCoin = GameSession.getDailyPackCoinBase() + GameSession.getDailyPackCoinBase() * (level - 1) / 2;
		int offSet = (GameSession.getDailyPackCoinBase() * (level - 1));

		int coinValue = minCoin + (level - 2) * offSet / 80;

		// Values up to 5000 become 5000; larger ones are rounded to the nearest 500, so 6240
		// becomes 6000.
		if (coinValue > 5000) {
			coinValue = Math.round(coinValue / 500f) * 500;
		} else {
			coinValue = 5000;
		}

		// Tier 4 gets this gun count and tier 5 three times it.
		int gunCount = GameSession.getDailyPackGunCount();
		int gunCount3 = gunCount * 3;

		int baseItemCount = GameSession.getDailyPackItemBase();

		int coinValue2 = coinValue * 2;
		int coinValue5 = coinValue * 5;
		int coinValue10 = coinValue * 10;
		int coinValue15 = coinValue * 15;
		int coinValue25 = coinValue * 25;

		// Tier n picks a random id from row n - 1 of chestItemIds; its count is base * n divided
		// by that item's min level, at least 1. Example: base 10, tier 2, min level 3 gives 6.
		int gIDLevel1Obstacle = chestItemIds[0][MathUtils.random(0, chestItemIds[0].length - 1)];
		int itemCountLevel1Obstacle = baseItemCount / GameSession.getInstance().getBoard().getItem(gIDLevel1Obstacle).getMinLevel();

		if (itemCountLevel1Obstacle < 1) {
			itemCountLevel1Obstacle = 1;
		}

		int gIDLevel2Obstacle = chestItemIds[1][MathUtils.random(0, chestItemIds[1].length - 1)];
		int itemCountLevel2Obstacle = (baseItemCount * 2) / GameSession.getInstance().getBoard().getItem(gIDLevel2Obstacle).getMinLevel();

		if (itemCountLevel2Obstacle < 1) {
			itemCountLevel2Obstacle = 1;
		}

		int gIDLevel3Obstacle = chestItemIds[2][MathUtils.random(0, chestItemIds[2].length - 1)];
		int itemCountLevel3Obstacle = (baseItemCount * 3) / GameSession.getInstance().getBoard().getItem(gIDLevel3Obstacle).getMinLevel();

		if (itemCountLevel3Obstacle < 1) {
			itemCountLevel3Obstacle = 1;
		}

		int gIDLevel4Obstacle = chestItemIds[3][MathUtils.random(0, chestItemIds[3].length - 1)];
		int itemCountLevel4Obstacle = (baseItemCount * 4) / GameSession.getInstance().getBoard().getItem(gIDLevel4Obstacle).getMinLevel();

		if (itemCountLevel4Obstacle < 1) {
			itemCountLevel4Obstacle = 1;
		}

		// Tiers pay 2, 5, 10, 15 and 25 times the coin value, in that order.
		packRewards.add(GoalList.create(0).addCoinGoal(coinValue2));

		packRewards.add(GoalList.create(0).addKind2Goal(gIDLevel1Obstacle, itemCountLevel1Obstacle).addCoinGoal(coinValue5));

		packRewards.add(GoalList.create(0).addKind2Goal(gIDLevel2Obstacle, itemCountLevel2Obstacle).addCoinGoal(coinValue10));

		packRewards.add(GoalList.create(0).addItemGoal(gunCount).addKind2Goal(gIDLevel3Obstacle, itemCountLevel3Obstacle).addCoinGoal(coinValue15));

		packRewards.add(GoalList.create(0).addItemGoal(gunCount3).addKind2Goal(gIDLevel4Obstacle, itemCountLevel4Obstacle).addCoinGoal(coinValue25));

		return packRewards;
	}

	/**
	 * Same five tiers as buildDailyPacks, using the weekly tuning values and a coin floor of 7500
	 * instead of 5000.
	 */
	public static Array<GoalList> buildWeeklyPacks() {
		Array<GoalList> packRewards = new Array<GoalList>();

		int level = GameSession.getInstance().getCurrentLevel();

		int minCoin = GameSession.getWeeklyPackCoinBase() + GameSession.getWeeklyPackCoinBase() * (level - 1) / 2;
		int offSet = (GameSession.getWeeklyPackCoinBase() * (level - 1));

		int coinValue = minCoin + (level - 2) * offSet / 80;

		if (coinValue > 7500) {
			coinValue = Math.round(coinValue / 500f) * 500;
		} else {
			coinValue = 7500;
		}

		int gunCount = GameSession.getWeeklyPackGunCount();
		int gunCount3 = gunCount * 3;

		int baseItemCount = GameSession.getWeeklyPackItemBase();

		int coinValue2 = coinValue * 2;
		int coinValue5 = coinValue * 5;
		int coinValue10 = coinValue * 10;
		int coinValue15 = coinValue * 15;
		int coinValue25 = coinValue * 25;

		int gIDLevel1Obstacle = chestItemIds[0][MathUtils.random(0, chestItemIds[0].length - 1)];
		int itemCountLevel1Obstacle = baseItemCount / GameSession.getInstance().getBoard().getItem(gIDLevel1Obstacle).getMinLevel();

		if (itemCountLevel1Obstacle < 1) {
			itemCountLevel1Obstacle = 1;
		}

		int gIDLevel2Obstacle = chestItemIds[1][MathUtils.random(0, chestItemIds[1].length - 1)];
		int itemCountLevel2Obstacle = (baseItemCount * 2) / GameSession.getInstance().getBoard().getItem(gIDLevel2Obstacle).getMinLevel();

		if (itemCountLevel2Obstacle < 1) {
			itemCountLevel2Obstacle = 1;
		}

		int gIDLevel3Obstacle = chestItemIds[2][MathUtils.random(0, chestItemIds[2].length - 1)];
		int itemCountLevel3Obstacle = (baseItemCount * 3) / GameSession.getInstance().getBoard().getItem(gIDLevel3Obstacle).getMinLevel();

		if (itemCountLevel3Obstacle < 1) {
			itemCountLevel3Obstacle = 1;
		}

		int gIDLevel4Obstacle = chestItemIds[3][MathUtils.random(0, chestItemIds[3].length - 1)];
		int itemCountLevel4Obstacle = (baseItemCount * 4) / GameSession.getInstance().getBoard().getItem(gIDLevel4Obstacle).getMinLevel();

		if (itemCountLevel4Obstacle < 1) {
			itemCountLevel4Obstacle = 1;
		}

		packRewards.add(GoalList.create(0).addCoinGoal(coinValue2));

		packRewards.add(GoalList.create(0).addKind2Goal(gIDLevel1Obstacle, itemCountLevel1Obstacle).addCoinGoal(coinValue5));

		packRewards.add(GoalList.create(0).addKind2Goal(gIDLevel2Obstacle, itemCountLevel2Obstacle).addCoinGoal(coinValue10));

		packRewards.add(GoalList.create(0).addItemGoal(gunCount).addKind2Goal(gIDLevel3Obstacle, itemCountLevel3Obstacle).addCoinGoal(coinValue15));

		packRewards.add(GoalList.create(0).addItemGoal(gunCount3).addKind2Goal(gIDLevel4Obstacle, itemCountLevel4Obstacle).addCoinGoal(coinValue25));

		return packRewards;
	}

	public static final int obstacleItemIds[][] = {
		{
			0, 8, 1, 4
		},
		{
			1, 4, 9, 5
		},
		{
			9, 5, 3, 10
		},
		{
			9, 3, 10
		}
	};

	/**
	 * Row index is the pack tier; rows may differ in length because a random index is drawn within
	 * each row.
	 */
	public static final int chestItemIds[][] = {
		{
			0, 8
		},
		{
			1, 4, 2
		},
		{
			9, 5
		},
		{
			3, 10
		}
	};

	/**
	 * Rows are indexed by the kind argument of createRandomItem, so only kinds 0 to 2 are valid.
	 */
	public static final int rareItemIds[][] = {
		{
			0, 1, 8
		},
		{
			4, 2, 5
		},
		{
			9, 3, 10
		}
	};

	/**
	 * Splits cdTime into rewardLevel equal slices, counts whole slices covered by cdTime -
	 * startTime and returns the slices left, never below 1. Example: cdTime 600, rewardLevel 3,
	 * startTime 100: slice 200, passed 500, 2 slices, result 1. rewardLevel must be positive and
	 * no larger than cdTime, or a long division by zero throws ArithmeticException.
	 */
	public static int calcRemainingTime(long startTime, int rewardLevel, long cdTime) {
		long duration = cdTime / rewardLevel;
		long passedDuration = cdTime - startTime;
		long current = (passedDuration) / (duration);

		return (int) Math.max(1, rewardLevel - current);
	}

	/**
	 * Only level is compared with the session's limit; coin and gold do not change the result.
	 */
	public static boolean isBelowLimit(int coin, int gold, int level) {
		return level < GameSession.getLevelLimit();
	}

	/**
	 * Returns 0 for any input.
	 */
	public static int calcLimitPenalty(int coin, int gold, int level) {
		return 0;
	}

	/**
	 * Rolls 0 to 99 once and splits the range: below chestRatio a type 1 slot of 50 or 100, below
	 * 60 coins, below 67 a conditional rare item with coins as fallback, and from 67 up a gun drop
	 * or null. A chestRatio of 12, for example, leaves 12 rolls for the type 1 slot and 48 for
	 * coins.
	 */
	public static ItemSlot rollDropReward() {
		int rand = MathUtils.random(0, 99);

		int chestRatio = 0;

		WeaponBag weapons = GameSession.getInstance().getWeaponBag();
		WeaponStats gun1 = weapons.getEquippedGun(0);
		WeaponStats gun2 = weapons.getEquippedGun(1);
		WeaponStats gun3 = weapons.getEquippedGun(2);
		// Mean ratio of each equipped gun's range bonus to its base range times the session power
		// scale, over those of the three slots that hold a gun.
		float avgSuitability = 0;
		float count = 0;
		if (gun1 != null) {
			avgSuitability += gun1.getRangeBonus() / ((float) gun1.getBaseRangeValue() * GameSession.getInstance().getPowerScale());
			count++;
		}
		if (gun2 != null) {
			avgSuitability += gun2.getRangeBonus() / ((float) gun2.getBaseRangeValue() * GameSession.getInstance().getPowerScale());
			count++;
		}
		if (gun3 != null) {
			avgSuitability += gun3.getRangeBonus() / ((float) gun3.getBaseRangeValue() * GameSession.getInstance().getPowerScale());
			count++;
		}
		// Lower average ratios give a larger chestRatio: above 0.75 gives 0, above 0.5 gives 4,
		// else 8. A sum of exactly 0, as with no gun equipped, gives 12; a negative sum leaves 0.
		if (avgSuitability > 0 && count > 0) {
			avgSuitability /= count;

			if (avgSuitability > 0.75f) {
				chestRatio = 0;
			} else if (avgSuitability > 0.5f) {
				chestRatio = 4;
			} else {
				chestRatio = 8;
			}
		} else if (avgSuitability == 0) {
			chestRatio = 12;
		}

		// early levels skip this branch while unlock 4 is set
		if (GameSession.getInstance().getCurrentLevel() < 4 && GameSession.getInstance().getUnlockData().getFlag(4)) {
			chestRatio = 0;
		}

		if (rand < chestRatio) {
			int itemCount = 2;
			// The initial 2 serves as a threshold: random 0..9 is below it two times in ten, so
			// 100 has a 20 percent chance and 50 an 80 percent chance.
			if (itemCount > MathUtils.random(0, 9)) {
				itemCount = 100;
			} else {
				itemCount = 50;
			}

			return new ItemSlot(1, null, itemCount);
		} else if (rand < 60) {
			int coinValue = calcRandomCoinAmount();

			return new ItemSlot(2, null, coinValue);
		} else if (rand < 67) {
			// The item is granted only when the condition for its getMaxLevel2 code holds; codes
			// not listed below are always granted.
			GunData rareItem = GameBalance.randomRareItem();
			boolean hasReward = false;

			if (rareItem != null) {
				// Code 3 needs the hero, backup or chaser below 75 percent of its maximum, checked
				// in that order; below level 4 with unlock flag 5 set it is refused regardless.
				if (rareItem.getMaxLevel2() == 3) {
					Hero hero = EntityFactory.getInstance().getHero();

					if (hero != null && hero.getStatA() < hero.getStatB() * 0.75f) {
						hasReward = true;
					}

					if (!hasReward) {
						Backup backup = EntityFactory.getInstance().getBackup();

						if (backup != null && !backup.isDead() && backup.getStatA() < backup.getStatB() * 0.75f) {
							hasReward = true;
						}
					}

					if (!hasReward) {
						ZombieSpawner mission = MissionManager.getInstance().getCurrent();

						if (mission instanceof MissionChase) {
							SurvivorBase chaser = ((MissionChase) mission).getChaser();

							if (chaser != null && !chaser.isDead() && chaser.getHp() < chaser.getMaxHp() * 0.75f) {
								hasReward = true;
							}
						}
					}

					if (GameSession.getInstance().getCurrentLevel() < 4 && GameSession.getInstance().getUnlockData().getFlag(5)) {
						hasReward = false;
					}
				} else if (rareItem.getMaxLevel2() == 9) {
					// Needs more than three live zombies, so exactly three refuses it.
					if (ZombiePool.getInstance().getAliveZombies().size > 3) {
						hasReward = true;
					}
				} else if (rareItem.getMaxLevel2() == 2) {
					// Codes 2, 5, 4 and 10 are granted only while the hero lacks the matching
					// state: burn time above zero, speed boost, shield or frenzy.
					if (EntityFactory.getInstance().getHero().getBurnTime() <= 0) {
						hasReward = true;
					}
				} else if (rareItem.getMaxLevel2() == 5) {
					if (!EntityFactory.getInstance().getHero().isSpeedBoosted()) {
						hasReward = true;
					}
				} else if (rareItem.getMaxLevel2() == 4) {
					if (!EntityFactory.getInstance().getHero().isShielded()) {
						hasReward = true;
					}
				} else if (rareItem.getMaxLevel2() == 10) {
					if (!EntityFactory.getInstance().getHero().isFrenzy()) {
						hasReward = true;
					}
				} else {
					hasReward = true;
				}
			}

			if (hasReward) {
				return new ItemSlot(0, rareItem, 1);
			}

			// A null or refused rare item falls back to coins, so this range always returns a
			// slot.
			int coinValue = calcRandomCoinAmount();

			return new ItemSlot(2, null, coinValue);
		} else {
			// Gun drops happen only with mode 0 and mission progress strictly between 5 and
			// 95. Otherwise the roll gives nothing.
			if (NetworkConstants.mode == 0) {
				float missionProgress = MissionManager.getInstance().getCurrent().getProgressPercent();

				DebugLog.logInfo("LogicGeneral::calcRewardForBreakingAnObstacle() - missionProgress = ", missionProgress);

				if (missionProgress > 5 && missionProgress < 95) {
					// A null gun from the bag makes the whole roll return null.
					WeaponStats item = GameSession.getInstance().getWeaponBag().getGunDrop();

					if (item != null) {
						return new ItemSlot(3, item, 1);
					}
				}
			}
		}

		return null;
	}

	/**
	 * Same split as rollDropReward with different ranges: rolls from chestRatio to 59 return null,
	 * 60 to 64 try an item from the general item pool with no coin fallback, and 65 up try a gun
	 * drop. Unlike rollDropReward, unlock flag 4 does not zero chestRatio.
	 */
	public static ItemSlot rollFreeReward() {
		int rand = MathUtils.random(0, 99);

		int chestRatio = 0;

		WeaponBag weapons = GameSession.getInstance().getWeaponBag();
		WeaponStats gun1 = weapons.getEquippedGun(0);
		WeaponStats gun2 = weapons.getEquippedGun(1);
		WeaponStats gun3 = weapons.getEquippedGun(2);
		float avgSuitability = 0;
		float count = 0;
		if (gun1 != null) {
			avgSuitability += gun1.getRangeBonus() / ((float) gun1.getBaseRangeValue() * GameSession.getInstance().getPowerScale());
			count++;
		}
		if (gun2 != null) {
			avgSuitability += gun2.getRangeBonus() / ((float) gun2.getBaseRangeValue() * GameSession.getInstance().getPowerScale());
			count++;
		}
		if (gun3 != null) {
			avgSuitability += gun3.getRangeBonus() / ((float) gun3.getBaseRangeValue() * GameSession.getInstance().getPowerScale());
			count++;
		}
		if (avgSuitability > 0 && count > 0) {
			avgSuitability /= count;

			if (avgSuitability > 0.75f) {
				chestRatio = 0;
			} else if (avgSuitability > 0.5f) {
				chestRatio = 4;
			} else {
				chestRatio = 8;
			}
		} else if (avgSuitability == 0) {
			chestRatio = 12;
		}

		if (rand < chestRatio) {
			int itemCount = 2;
			if (itemCount > MathUtils.random(0, 9)) {
				itemCount = 100;
			} else {
				itemCount = 50;
			}

			return new ItemSlot(1, null, itemCount);
		} else if (rand < 60) {
			// No reward for this range.
			return null;
		} else if (rand < 65) {
			GunData item = GameBalance.randomItemReward();

			if (item != null) {
				boolean hasReward = false;

				if (item.getMaxLevel2() == 3) {
					Hero hero = EntityFactory.getInstance().getHero();

					if (hero != null && hero.getStatA() < hero.getStatB() * 0.75f) {
						hasReward = true;
					}

					if (!hasReward) {
						Backup backup = EntityFactory.getInstance().getBackup();

						if (backup != null && !backup.isDead() && backup.getStatA() < backup.getStatB() * 0.75f) {
							hasReward = true;
						}
					}

					if (!hasReward) {
						ZombieSpawner mission = MissionManager.getInstance().getCurrent();

						if (mission instanceof MissionChase) {
							SurvivorBase chaser = ((MissionChase) mission).getChaser();

							if (chaser != null && !chaser.isDead() && chaser.getHp() < chaser.getMaxHp() * 0.75f) {
								hasReward = true;
							}
						}
					}

					if (GameSession.getInstance().getCurrentLevel() < 4 && GameSession.getInstance().getUnlockData().getFlag(5)) {
						hasReward = false;
					}
				} else if (item.getMaxLevel2() == 9) {
					if (ZombiePool.getInstance().getAliveZombies().size > 3) {
						hasReward = true;
					}
				} else if (item.getMaxLevel2() == 2) {
					if (EntityFactory.getInstance().getHero().getBurnTime() <= 0) {
						hasReward = true;
					}
				} else if (item.getMaxLevel2() == 5) {
					if (!EntityFactory.getInstance().getHero().isSpeedBoosted()) {
						hasReward = true;
					}
				} else if (item.getMaxLevel2() == 4) {
					if (!EntityFactory.getInstance().getHero().isShielded()) {
						hasReward = true;
					}
				} else if (item.getMaxLevel2() == 10) {
					if (!EntityFactory.getInstance().getHero().isFrenzy()) {
						hasReward = true;
					}
				} else {
					hasReward = true;
				}

				// A refused item gives null rather than a fallback.
				if (hasReward) {
					return new ItemSlot(0, item, 1);
				}
			}
		} else {
			if (NetworkConstants.mode == 0) {
				float missionProgress = MissionManager.getInstance().getCurrent().getProgressPercent();

				DebugLog.logInfo("LogicGeneral::calcRewardForBreakingAnObstacle() - missionProgress = ", missionProgress);

				if (missionProgress > 5 && missionProgress < 95) {
					WeaponStats item = GameSession.getInstance().getWeaponBag().getGunDrop();

					if (item != null) {
						return new ItemSlot(3, item, 1);
					}
				}
			}
		}

		return null;
	}

	/**
	 * Same as rollFreeReward except that rolls 60 to 64 draw from the rare item pool.
	 */
	public static ItemSlot rollChestReward() {
		int rand = MathUtils.random(0, 99);

		int chestRatio = 0;

		WeaponBag weapons = GameSession.getInstance().getWeaponBag();
		WeaponStats gun1 = weapons.getEquippedGun(0);
		WeaponStats gun2 = weapons.getEquippedGun(1);
		WeaponStats gun3 = weapons.getEquippedGun(2);
		float avgSuitability = 0;
		float count = 0;
		if (gun1 != null) {
			avgSuitability += gun1.getRangeBonus() / ((float) gun1.getBaseRangeValue() * GameSession.getInstance().getPowerScale());
			count++;
		}
		if (gun2 != null) {
			avgSuitability += gun2.getRangeBonus() / ((float) gun2.getBaseRangeValue() * GameSession.getInstance().getPowerScale());
			count++;
		}
		if (gun3 != null) {
			avgSuitability += gun3.getRangeBonus() / ((float) gun3.getBaseRangeValue() * GameSession.getInstance().getPowerScale());
			count++;
		}
		if (avgSuitability > 0 && count > 0) {
			avgSuitability /= count;

			if (avgSuitability > 0.75f) {
				chestRatio = 0;
			} else if (avgSuitability > 0.5f) {
				chestRatio = 4;
			} else {
				chestRatio = 8;
			}
		} else if (avgSuitability == 0) {
			chestRatio = 12;
		}

		if (rand < chestRatio) {
			int itemCount = 2;
			if (itemCount > MathUtils.random(0, 9)) {
				itemCount = 100;
			} else {
				itemCount = 50;
			}

			return new ItemSlot(1, null, itemCount);
		} else if (rand < 60) {
			return null;
		} else if (rand < 65) {
			GunData rareItem = GameBalance.randomRareItem();

			if (rareItem != null) {
				boolean hasReward = false;

				if (rareItem.getMaxLevel2() == 3) {
					Hero hero = EntityFactory.getInstance().getHero();

					if (hero != null && hero.getStatA() < hero.getStatB() * 0.75f) {
						hasReward = true;
					}

					if (!hasReward) {
						Backup backup = EntityFactory.getInstance().getBackup();

						if (backup != null && !backup.isDead() && backup.getStatA() < backup.getStatB() * 0.75f) {
							hasReward = true;
						}
					}

					if (!hasReward) {
						ZombieSpawner mission = MissionManager.getInstance().getCurrent();

						if (mission instanceof MissionChase) {
							SurvivorBase chaser = ((MissionChase) mission).getChaser();

							if (chaser != null && !chaser.isDead() && chaser.getHp() < chaser.getMaxHp() * 0.75f) {
								hasReward = true;
							}
						}
					}

					if (GameSession.getInstance().getCurrentLevel() < 4 && GameSession.getInstance().getUnlockData().getFlag(5)) {
						hasReward = false;
					}
				} else if (rareItem.getMaxLevel2() == 9) {
					if (ZombiePool.getInstance().getAliveZombies().size > 3) {
						hasReward = true;
					}
				} else if (rareItem.getMaxLevel2() == 2) {
					if (EntityFactory.getInstance().getHero().getBurnTime() <= 0) {
						hasReward = true;
					}
				} else if (rareItem.getMaxLevel2() == 5) {
					if (!EntityFactory.getInstance().getHero().isSpeedBoosted()) {
						hasReward = true;
					}
				} else if (rareItem.getMaxLevel2() == 4) {
					if (!EntityFactory.getInstance().getHero().isShielded()) {
						hasReward = true;
					}
				} else if (rareItem.getMaxLevel2() == 10) {
					if (!EntityFactory.getInstance().getHero().isFrenzy()) {
						hasReward = true;
					}
				} else {
					hasReward = true;
				}

				if (hasReward) {
					return new ItemSlot(0, rareItem, 1);
				}
			}
		} else {
			if (NetworkConstants.mode == 0) {
				float missionProgress = MissionManager.getInstance().getCurrent().getProgressPercent();

				DebugLog.logInfo("LogicGeneral::calcRewardForBreakingAnObstacle() - missionProgress = ", missionProgress);

				if (missionProgress > 5 && missionProgress < 95) {
					WeaponStats item = GameSession.getInstance().getWeaponBag().getGunDrop();

					if (item != null) {
						return new ItemSlot(3, item, 1);
					}
				}
			}
		}

		return null;
	}

	/**
	 * Draws a special item and grants it only by its code: 11 when the hero's statA is below a
	 * third of statB, or below two thirds on a coin flip; 13 when the hero is not stunned. Any
	 * other code, a null item, or no hero for code 11 returns null.
	 */
	public static ItemSlot rollRareReward() {
		GunData rareItem = GameBalance.randomSpecialItem();
		ItemSlot reward = null;

		if (rareItem != null) {
			boolean hasReward = false;

			if (rareItem.getMaxLevel2() == 11) {
				Hero hero = EntityFactory.getInstance().getHero();

				if (hero != null) {
					if (hero.getStatA() < hero.getStatB() * 0.33f) {
						hasReward = true;
					} else {
						// Only reached at or above one third, so this band is granted half the
						// time.
						if (hero.getStatA() < hero.getStatB() * 0.67f && MathUtils.randomBoolean()) {
							hasReward = true;
						}
					}
				}
			} else if (rareItem.getMaxLevel2() == 13) {
				if (!EntityFactory.getInstance().getHero().isStunned()) {
					hasReward = true;
				}
			}

			if (hasReward) {
				reward = new ItemSlot(0, rareItem, 1);
			}
		}

		return reward;
	}

	/**
	 * Picks a random id from row kind of rareItemIds; count is totalCoinValue divided by that
	 * item's min level, at least 1. Example: 30 with min level 7 gives 4, and 30 with min level 40
	 * gives 1.
	 */
	private static Goal createRandomItem(int type, int kind, int totalCoinValue) {
		int rand = MathUtils.random(0, rareItemIds[kind].length - 1);
		int itemID = rareItemIds[kind][rand];

		int count = totalCoinValue / GameSession.getInstance().getBoard().getItem(itemID).getMinLevel();

		if (count < 1) {
			count = 1;
		}

		return Goal.createKind2(type, itemID, count);
	}

	/**
	 * Type 1 is medium, 2 is large, and any other value small.
	 */
	public static int pickBoxValue(int type) {
		if (type == 1) {
			return GameSession.getMediumBoxValue();
		} else if (type == 2) {
			return GameSession.getLargeBoxValue();
		}
		return GameSession.getSmallBoxValue();
	}

	/**
	 * Adds three kind 2 goals of count 1 to goals and returns the cost. The special path costs 10,
	 * 20 or 30 for box types 0 to 2; otherwise type 0 costs 20, type 1 costs 30 and any other type
	 * 50.
	 */
	public static int fillBoxReward(GoalList goals, int boxType, boolean special) {
		int cost;
		if (special) {
			SlotManager board = GameSession.getInstance().getBoard();
			float zoneSize = BaseCharacter.ZONE_WIDTH;
			int boxValue = pickBoxValue(boxType);
			// scaleFromUnits multiplies by ZONE_WIDTH / 3 and this divides by ZONE_WIDTH, so scale
			// is boxValue / 3; a box value of 6 gives 2.
			float scale = scaleFromUnits((float) boxValue) / zoneSize;
			// Sets both offsets of board item 13 before that id is added as a goal.
			board.getItem(13).setOffsetX(scale).setOffsetY(scale);
			goals.addKind2Goal(11, 1).addKind2Goal(8, 1).addKind2Goal(13, 1);
			cost = (boxType + 1) * 10;
		} else if (boxType == 0) {
			goals.addKind2Goal(5, 1).addKind2Goal(8, 1).addKind2Goal(0, 1);
			cost = 20;
		} else if (boxType == 1) {
			goals.addKind2Goal(5, 1).addKind2Goal(8, 1).addKind2Goal(1, 1);
			cost = 30;
		} else {
			goals.addKind2Goal(10, 1).addKind2Goal(8, 1).addKind2Goal(1, 1);
			cost = 50;
		}
		return cost;
	}

	/**
	 * Builds seven offers with ids 0 to 6 in the order added. Coin value is clamped to
	 * 100000..3000000 and rounded to 20000 below one million, else to 100000: 123456 becomes
	 * 120000 and 1260000 becomes 1300000. Coin offers pay a quarter and three quarters of it;
	 * count offers a third and two thirds of itemCount.
	 */
	public static Array<Goal> buildVideoRewards() {
		Array<Goal> items = new Array<Goal>();
		int coinLevel = GameSession.getVideoPackCoinBase();
		int offerID = 0;
		int itemCount = GameSession.getVideoPackItemCount();

		int level = GameSession.getInstance().getCurrentLevel();

		// At level 1 offSet is 0 and the coin value equals the base.
		int minCoin = coinLevel + (coinLevel * (level - 1) / 8);
		int offSet = (coinLevel * (level - 1));

		int coinValue = minCoin + (level - 2) * offSet / 160;

		if (coinValue < 100000) {
			coinValue = 100000;
		} else if (coinValue > 3000000) {
			coinValue = 3000000;
		}

		if (coinValue < 1000000) {
			coinValue = Math.round(coinValue / 20000f) * 20000;
		} else {
			coinValue = Math.round(coinValue / 100000f) * 100000;
		}

		// Item totals 30, 45 and 60 rise with the row of rareItemIds.
		items.add(createRandomItem(offerID++, 0, 30));
		items.add(Goal.createKind0(offerID++, coinValue / 4));
		items.add(createRandomItem(offerID++, 1, 45));
		items.add(Goal.createKind1(offerID++, itemCount / 3));
		items.add(createRandomItem(offerID++, 2, 60));
		items.add(Goal.createKind0(offerID++, coinValue * 3 / 4));
		items.add(Goal.createKind1(offerID++, itemCount * 2 / 3));

		return items;
	}

	/**
	 * Same curve as buildVideoRewards with coin tuning: clamped to 40000..1200000 and rounded to
	 * 20000 below 400000, else to 40000. The first offer is coins here, so each id maps to a
	 * different offer kind than in the video list.
	 */
	public static Array<Goal> buildCoinRewards() {
		Array<Goal> items = new Array<Goal>();
		int coinLevel = GameSession.getCoinPackCoinBase();
		int offerID = 0;
		int itemCount = GameSession.getCoinPackItemCount();

		int level = GameSession.getInstance().getCurrentLevel();

		int minCoin = coinLevel + coinLevel * (level - 1) / 8;
		int offSet = (coinLevel * (level - 1));

		int coinValue = minCoin + (level - 2) * offSet / 160;

		if (coinValue < 40000) {
			coinValue = 40000;
		} else if (coinValue > 1200000) {
			coinValue = 1200000;
		}

		if (coinValue < 400000) {
			coinValue = Math.round(coinValue / 20000f) * 20000;
		} else {
			coinValue = Math.round(coinValue / 40000f) * 40000;
		}

		items.add(Goal.createKind0(offerID++, coinValue / 4));
		items.add(createRandomItem(offerID++, 0, 20));
		items.add(Goal.createKind1(offerID++, itemCount / 3));
		items.add(createRandomItem(offerID++, 1, 30));
		items.add(Goal.createKind0(offerID++, coinValue * 3 / 4));
		items.add(createRandomItem(offerID++, 2, 40));
		items.add(Goal.createKind1(offerID++, itemCount * 2 / 3));

		return items;
	}

	/**
	 * Offer value from the level curve, scaled by 3/2 with the item count doubled when coinKind is
	 * above 1. Kind 0 returns the coin value, kind 1 twice it, kind 2 the item count, and any
	 * other kind null.
	 */
	public static Goal createRewardItem(int kind, int coinKind) {
		int level = GameSession.getInstance().getCurrentLevel();
		int minCoin = 2 * GameSession.getOfferCoinBase() + GameSession.getOfferCoinBase() * (level - 1) / 2;
		int offSet = (GameSession.getOfferCoinBase() * (level - 1));

		int coinValue = minCoin + (level - 2) * offSet / 40;

		if (coinKind > 1) {
			coinValue = coinValue * 3 / 2;
		}

		int itemCount = GameSession.getOfferItemCount();

		if (coinKind > 1) {
			itemCount *= 2;
		}

		// Rounded by band: above 10000 to 2500, above 1000 to 500, above 500 to 250, else fixed at
		// 500. Example: 1230 becomes 1000, and 760 becomes 750.
		if (coinValue > 10000) {
			coinValue = Math.round(coinValue / 2500f) * 2500;
		} else if (coinValue > 1000) {
			coinValue = Math.round(coinValue / 500f) * 500;
		} else if (coinValue > 500) {
			coinValue = Math.round(coinValue / 250f) * 250;
		} else {
			coinValue = 500;
		}

		return kind == 0 ? Goal.create(kind, 0, -1, coinValue)
				: (kind == 1 ? Goal.create(kind, 0, -1, coinValue * 2) : (kind == 2 ? Goal.create(kind, 1, -1, itemCount) : null));
	}

	// owned characters and guns are paid out as coins instead
	public static void convertOwnedRewards(Array<Goal> goals) {
		// Goals are replaced in place, so the size does not change during the loop.
		int size = goals.size;
		for (int i = 0; i < size; i++) {
			Goal goal = goals.get(i);
			// Goals with count 0 or less are left as they are.
			if (goal.getCount() > 0) {
				int kind = goal.getType();
				int price;
				// Kind 4 looks up a character by the goal value and kind 5 a gun by id; either is
				// priced at 1.5 times its capacity only when isActive() is true, otherwise the
				// goal is kept. The value must match an existing character or gun, since the
				// lookup result is used directly.
				if (kind == 4) {
					com.zensarel.game.zombieage3.gameplay.Hero character = GameSession.getInstance().getHeroManager().findByType(goal.getValue());
					if (character.isActive()) {
						price = character.getCapacity() * 3 / 2;
					} else {
						price = 0;
					}
				} else if (kind == 5) {
					WeaponStats gun = GameSession.getInstance().getWeaponBag().getWeaponById(goal.getValue());
					if (gun.isActive()) {
						price = gun.getCapacity() * 3 / 2;
					} else {
						price = 0;
					}
				} else {
					price = 0;
				}
				if (price > 0) {
					// Rounded by band: below 100000 to 5000, below one million to 50000, else to
					// 500000. A price of 30000 stays 30000, while a price of 1500 rounds to 0
					// coins.
					int coinValue = price < 100000 ? Math.round(price / 5000f) * 5000
							: price < 1000000 ? Math.round(price / 50000f) * 50000 : Math.round(price / 500000f) * 500000;
					// Keeps the goal's id while turning it into a coin goal.
					goal.copyFrom(Goal.createKind0(goal.getId(), coinValue));
				}
			}
		}
	}

	/**
	 * Applies the same conversion to the list's goals.
	 */
	public static void convertOwnedRewards(GoalList goals) {
		convertOwnedRewards(goals.getGoals());
	}

	/**
	 * Returns 0 for any input, as do the next two methods.
	 */
	public static float calcNoneRate(float zbCount) {
		return 0;
	}

	public static float calcNoneValue(float weight) {
		return 0;
	}

	public static float calcNoneBonus(float value) {
		return 0;
	}

	/**
	 * With n = amount, the first part is a random coin amount times 250 * (n + n(n - 1)/4), so n =
	 * 2 gives 625 times that amount; the kill part is another independent draw times 5 per kill.
	 */
	public static int calcTotalXp(int amount, int zKill) {
		int level1Count = amount > 0 ? (int) (calcRandomCoinAmount() * 250 * ((amount) + 0.5f * (amount - 1) * amount / 2f)) : 0;
		int level0Count = calcRandomCoinAmount() * zKill * 5;
		return level1Count + level0Count;
	}

	/**
	 * Each positive argument adds a term with its own random draw: score adds draw * score / 10,
	 * kills adds draw * 25 per kill, and extra adds draw * extra.
	 */
	public static int calcRewardCoins(int score, int kills, int extra) {
		int coins = 0;
		if (score > 0) {
			coins = calcRandomCoinAmount() * score / 10;
		}
		if (kills > 0) {
			coins += calcRandomCoinAmount() * 25 * kills;
		}
		return extra > 0 ? coins + calcRandomCoinAmount() * extra : coins;
	}

	/**
	 * Milliseconds become hours; the reward is 22.5 * hours^0.75 rounded to the nearest 5, at
	 * least 1. One hour gives 25 (4.5 rounds up) and 16 hours give 180.
	 */
	public static int calcRewardFromTime(long time) {
		return Math.max(1, (int) (Math.round(22.5 * Math.pow(time * 1f / 3600000f, 0.75) / 5d) * 5L));
	}

	/**
	 * Same curve with factor 10, clamped to 5..100: one hour gives 10, 16 hours give 80, and very
	 * short times give 5.
	 */
	public static int calcBonusFromTime(long time) {
		return Math.min(100, Math.max(5, (int) (Math.round(10d * Math.pow(time * 1f / 3600000f, 0.75) / 5d) * 5L)));
	}

	/**
	 * Rounds away from zero to a multiple of 5: 7 gives 10, -7 gives -10.
	 */
	public static int roundUpToFive(float raw) {
		return (raw < 0 ? -1 : 1) * MathUtils.ceil(Math.abs(raw) / 5f) * 5;
	}

	/**
	 * Rounds toward zero to a multiple of 5: 7 gives 5, -7 gives -5.
	 */
	public static int roundDownToFive(float raw) {
		return (raw < 0 ? -1 : 1) * MathUtils.floor(Math.abs(raw) / 5f) * 5;
	}

	/**
	 * Returns a value and its negation. Since sqrt(b*b + a*a) is at least b, the inner difference
	 * is never positive, so c of 0 or more gives a real result and negative c gives NaN.
	 */
	public static float[] solveQuadratic(float a, float b, float c) {
		float[] roots = new float[2];

		roots[0] = (float) Math.sqrt(-2 * c * (b - Math.sqrt(b * b + a * a)));
		roots[1] = -roots[0];

		return roots;
	}

	/**
	 * Inverts a cumulative cost where step k costs ratioStep + a*k, so n steps cost a*n(n+1)/2 +
	 * ratioStep*n above level; a is chosen so baseStep steps cost exactly xp - level. The positive
	 * root for totalXp is rounded up and clamped to 0..baseStep. Example: level 0, baseStep 10,
	 * ratioStep 5, xp 325 give a = 5; totalXp 75 gives a root near 4.18, so 5, since 4 steps cost
	 * 70 and 5 cost 100.
	 */
	public static int calcLevelReached(int totalXp, int xp, int level, int baseStep, float ratioStep) {

		float a = (xp - level - baseStep * ratioStep) * 2 / (baseStep * (baseStep + 1f));

		float root;

		if (a <= 0) { // linear growth only
			root = (totalXp - level) / ratioStep;
		} else {
			float firstPart = 2 * ratioStep / a + 1;

			// Subtracting the negated term adds it, so the discriminant is firstPart^2 + 8(totalXp
			// - level)/a.
			root = (float) ((Math.sqrt(firstPart * firstPart - -((totalXp - level) * 2 / a) * 4) + -firstPart) * 0.5);
		}

		if (root < 0) {
			return 0;
		} else if (root > baseStep) {
			return baseStep;
		}

		return (int) Math.ceil(root);
	}

	/**
	 * Fraction of baseStep reached, from 0 to 1; the example above gives 0.5.
	 */
	public static float calcAverageLevel(int totalXp, int xp, int level, int baseStep, float ratioStep) {
		int reachedLevel = calcLevelReached(totalXp, xp, level, baseStep, ratioStep);

		return reachedLevel * 1.0f / baseStep;
	}

	/**
	 * Hours become seconds, then units via scaleToUnits, then thousands of units by integer
	 * division.
	 */
	public static int calcLevelFromHours(float hours) {
		return scaleToUnits(hours * 60f * 60f) / 1000;
	}

	/**
	 * Bonus per level times levels above 5, clamped to 50..500; level 5 or lower always gives 50.
	 */
	public static int calcLevelBonus(int level) {
		int vZLevel = GameSession.getBonusPerLevel() * (level - 5);

		return vZLevel >= 50 ? (vZLevel > 500 ? 500 : vZLevel) : 50;
	}

	/**
	 * bonus / 100 is integer division, so bonuses under 100 add nothing.
	 */
	public static int calcBonusCost(int level, int bonus) {

		return (level > 0 ? GameSession.getCostPerLevel() * level : 0) + bonus / 100;
	}

	/**
	 * Only type matters: 1 gives the special prize, any other value the normal prize.
	 */
	public static int calcPrize(int level, int type) {
		return type == 1 ? GameSession.getSpecialPrize() : GameSession.getNormalPrize();
	}

	public static int calcCoinsForUnits(int units) {
		return GameSession.getCoinsPerUnit() * units;
	}

	/**
	 * Base plus a tenth of it per level above 1, capped, then 2.5 times for type 1. Example: base
	 * 100 at level 11 gives 200, or 500 for type 1, if under the cap.
	 */
	public static int calcLevelReward(int level, int type) {
		int reward = GameSession.getLevelRewardBase() + (level - 1) * GameSession.getLevelRewardBase() / 10;
		if (reward > GameSession.getLevelRewardCap()) {
			reward = GameSession.getLevelRewardCap();
		}
		return type == 1 ? reward * 5 / 2 : reward;
	}

	/**
	 * Calendar.HOUR is the 12-hour field 0 to 11 in the default time zone, so 1 PM counts as odd
	 * and noon as even.
	 */
	public static boolean isOddHour() {
		return Calendar.getInstance().get(Calendar.HOUR) % 2 != 0;
	}

	/**
	 * The range widens with level: 1..3 below 10, 2..4 below 15, 3..5 below 20, 3..6 below 25,
	 * then 3..7, both ends included.
	 */
	public static int rollItemCount() {
		int level = GameSession.getInstance().getCurrentLevel();
		return level < 10 ? MathUtils.random(1, 3)
				: level < 15 ? MathUtils.random(2, 4)
				: level < 20 ? MathUtils.random(3, 5) : level < 25 ? MathUtils.random(3, 6) : MathUtils.random(3, 7);
	}

	/**
	 * Zero or less gives 0, and 1 to 10 give 1. Above one million the value is split into whole
	 * millions plus a remainder, each mapped recursively: 1500000 gives 4176 + 7776 = 11952.
	 */
	public static int calcSlotsForValue(int diamondNumber) {
		int amount = 0;
		// Piecewise linear between breakpoints, rounded up. 55 lies in 10..100: 45 / (90/5) = 2.5,
		// then ceil(1 + 2.5) = 4. The step width uses float division.
		int[] ds = {10, 100, 1000, 10000, 100000, 1000000};
		int[] vs = {1, 6, 36, 216, 1296, 7776};

		if (diamondNumber > 0) {
			if (diamondNumber > ds[0]) {
				int i1 = 1;
				boolean resolved = false;
				int lastIndex = ds.length - 1;
				int cirIndex = lastIndex - 1;
				float result = 0;

				// Only segments up to the second-to-last breakpoint are scanned here and rounded
				// up; the last segment is handled below with round-to-nearest instead.
				while (i1 < lastIndex) {
					if (diamondNumber <= ds[i1]) {
						result = (diamondNumber - ds[i1 - 1]) * 1f / ((ds[i1] - ds[i1 - 1]) * 1f / (vs[i1] - vs[i1 - 1]));

						amount = (int) Math.ceil(vs[i1 - 1] + result);

						resolved = true;
						break;
					}
					i1++;
				}
				if (!resolved) {
					if (diamondNumber <= ds[lastIndex]) {
						result = (diamondNumber - ds[cirIndex]) * 1f / ((ds[lastIndex] - ds[cirIndex]) * 1f / (vs[lastIndex] - vs[cirIndex]));

						amount = Math.round(vs[cirIndex] + result);
					} else {
						int offset = diamondNumber % ds[lastIndex];
						int mul = diamondNumber / ds[lastIndex];
						amount = calcSlotsForValue(offset) + calcSlotsForValue(ds[lastIndex]) * mul;
					}
				}
			} else {
				amount = vs[0];
			}
		}
		return amount;
	}

	/**
	 * Maps values to coins on the reverse breakpoints, so 1 gives 100 and 5 gives 1000. Example: 3
	 * lies in 1..5 with a step of 4/900 per coin, giving 100 + 450 = 550. Values above 15625 split
	 * into multiples plus a remainder, as in calcSlotsForValue.
	 */
	public static int calcCoinsForValue(int coin) {
		int amount = 0;
		int[] ds = {1, 5, 25, 125, 625, 3125, 15625};
		int[] vs = {100, 1000, 10000, 100000, 1000000, 10000000, 100000000};

		if (coin > 0) {
			if (coin > ds[0]) {
				int i1 = 1;
				boolean resolved = false;
				int lastIndex = ds.length - 1;
				int cirIndex = lastIndex - 1;
				float result = 0;

				while (i1 < lastIndex) {
					if (coin <= ds[i1]) {
						result = (coin - ds[i1 - 1]) * 1f / ((ds[i1] * 1f - ds[i1 - 1]) / (vs[i1] - vs[i1 - 1]));

						amount = (int) Math.ceil(vs[i1 - 1] + result);

						resolved = true;
						break;
					}
					i1++;
				}
				if (!resolved) {
					if (coin <= ds[lastIndex]) {
						result = (coin - ds[cirIndex]) * 1f / ((ds[lastIndex] * 1f - ds[cirIndex]) / (vs[lastIndex] - vs[cirIndex]));

						amount = Math.round(vs[cirIndex] + result);
					} else {
						int offset = coin % ds[lastIndex];
						int mul = coin / ds[lastIndex];
						amount = calcCoinsForValue(offset) + calcCoinsForValue(ds[lastIndex]) * mul;
					}
				}
			} else {
				amount = vs[0];
			}
		}
		return amount;
	}

	/**
	 * Maps coins back to values. The step width here uses integer division, which is exact for
	 * every segment of these tables (900/4 = 225, 9000/20 = 450 and so on). Example: 550 gives
	 * (550 - 100) / 225 = 2, then ceil(1 + 2) = 3, matching calcCoinsForValue(3).
	 */
	public static int calcValueForCoins(int coin) {
		int amount = 0;
		int[] ds = {100, 1000, 10000, 100000, 1000000, 10000000, 100000000};
		int[] vs = {1, 5, 25, 125, 625, 3125, 15625};

		if (coin > 0) {
			if (coin > ds[0]) {
				int i1 = 1;
				boolean resolved = false;
				int lastIndex = ds.length - 1;
				int cirIndex = lastIndex - 1;
				float result = 0;

				while (i1 < lastIndex) {
					if (coin <= ds[i1]) {
						result = (coin - ds[i1 - 1]) * 1f / ((ds[i1] - ds[i1 - 1]) / (vs[i1] - vs[i1 - 1]));

						amount = (int) Math.ceil(vs[i1 - 1] + result);

						resolved = true;
						break;
					}
					i1++;
				}
				if (!resolved) {
					if (coin <= ds[lastIndex]) {
						result = (coin - ds[cirIndex]) * 1f / ((ds[lastIndex] - ds[cirIndex]) / (vs[lastIndex] - vs[cirIndex]));

						amount = Math.round(vs[cirIndex] + result);
					} else {
						int offset = coin % ds[lastIndex];
						int mul = coin / ds[lastIndex];
						amount = calcValueForCoins(offset) + calcValueForCoins(ds[lastIndex]) * mul;
					}
				}
			} else {
				amount = vs[0];
			}
		}
		return amount;
	}
}
