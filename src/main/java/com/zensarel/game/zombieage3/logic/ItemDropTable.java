/*
 * Maps a price roll to stat bounds for dropped items and picks a weapon from the bag.
 * rollDamageResult and rollSpeedResult both choose one of four tiers by the same price-roll
 * cutoffs. Both write into a single static Bounds and return it, so a caller must read the result
 * before the next roll call overwrites it. rescaleTables rebuilds the damage caps from the
 * platform scale factor, and pickRecentItem scans owned weapons from the end of the list.
 */
package com.zensarel.game.zombieage3.logic;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.zombieage3.gameplay.Bounds;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.WeaponBag;
import com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats;

public class ItemDropTable {

	public static final int MIN_ITEM_SLOTS = 5;
	public static final int MAX_ITEM_SLOTS = 10;
	public static final int NO_SLOTS = 0;

	/**
	 * Shared result object for both roll methods. Each method first resets the field it does not
	 * fill, scale or maxValue, and then sets the rest.
	 */
	private static Bounds rollResult = new Bounds();

	/**
	 * Per-tier damage caps, where index 0 serves the lowest price rolls; rescaleTables replaces
	 * this array.
	 */
	private static int[] damageTiers = { 120, 100, 80, 60 };

	/**
	 * Tier factors applied to baseValue for minValue, and for speed also to baseSpeed for the
	 * scale.
	 */
	private static float[] damageScales = { 1, 0.75f, 0.5f, 0.25f };
	private static float[] secondaryScales = { 1, 0.5f, 0.25f, 0 };
	private static float[] speedScales = { 1.5f, 1.333f, 1.167f, 1.00f };

	public static Bounds rollDamageResult(int baseValue, float priceRoll) {
		rollResult.setScale(0f);

		// The cutoffs are 0.0625, 0.25 and 0.5625. PriceRoll 0.3 with baseValue 200 lands in tier
		// 2, giving min 100 and max 80 before rescaling.
		if (priceRoll <= 0.25f * 0.25f) {
			rollResult.setMinValue((int) (baseValue * damageScales[0]));
			rollResult.setMaxValue(damageTiers[0]);
		} else if (priceRoll <= 0.25f) {
			rollResult.setMinValue((int) (baseValue * damageScales[1]));
			rollResult.setMaxValue(damageTiers[1]);
		} else if (priceRoll <= 0.75f * 0.75f) {
			rollResult.setMinValue((int) (baseValue * damageScales[2]));
			rollResult.setMaxValue(damageTiers[2]);
		} else {
			rollResult.setMinValue((int) (baseValue * damageScales[3]));
			rollResult.setMaxValue(damageTiers[3]);
		}

		return rollResult;
	}

	public static Bounds rollSpeedResult(int baseValue, float baseSpeed, float priceRoll) {
		rollResult.setMaxValue(0);
		// This default scale is replaced in every branch below. maxValue is zeroed because speed
		// results carry no cap.
		rollResult.setScale(baseSpeed);
		if (priceRoll <= 0.25f * 0.25f) {
			rollResult.setMinValue((int) (baseValue * secondaryScales[0]));
			rollResult.setScale(speedScales[0] * baseSpeed);
		} else if (priceRoll <= 0.25f) {
			rollResult.setMinValue((int) (baseValue * secondaryScales[1]));
			rollResult.setScale(speedScales[1] * baseSpeed);
		} else if (priceRoll <= 0.75f * 0.75f) {
			rollResult.setMinValue((int) (baseValue * secondaryScales[2]));
			rollResult.setScale(speedScales[2] * baseSpeed);
		} else {
			rollResult.setMinValue((int) (baseValue * secondaryScales[3]));
			rollResult.setScale(speedScales[3] * baseSpeed);
		}

		return rollResult;
	}

	public static void rescaleTables() {
		// The array is rebuilt from the literals before scaling, so repeated calls apply the
		// factor once instead of compounding it. The compound *= stores each product back as an
		// int.
		damageTiers = new int[] { 120, 100, 80, 60 };

		for (int i = 0, size = damageTiers.length; i < size; i++) {
			damageTiers[i] *= RGame.SCALE_FACTOR;
		}
	}

	/**
	 * Walks owned weapons from the end, skipping guns without ammo and guns whose bonus item still
	 * has time remaining. The first remaining gun that getSlotOfGun places in no slot is returned
	 * at once, and a gun that is in a slot stops the scan.
	 */
	public static WeaponStats pickRecentItem() {

		final WeaponBag bag = GameSession.getInstance().getWeaponBag();
		final Array<WeaponStats> gunsVector = bag.getOwnedWeapons();
		final int gunSz = gunsVector.size;
		int bonusIdx = 0;
		int lastIdx = 0;
		WeaponStats gun = null;
		int i;
		for (i = gunSz - 1; i >= 0; i--) {
			gun = gunsVector.get(i);
			/** Không có đạn dự trữ => bỏ qua */
			if (gun.getAmmo() < 1) {
				lastIdx = i;
				continue;
			}

			/** Bonus item still active => skip, remember its index */
			if (gun.getBonusItem() != null && gun.getBonusItem().getRemaining() > 0) {
				lastIdx = i;
				// Because it is assigned while walking down, bonusIdx ends as the lowest index of
				// an active-bonus gun; 0 means none was found or that gun sits at index 0.
				bonusIdx = i;
				continue;
			}

			/** Nếu gun đang ko nằm ở slot handheld => roll nó */
			if (bag.getSlotOfGun(gun.getId()) == -1) {
				return gun;
			}

			break;
		}

		/** No stop found => fall back to the last visited index */
		if (i < 0) {
			// A scan that finds no stop continues from the lowest skipped index.
			i = lastIdx;
		}

		// Picks the gun after the stop, clamped to the last one. With three guns and a slotted gun
		// at index 1, pickIdx becomes 2; a slotted gun at index 2 gives 3, which is clamped to 2.
		int pickIdx = i + 1;
		if (pickIdx >= gunSz - 1) {
			pickIdx = gunSz - 1;
		}

		// An active-bonus gun that sits above the pick is returned instead.
		if (pickIdx < bonusIdx) {
			return gunsVector.get(bonusIdx);
		}

		return gunsVector.get(pickIdx);
	}
}
