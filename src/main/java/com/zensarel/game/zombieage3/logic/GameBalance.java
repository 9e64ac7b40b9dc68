/*
 * Static balancing rules for item rewards, free-spin timers and damage or hp values. The three
 * reward rolls read the session board and the factory hero and need the hero's power charged.
 * randomItemReward and randomRareItem spend that charge once their checks pass, and
 * randomSpecialItem spends it only when its roll yields an item. findSuggestedItem walks the
 * board's special items first, then a default id list chosen per map. The stat methods share one
 * template zombie: each reads the current mission's zombie level, replaces the template with a
 * copy of Zombie.get(type) when the held one has another type, re-levels it, and scales its
 * damage2 or max hp, often with a ±25% random spread.
 */
package com.zensarel.game.zombieage3.logic;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.zombieage3.effects.EntityFactory;
import com.zensarel.game.zombieage3.game.MissionManager;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.SlotManager;
import com.zensarel.game.zombieage3.gameplay.Zombie;
import com.zensarel.game.zombieage3.hero.BaseCharacter;
import com.zensarel.game.zombieage3.hero.Hero;
import com.zensarel.game.zombieage3.weapon.data.GunData;
import com.zensarel.game.fw.core.DebugLog;

public class GameBalance {

	/** Shared template zombie for stat lookups; made again whenever a call needs another type. */
	private static Zombie cachedZombieStats;

	/**
	 * Returns null and leaves the charge alone when the board or hero is missing or uncharged;
	 * otherwise the charge is reset before the roll, so every call that gets past the check uses
	 * it up.
	 */
	public static GunData randomItemReward() {
		final SlotManager system = GameSession.getInstance().getBoard();
		final Hero hero = EntityFactory.getInstance().getHero();

		if (system == null || hero == null || !hero.isPowerCharged()) {
			return null;
		}

		hero.resetPower();

		// The roll is 0..99 inclusive, so each band's width is its percent: id 2 30%, id 4 20%, id
		// 3 20%, id 9 15%, id 5 10%, id 10 5%. For example, roll 72 fails the first three tests
		// and gets id 9.
		final int roll = MathUtils.random(0, 99);
		final GunData rewardItem;

		if (roll < 30) {
			rewardItem = system.getItem(2);
		} else if (roll < 50) {
			rewardItem = system.getItem(4);
		} else if (roll < 70) {
			rewardItem = system.getItem(3);
		} else if (roll < 85) {
			rewardItem = system.getItem(9);
		} else if (roll < 95) {
			rewardItem = system.getItem(5);
		} else {
			rewardItem = system.getItem(10);
		}
		return rewardItem;
	}

	/**
	 * Uses the same checks, charge reset and id table as randomItemReward, so both give the same
	 * distribution.
	 */
	public static GunData randomRareItem() {
		final SlotManager system = GameSession.getInstance().getBoard();
		final Hero hero = EntityFactory.getInstance().getHero();

		if (system == null || hero == null || !hero.isPowerCharged()) {
			return null;
		}

		hero.resetPower();

		final int roll = MathUtils.random(0, 99);
		final GunData rewardItem;

		if (roll < 30) {
			rewardItem = system.getItem(2);
		} else if (roll < 50) {
			rewardItem = system.getItem(4);
		} else if (roll < 70) {
			rewardItem = system.getItem(3);
		} else if (roll < 85) {
			rewardItem = system.getItem(9);
		} else if (roll < 95) {
			rewardItem = system.getItem(5);
		} else {
			rewardItem = system.getItem(10);
		}
		return rewardItem;
	}

	/**
	 * Prefers the highest-indexed special item whose level is above 0 and for which indexOfItem
	 * reports -1. Only when no special item qualifies does it fall back to the map's default list.
	 */
	public static GunData findSuggestedItem() {

		final SlotManager sys = GameSession.getInstance().getBoard();
		GunData item = null;

		for (int i = sys.getSpecialCount() - 1; i >= 0; i--) {
			item = sys.getSpecialItemAt(i);
			if (item.getLevel() > 0) {
				DebugLog.logInfo("LogicWeapon::getItemSuggestInReadyScene() - pItem.getID() = ", item.getId());
				DebugLog.logInfo("LogicWeapon::getItemSuggestInReadyScene() - pItemBag.isItemEquip(pItem.getID()) = ",
						sys.indexOfItem(item.getId()));
				if (sys.indexOfItem(item.getId()) == -1) {
					return item;
				}
			}
		}
		DebugLog.logInfo("LogicWeapon::getItemSuggestInReadyScene() - return null!!!!!!!!!!!!!!!!!!!!");

		// Map 3 uses a list without id 3, and every other map id keeps ITEM_DEFAULT. List order is
		// priority: the first id with a negative indexOfItem is returned, and null comes back when
		// every id is found.
		int[] itemArr = ITEM_DEFAULT;
		switch (MissionManager.getInstance().getCurrent().getMission().getMapInfoValue().getId()) {
		case 3:
			itemArr = ITEM_DEFAULT_MAP3;
			break;
		}

		for (int k = 0, size = itemArr.length; k < size; k++) {
			if (sys.indexOfItem(itemArr[k]) < 0) {
				return sys.getItem(itemArr[k]);
			}
		}

		return null;
	}

	/**
	 * Fallback ids for findSuggestedItem, in the order they are tried.
	 */
	private static final int ITEM_DEFAULT[] = { 1, 3, 5, 8, 9, 10 };

	private static final int ITEM_DEFAULT_MAP3[] = { 1, 5, 8, 9, 10 };

	/**
	 * The charge is checked up front but reset only when an item is chosen. In the other 88% of
	 * rolls the method returns null and the hero stays charged, so a later call can try again.
	 */
	public static GunData randomSpecialItem() {

		final SlotManager system = GameSession.getInstance().getBoard();
		GunData rewardItem = null;
		final Hero hero = EntityFactory.getInstance().getHero();

		if (system == null || hero == null || !hero.isPowerCharged()) {
			return null;
		}
		final int roll = MathUtils.random(0, 99);
		// Rolls 0..2 (3%) give id 11, and rolls 3..11 (9%) give id 13.
		if (roll < 3) {
			hero.resetPower();
			rewardItem = system.getItem(11);
		} else if (roll < 12) {
			// Item 13's x and y offsets both get the ratio of the 500-unit range, passed through
			// scaleFromUnits, to the hero's near plus far range.
			final float maxDis = BaseCharacter.NEAR_RANGE + BaseCharacter.FAR_RANGE;
			final float explodeRange = RewardCalculator.scaleFromUnits(500f);
			final float true_scale = explodeRange / maxDis;
			hero.resetPower();
			rewardItem = system.getItem(13).setOffsetX(true_scale).setOffsetY(true_scale);
		}
		return rewardItem;
	}

	/**
	 * Steps up every two uses: 0–1 gives 300, 2–3 gives 600, 4–5 gives 900, 6–7 gives 1800, 8–9
	 * gives 2700, and 10 or more gives 3600. Negative counts fall in the first tier.
	 */
	public static int calcTimeForNextFreeSpin(int nUsed) {
		DebugLog.logInfo("LogicItem::calcTimeForNextFreeSpin() - nUsed = ", nUsed);
		if (nUsed < 2) {
			return 300;
		}
		if (nUsed < 4) {
			return 600;
		}
		if (nUsed < 6) {
			return 900;
		}
		if (nUsed < 8) {
			return 1800;
		}
		if (nUsed < 10) {
			return 2700;
		}

		return 3600;
	}

	/**
	 * Takes damage2 × 20 and raises it by currentLevel/60 of itself. With damage2 10 at level 30,
	 * hp is 200 and the result is 200 + 30×200/60 = 300. Multiplying before dividing leaves the
	 * truncation to the last step.
	 */
	public static int calcDumbZombieDamage() {
		int zombieLevel = MissionManager.getInstance().getCurrent().getZombieLevel();
		// Reuse depends only on type. The level is set again on the next line, so any level left
		// by an earlier call, in this or another method, does not carry over.
		if (cachedZombieStats == null || cachedZombieStats.getType() != 2) {
			cachedZombieStats = Zombie.get(2).copy();
		}
		cachedZombieStats.setLevelDefault(zombieLevel);

		int hp = cachedZombieStats.getDamage2() * 20;
		int endHp = hp + GameSession.getInstance().getCurrentLevel() * hp / 60;
		return endHp;
	}

	/**
	 * Returns maxHp / 20 at the mission's zombie level, truncated and with no stage or
	 * currentLevel scaling; maxHp 510 gives 25.
	 */
	public static int calcBadBoyDamage() {
		int zombieLevel = MissionManager.getInstance().getCurrent().getZombieLevel();
		if (cachedZombieStats == null || cachedZombieStats.getType() != 2) {
			cachedZombieStats = Zombie.get(2).copy();
		}
		DebugLog.logInfo("LogicItem::calcBadBoyDamage() - zombieLevel = ", zombieLevel);
		cachedZombieStats.setLevelDefault(zombieLevel);
		int div = 20;
		int dmg = cachedZombieStats.getMaxHp() / div;
		DebugLog.logInfo("LogicItem::calcBadBoyDamage() - mDumbZombie.getMaxHP() = ", cachedZombieStats.getMaxHp(),
				"--- dmg = ", dmg);
		return dmg;
	}

	/**
	 * Returns damage2 × 25 / 60, truncated: damage2 10 gives 250/60 = 4, and any damage2 of 2 or
	 * less gives 0.
	 */
	public static int calcMinBarrelDamageDiv60() {
		int zombieLevel = MissionManager.getInstance().getCurrent().getZombieLevel();
		if (cachedZombieStats == null || cachedZombieStats.getType() != 2) {
			cachedZombieStats = Zombie.get(2).copy();
		}
		cachedZombieStats.setLevelDefault(zombieLevel);

		int dmgDiv60 = cachedZombieStats.getDamage2() * 25 / 60;

		return dmgDiv60;
	}

	/**
	 * Takes damage2 × 25 plus currentLevel/60 of that; damage2 10 at level 12 gives 250 +
	 * 12×250/60 = 300.
	 */
	public static int calcBarrelDamageScaled() {
		int zombieLevel = MissionManager.getInstance().getCurrent().getZombieLevel();
		if (cachedZombieStats == null || cachedZombieStats.getType() != 2) {
			cachedZombieStats = Zombie.get(2).copy();
		}
		cachedZombieStats.setLevelDefault(zombieLevel);

		int dmg = cachedZombieStats.getDamage2() * 25;
		dmg += GameSession.getInstance().getCurrentLevel() * dmg / 60;

		return dmg;
	}

	/**
	 * Applies the same growth as calcBarrelDamageScaled to a damage2 × 30 base; damage2 10 at
	 * level 12 gives 300 + 60 = 360.
	 */
	public static int calcBarrelHpScaled() {
		int zombieLevel = MissionManager.getInstance().getCurrent().getZombieLevel();
		if (cachedZombieStats == null || cachedZombieStats.getType() != 2) {
			cachedZombieStats = Zombie.get(2).copy();
		}
		cachedZombieStats.setLevelDefault(zombieLevel);

		int hp = cachedZombieStats.getDamage2() * 30;
		hp += GameSession.getInstance().getCurrentLevel() * hp / 60;

		return hp;
	}

	/**
	 * Returns damage2 / 4, truncated, with no level growth; damage2 10 gives 2.
	 */
	public static int calcQuarterBarrelValue() {
		int zombieLevel = MissionManager.getInstance().getCurrent().getZombieLevel();
		if (cachedZombieStats == null || cachedZombieStats.getType() != 2) {
			cachedZombieStats = Zombie.get(2).copy();
		}
		cachedZombieStats.setLevelDefault(zombieLevel);

		int dmg = cachedZombieStats.getDamage2() / 4;

		return dmg;
	}

	/**
	 * Takes damage2 × 20 plus currentLevel × damage2 / 6, then adds a ±25% integer spread. Damage2
	 * 10 at level 12 gives 200 + 20 = 220, an offset of 55, and a result in 165..275.
	 */
	public static int calcBarrelMaxHp() {
		int zombieLevel = MissionManager.getInstance().getCurrent().getZombieLevel();
		if (cachedZombieStats == null || cachedZombieStats.getType() != 2) {
			cachedZombieStats = Zombie.get(2).copy();
		}
		cachedZombieStats.setLevelDefault(zombieLevel);

		int mMaxHP = cachedZombieStats.getDamage2() * 20
				+ GameSession.getInstance().getCurrentLevel() * cachedZombieStats.getDamage2() / 6;
		int offset = (int) (mMaxHP * 0.25f);
		DebugLog.logInfo("LogicItem::calcBarelMaxHP() - mMaxHP = ", mMaxHP);
		// MathUtils.random(int, int) includes both ends. The offset is truncated, so a base under
		// 4 gets no spread.
		int rand = MathUtils.random(-offset, offset);
		return mMaxHP + rand;
	}

	/**
	 * Levels by zombie level and stage through setLevel2; makes a type 5 template unless the shared
	 * one is already of type 5.
	 */
	public static int calcBarrieBikeRacingDamage() {

		int zombieLevel = MissionManager.getInstance().getCurrent().getZombieLevel();
		int stage = MissionManager.getInstance().getCurrent().getStageNumber();

		if (cachedZombieStats == null || cachedZombieStats.getType() != 5) {
			cachedZombieStats = Zombie.get(5).copy();
		}
		cachedZombieStats.setLevel2(zombieLevel, stage);

		// Doubles damage2 and spreads it ±25%; damage2 50 gives 100 and a result in 75..125.
		int mMaxHP = cachedZombieStats.getDamage2() * 2;
		DebugLog.logInfo("LogicItem::calcBarieBikeRacingDamage() damage = ", mMaxHP);
		int offset = (int) (mMaxHP * 0.25f);
		int rand = MathUtils.random(-offset, offset);
		return mMaxHP + rand;
	}

	/**
	 * Adds a uniform ±25% integer spread to getBarrierWaveHp; hp 400 gives an offset of 100 and a
	 * result in 300..500.
	 */
	public static int calcBarrieBikeRacingDamage2() {

		int mMaxHP = getBarrierWaveHp();
		DebugLog.logInfo("LogicItem::calcBarieBikeRacingDamage2() damage = ", mMaxHP);
		int offset = (int) (mMaxHP * 0.25f);
		int rand = MathUtils.random(-offset, offset);
		return mMaxHP + rand;
	}

	/**
	 * damage2*10 of the level's type-5 zombie, the hp of calcBarrieBikeRacingDamage2 before its spread:
	 * each device of a LAN game builds its own barrier wave (message 14 carries no hp), and both get
	 * the same hp.
	 */
	public static int getBarrierWaveHp() {

		int zombieLevel = MissionManager.getInstance().getCurrent().getZombieLevel();
		int stage = MissionManager.getInstance().getCurrent().getStageNumber();

		if (cachedZombieStats == null || cachedZombieStats.getType() != 5) {
			cachedZombieStats = Zombie.get(5).copy();
		}
		cachedZombieStats.setLevel2(zombieLevel, stage);

		return cachedZombieStats.getDamage2() * 10;
	}

	/**
	 * Levels the type 2 template by zombie level and stage through setLevel2, where most earlier
	 * stat methods use setLevelDefault, then spreads maxHp ±25%; maxHp 400 gives 300..500.
	 */
	public static int calcRandomizedDamage() {

		int zombieLevel = MissionManager.getInstance().getCurrent().getZombieLevel();
		int stage = MissionManager.getInstance().getCurrent().getStageNumber();

		if (cachedZombieStats == null || cachedZombieStats.getType() != 2) {
			cachedZombieStats = Zombie.get(2).copy();
		}
		cachedZombieStats.setLevel2(zombieLevel, stage);

		int mMaxHP = cachedZombieStats.getMaxHp();
		int offset = (int) (mMaxHP * 0.25f);
		int rand = MathUtils.random(-offset, offset);
		return mMaxHP + rand;
	}

	/**
	 * Halves maxHp, truncated, then spreads ±25% of that half; maxHp 400 gives 200, an offset of
	 * 50, and a result in 150..250.
	 */
	public static int calcRandomizedHp() {

		int zombieLevel = MissionManager.getInstance().getCurrent().getZombieLevel();
		int stage = MissionManager.getInstance().getCurrent().getStageNumber();

		if (cachedZombieStats == null || cachedZombieStats.getType() != 2) {
			cachedZombieStats = Zombie.get(2).copy();
		}
		cachedZombieStats.setLevel2(zombieLevel, stage);

		int mMaxHP = cachedZombieStats.getMaxHp() / 2;

		int offset = (int) (mMaxHP * 0.25f);

		int rand = MathUtils.random(-offset, offset);

		mMaxHP = mMaxHP + rand;

		return mMaxHP;
	}

	/**
	 * Multiplies before dividing, so maxHp 10 gives 30/4 = 7 rather than 6, then spreads ±25%.
	 */
	public static int calcRandomizedHpThreeQuarters() {

		int zombieLevel = MissionManager.getInstance().getCurrent().getZombieLevel();
		int stage = MissionManager.getInstance().getCurrent().getStageNumber();

		if (cachedZombieStats == null || cachedZombieStats.getType() != 2) {
			cachedZombieStats = Zombie.get(2).copy();
		}
		cachedZombieStats.setLevel2(zombieLevel, stage);

		int mMaxHP = cachedZombieStats.getMaxHp() * 3 / 4;

		int offset = (int) (mMaxHP * 0.25f);

		int rand = MathUtils.random(-offset, offset);

		mMaxHP = mMaxHP + rand;

		return mMaxHP;
	}

	/**
	 * Spreads three times maxHp by ±25%; maxHp 400 gives 1200 and a result in 900..1500.
	 */
	public static int calcRandomizedHpTriple() {

		int zombieLevel = MissionManager.getInstance().getCurrent().getZombieLevel();
		int stage = MissionManager.getInstance().getCurrent().getStageNumber();

		if (cachedZombieStats == null || cachedZombieStats.getType() != 2) {
			cachedZombieStats = Zombie.get(2).copy();
		}
		cachedZombieStats.setLevel2(zombieLevel, stage);

		int mMaxHP = cachedZombieStats.getMaxHp() * 3;

		int offset = (int) (mMaxHP * 0.25f);

		int rand = MathUtils.random(-offset, offset);

		mMaxHP = mMaxHP + rand;

		return mMaxHP;
	}

	/**
	 * Spreads six times maxHp by ±25%; maxHp 400 gives 2400 and a result in 1800..3000.
	 */
	public static int calcRandomizedHpSix() {

		int zombieLevel = MissionManager.getInstance().getCurrent().getZombieLevel();
		int stage = MissionManager.getInstance().getCurrent().getStageNumber();

		if (cachedZombieStats == null || cachedZombieStats.getType() != 2) {
			cachedZombieStats = Zombie.get(2).copy();
		}
		cachedZombieStats.setLevel2(zombieLevel, stage);

		int mMaxHP = cachedZombieStats.getMaxHp() * 6;

		int offset = (int) (mMaxHP * 0.25f);

		int rand = MathUtils.random(-offset, offset);

		mMaxHP = mMaxHP + rand;

		return mMaxHP;
	}

	/**
	 * Twice maxHp ±25%; makes a type 3 template unless the shared one is already of type 3.
	 */
	public static int calcRandomizedHpDouble() {

		int zombieLevel = MissionManager.getInstance().getCurrent().getZombieLevel();
		int stage = MissionManager.getInstance().getCurrent().getStageNumber();

		if (cachedZombieStats == null || cachedZombieStats.getType() != 3) {
			cachedZombieStats = Zombie.get(3).copy();
		}
		cachedZombieStats.setLevel2(zombieLevel, stage);

		int mMaxHP = cachedZombieStats.getMaxHp() * 2;

		int offset = (int) (mMaxHP * 0.25f);

		int rand = MathUtils.random(-offset, offset);

		mMaxHP = mMaxHP + rand;

		return mMaxHP;
	}

	/**
	 * Returns a quarter of maxHp, never below min. With maxHp 400, min 150 gives 150 and min 50
	 * gives 100.
	 */
	public static int calcQuarterHp(int min) {
		int zombieLevel = MissionManager.getInstance().getCurrent().getZombieLevel();

		if (cachedZombieStats == null || cachedZombieStats.getType() != 2) {
			cachedZombieStats = Zombie.get(2).copy();
		}
		cachedZombieStats.setLevelDefault(zombieLevel);

		int quarterHp = cachedZombieStats.getMaxHp() / 4;
		return Math.max(quarterHp, min);
	}

	/**
	 * Returns half of maxHp, truncated, with min as the floor.
	 */
	public static int calcHalfHp(int min) {
		int zombieLevel = MissionManager.getInstance().getCurrent().getZombieLevel();

		if (cachedZombieStats == null || cachedZombieStats.getType() != 2) {
			cachedZombieStats = Zombie.get(2).copy();
		}
		cachedZombieStats.setLevelDefault(zombieLevel);

		int HpValue = cachedZombieStats.getMaxHp() / 2;
		return Math.max(HpValue, min);
	}

	/**
	 * Returns four times maxHp at the mission's zombie level, with min as the floor.
	 */
	public static int calcMinVehicleHp(int min) {
		int zombieLevel = MissionManager.getInstance().getCurrent().getZombieLevel();

		if (cachedZombieStats == null || cachedZombieStats.getType() != 2) {
			cachedZombieStats = Zombie.get(2).copy();
		}
		cachedZombieStats.setLevelDefault(zombieLevel);

		int mDumbHp = cachedZombieStats.getMaxHp() * 4;

		return Math.max(mDumbHp, min);
	}

	/**
	 * Returns twelve times maxHp, with min as the floor; maxHp 400 gives 4800 unless min is
	 * larger.
	 */
	public static int calcMinBarrierHp(int min) {
		int zombieLevel = MissionManager.getInstance().getCurrent().getZombieLevel();

		if (cachedZombieStats == null || cachedZombieStats.getType() != 2) {
			cachedZombieStats = Zombie.get(2).copy();
		}
		cachedZombieStats.setLevelDefault(zombieLevel);

		int mDumbHp = cachedZombieStats.getMaxHp() * 12;

		return Math.max(mDumbHp, min);
	}

	/**
	 * Returns damage2 × 25 with min as the floor and, unlike calcBarrelDamageScaled, no
	 * currentLevel growth.
	 */
	public static int calcMinDamageScaled(int min) {
		int zombieLevel = MissionManager.getInstance().getCurrent().getZombieLevel();

		if (cachedZombieStats == null || cachedZombieStats.getType() != 2) {
			cachedZombieStats = Zombie.get(2).copy();
		}
		cachedZombieStats.setLevelDefault(zombieLevel);

		int mDamage2 = cachedZombieStats.getDamage2() * 25;

		return Math.max(min, mDamage2);
	}

	/**
	 * A guaranteed call always yields 19. Otherwise rolls 0..49 give 1 (a 50% chance) and the rest
	 * give 0.
	 */
	public static int rollBonusLoot(boolean guaranteed) {
		int bonus = 0;

		if (guaranteed) {
			bonus = 19;
		} else if (50 > MathUtils.random(0, 99)) {
			bonus = 1;
		}

		return bonus;
	}

	/**
	 * Reduced reward (endless missions): 1, 2 and 3 at 30% each, 4 5%, 5 3%, 6 2%. Normal: 1 15%,
	 * 2 30%, 3 25%, 4 15%, 5 10%, 6 5%.
	 */
	public static int rollSpinCount() {
		int spin;

		// Each branch draws its own 0..99 roll and compares it against cumulative thresholds, so
		// each band's width is its percent.
		if (GameSession.getInstance().isEndlessMode()) {

			int roll = MathUtils.random(0, 99);
			spin = 1;

			if (roll < 30) {
				spin = 1;
			} else if (roll < 60) {
				spin = 2;
			} else if (roll < 90) {
				spin = 3;
			} else if (roll < 95) {
				spin = 4;
			} else if (roll < 98) {
				spin = 5;
			} else {
				spin = 6;
			}
		} else {
			int roll = MathUtils.random(0, 99);
			spin = 1;

			if (roll < 15) {
				spin = 1;
			} else if (roll < 45) {
				spin = 2;
			} else if (roll < 70) {
				spin = 3;
			} else if (roll < 85) {
				spin = 4;
			} else if (roll < 95) {
				spin = 5;
			} else {
				spin = 6;
			}
		}

		return spin;
	}
}
