/*
 * Fills the four upgrade rows for a weapon, reading WeaponStats values for the hero held by the
 * icon. updateStats shows current values, bars from each stat's first value toward its next value,
 * and signed gaps to those next values. updatePreview sets or animates the bars to the values at
 * one level and hides the gaps. Both start with loadWeapon, which puts the weapon on the icon and
 * keeps an upgrade timer only while time remains.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.zombieage3.gameplay.Hero;
import com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats;
import com.zensarel.game.zombieage3.logic.RewardCalculator;
import com.zensarel.game.zombieage3.utils.RES;

public class WeaponUpgradePanel extends UpgradePanel
{
	private static final int STAT_DAMAGE = 0;
	private static final int STAT_AMMO = 1;
	private static final int STAT_FIRE_RATE = 2;
	private static final int STAT_CRIT = 3;

	/**
	 * Sixty entries: index 0 keeps the default 0, and entries 1 to 59 rise strictly from 5 to
	 * 1800.
	 */
	static int[] levelCaps;
	static 
	{
			levelCaps=new int[60];
			levelCaps[1]=5;
			levelCaps[2]=14;
			levelCaps[3]=26;
			levelCaps[4]=42;
			levelCaps[5]=61;
			levelCaps[6]=82;
			levelCaps[7]=104;
			levelCaps[8]=128;
			levelCaps[9]=153;
			levelCaps[10]=180;
			levelCaps[11]=207;
			levelCaps[12]=235;
			levelCaps[13]=263;
			levelCaps[14]=292;
			levelCaps[15]=322;
			levelCaps[16]=352;
			levelCaps[17]=382;
			levelCaps[18]=413;
			levelCaps[19]=444;
			levelCaps[20]=475;
			levelCaps[21]=507;
			levelCaps[22]=539;
			levelCaps[23]=571;
			levelCaps[24]=603;
			levelCaps[25]=636;
			levelCaps[26]=668;
			levelCaps[27]=701;
			levelCaps[28]=734;
			levelCaps[29]=767;
			levelCaps[30]=801;
			levelCaps[31]=834;
			levelCaps[32]=868;
			levelCaps[33]=901;
			levelCaps[34]=935;
			levelCaps[35]=969;
			levelCaps[36]=1003;
			levelCaps[37]=1037;
			levelCaps[38]=1071;
			levelCaps[39]=1105;
			levelCaps[40]=1139;
			levelCaps[41]=1174;
			levelCaps[42]=1208;
			levelCaps[43]=1242;
			levelCaps[44]=1277;
			levelCaps[45]=1311;
			levelCaps[46]=1346;
			levelCaps[47]=1381;
			levelCaps[48]=1415;
			levelCaps[49]=1450;
			levelCaps[50]=1485;
			levelCaps[51]=1520;
			levelCaps[52]=1555;
			levelCaps[53]=1590;
			levelCaps[54]=1625;
			levelCaps[55]=1660;
			levelCaps[56]=1695;
			levelCaps[57]=1730;
			levelCaps[58]=1765;
			levelCaps[59]=1800;
	}

	/**
	 * armorSteps and ammoSteps hold the same sixty rising values, from 2 to 600.
	 */
	static int[] armorSteps = new int[]
	{ 2, 4, 9, 14, 20, 27, 34, 42, 50, 59, 68, 77, 86, 96, 105, 115, 125, 135,
			145, 155, 166, 176, 187, 197, 208, 219, 229, 240, 251, 262, 273, 284,
			295, 306, 317, 328, 339, 350, 361, 373, 384, 395, 406, 418, 429,
			440, 451, 463, 474, 486, 497, 508, 520, 531, 543, 554, 566, 577,
			589, 600 };
	static int[] ammoSteps = new int[]
	{ 2, 4, 9, 14, 20, 27, 34, 42, 50, 59, 68, 77, 86, 96, 105, 115, 125, 135,
			145, 155, 166, 176, 187, 197, 208, 219, 229, 240, 251, 262, 273, 284,
			295, 306, 317, 328, 339, 350, 361, 373, 384, 395, 406, 418, 429,
			440, 451, 463, 474, 486, 497, 508, 520, 531, 543, 554, 566, 577,
			589, 600 };
	/**
	 * levels[i] equals i + 1 for every index from 0 to 59.
	 */
	static int[] levels = new int[]
	{ 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20,
			21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37,
			38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54,
			55, 56, 57, 58, 59, 60 };

	/**
	 * Each converter scales a calcAverageLevel result by 100 using its own constants. A row
	 * converts both of its bounds with the same method, so its bar positions are comparable.
	 */
	public static float damageForLevel(int totalValue)
	{
		return 100 * RewardCalculator
				.calcAverageLevel(totalValue, 7200, 0, 60, 0);
	}

	public static float intervalForLevel(int totalValue)
	{
		return 100 * RewardCalculator.calcAverageLevel(totalValue,
				640, 40, 60, 2);
	}

	private void loadWeapon(WeaponStats weaponStats)
	{
		icon.setItem(weaponStats);
		// The icon is reset to inactive first, so a previous weapon's state does not linger. A
		// timer with time left reactivates it with the ready-in subtitle; an expired one is
		// cleared so update and isUpgrading see no upgrade running.
		icon.setActive(false);
		timer = weaponStats.getBonusItem();
		if (timer != null)
		{
			if (timer.getRemaining() > 0)
			{
				icon.setActive(true);
				icon.setSubtitle(RES.weapon_upgrade_ready_in);
			}
			else
			{
				timer = null;
			}
		}
	}

	public static float fireRateForLevel(int totalValue)
	{
		return 100 * RewardCalculator.calcAverageLevel(totalValue, 600, 0, 60, 2);
	}

	public static float critForLevel(int totalValue)
	{
		return 100 * RewardCalculator.calcAverageLevel(totalValue, 60, 0, 60, 1);
	}

	/**
	 * This runs from the UpgradePanel constructor, and the order here fixes the indices: damage 0,
	 * ammo 1, fire rate 2, crit 3.
	 */
	@Override
	void initRows()
	{
		addRow(RES.weapon_info_damage);
		addRow(RES.weapon_info_ammo);
		addRow(RES.weapon_info_fire_rate);
		addRow(RES.weapon_info_crit);
		icon.setMode(1);
	}

	public void updateStats(WeaponStats weaponStats)
	{
		loadWeapon(weaponStats);
		// The hero is read after loadWeapon has handed these stats to the icon, and every per-unit
		// getter below takes it.
		final Hero unit = icon.getUnit();

		int currDamage = weaponStats.getDamageFor(unit);
		int minDmgI = weaponStats.getFirstRange();
		int maxDmgI = weaponStats.getNextDamageFor(unit);
		float minDamage = damageForLevel(minDmgI);
		float maxDamage = damageForLevel(maxDmgI);

		// The bar is collapsed onto its lower bound before updateProgress, so each call starts
		// from the same place whatever was shown before.
		getRow(STAT_DAMAGE).setPositions(minDamage, minDamage);
		getRow(STAT_DAMAGE).updateProgress(minDamage, maxDamage, false);

		int currFireRateI = weaponStats.getFireIntervalFor(unit);
		// The fire-rate row takes its lower bound from getShotsPerMinute, and all three of its
		// values go through intervalForLevel.
		int minFireI = weaponStats.getShotsPerMinute();
		int maxFireI = weaponStats.getNextFireIntervalFor(unit);

		float minFireRate = intervalForLevel(minFireI);
		float maxFireRate = intervalForLevel(maxFireI);

		getRow(STAT_FIRE_RATE).setPositions(minFireRate, minFireRate);
		getRow(STAT_FIRE_RATE).updateProgress(minFireRate, maxFireRate,
				false);

		// The ammo row is built from reload values converted with fireRateForLevel.
		int currAmmoI = weaponStats.getReloadFor(unit);
		int minAmmoI = weaponStats.getFirstReload();
		int maxAmmoI = weaponStats.getNextReloadFor(unit);
		float minAmmo = fireRateForLevel(minAmmoI);
		float maxAmmo = fireRateForLevel(maxAmmoI);

		getRow(STAT_AMMO).setPositions(minAmmo, minAmmo);
		getRow(STAT_AMMO).updateProgress(minAmmo, maxAmmo, false);

		// The crit row uses damage-cost values converted with critForLevel, with its lower bound
		// from getFirstDamage.
		int currCritI = weaponStats.getDamageCost(unit);
		int minCritI = weaponStats.getFirstDamage();
		int maxCritI = weaponStats.getNextDamageCost(unit);
		float minCrit = critForLevel(minCritI);
		float maxCrit = critForLevel(maxCritI);

		getRow(STAT_CRIT).setPositions(minCrit, minCrit);
		getRow(STAT_CRIT).updateProgress(minCrit, maxCrit, false);

		final int fCurrDamage = currDamage;
		updateCounter(STAT_DAMAGE, fCurrDamage);
		updateCounter(STAT_FIRE_RATE, currFireRateI);
		updateCounter(STAT_AMMO, currAmmoI);
		updateCounter(STAT_CRIT, currCritI);

		// Each gap is the next value minus the current one. For example, 120 damage now and 150
		// next shows +30; a zero gap hides the label.
		updateMaxLabel(STAT_DAMAGE, maxDmgI - fCurrDamage);
		updateMaxLabel(STAT_FIRE_RATE, maxFireI - currFireRateI);
		updateMaxLabel(STAT_AMMO, maxAmmoI - currAmmoI);
		updateMaxLabel(STAT_CRIT, maxCritI - currCritI);
	}

	public void updatePreview(WeaponStats weaponStats, boolean animate)
	{
		loadWeapon(weaponStats);
		final Hero unit = icon.getUnit();

		// While a bonus is active, the countdown's total is used as the level; otherwise the
		// weapon's own level is used.
		int stat = weaponStats.getBonusPercent() != 0 ? weaponStats
				.getCountdown().getTotal() : weaponStats.getLevel();

		int damageI = weaponStats.getDamageFor(unit, stat);
		int fireRateI = weaponStats.getFireIntervalFor(unit, stat);
		int ammoI = weaponStats.getReloadFor(unit, stat);
		int critI = weaponStats.getDamageCost(unit, stat);
		int minDmgI = weaponStats.getFirstRange();
		int minFireI = weaponStats.getShotsPerMinute();
		int minAmmoI = weaponStats.getFirstReload();
		int minCritI = weaponStats.getFirstDamage();

		// enabled makes updateRow use counter format mode 0; a disabled panel uses mode 1.
		boolean useFastModel = enabled;

		updateRow(STAT_DAMAGE, damageForLevel(minDmgI), damageForLevel(damageI),
				damageI, animate, useFastModel);
		updateRow(STAT_FIRE_RATE, intervalForLevel(minFireI),
				intervalForLevel(fireRateI), fireRateI, animate, useFastModel);
		updateRow(STAT_AMMO, fireRateForLevel(minAmmoI),
				fireRateForLevel(ammoI), ammoI, animate, useFastModel);
		updateRow(STAT_CRIT, critForLevel(minCritI), critForLevel(critI),
				critI, animate, useFastModel);

		// Zero hides each gap label, since a preview shows no difference to a next level.
		updateMaxLabel(STAT_DAMAGE, 0);
		updateMaxLabel(STAT_FIRE_RATE, 0);
		updateMaxLabel(STAT_AMMO, 0);

		updateMaxLabel(STAT_CRIT, 0);
	}
}
