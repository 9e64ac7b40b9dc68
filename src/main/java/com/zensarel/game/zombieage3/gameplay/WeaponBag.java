package com.zensarel.game.zombieage3.gameplay;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.data.GroupValue;
import com.zensarel.game.fw.data.IntGroupValue;
import com.zensarel.game.fw.data.ScrambledIntValue;
import com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats;
import com.zensarel.game.zombieage3.multiplayer.MessageHub;
import com.zensarel.game.zombieage3.multiplayer.NetworkConstants;
import com.zensarel.game.zombieage3.multiplayer.message.ThreeIntMessage;
import com.zensarel.game.zombieage3.parser.GunLoader;
import com.zensarel.game.zombieage3.utils.PromotionPopUpManager;

/**
 * Holds all registered weapons, the three normal equip slots plus one special
 * slot, and handles gun switching.
 */
public class WeaponBag extends GroupValue
{
	// ======================================================================================
	// CONSTANTS
	// ======================================================================================

	public static final int MAX_WEAPONS = 12;
	public static final int MAX_PAID_WEAPONS = 20;

	/** Normal equip slots: 0, 1, 2. */
	public static final int GUN_SLOT_COUNT = 3;

	/** Total slots including the special slot (index 3). */
	public static final int TOTAL_SLOT_COUNT = GUN_SLOT_COUNT + 1;

	/**
	 * Entries built with the eight-argument constructor carry a model name and a second fire
	 * animation; entries built with the six-argument one leave both null.
	 */
	public static final WeaponData[] WEAPON_DEFS = {
			new WeaponData("w1#1", new String[] { "hand22", "w1#1", "hand12" },
					false, "fire_gun", "switch_gun", ""),
			new WeaponData("w1#1", "w1", new String[] { "hand13", "w1", "w1#1",
					"hand22" }, true, "fire_gun1", "fire_gun2",
					"switch_gun12", ""),
			new WeaponData("w3", new String[] { "hand11", "hand21", "w3" },
					true, "fire_shotgun", "switch_shogun", ""),
			new WeaponData("w12", new String[] { "hand11#2", "hand21#2", "w12" },
					true, "fire_machinegun", "switch_shogun", ""),
			new WeaponData("w4", new String[] { "w4", "hand21", "hand11" },
					true, "fire_rifle", "switch_shogun", ""),
			new WeaponData("w6", new String[] { "hand21", "hand11", "hand14",
					"w6" }, true, "fire_sniper", "switch_shogun",
					"fire_sniper_ready"),
			new WeaponData("w22", new String[] { "hand22#1", "w22", "w22_1",
					"hand12" }, true, "fire_bazooka", "switch_bazooka", ""),

			new WeaponData("w25", new String[] { "w25", "hand22#4", "hand11",
					"hand24" }, true, "fire_shotgun", "switch_shogun", ""),
			new WeaponData("w25", new String[] { "w25", "hand22#4", "hand11",
					"hand24", "w20_1" }, true, "fire_flamethrower",
					"switch_shogun", ""),
			new WeaponData("w13", new String[] { "w13", "w13_1", "hand21",
					"hand11" }, true, "fire_shotgun", "switch_shogun", ""),
			new WeaponData("w10", new String[] { "hand14", "hand11#1",
					"hand21#1", "w10" }, true, "fire_chainsaw",
					"switch_shogun", "fire_chainsaw_ready"),
			new WeaponData("w7", new String[] { "hand23", "w7", "hand22#3",
					"hand12" }, false, "fire_grenade", "switch_gun", ""),
			new WeaponData("melee", new String[] { "hand12", "hand22#2",
					"melee", "flip_melee", "flip_hand12", "choem1",
					"flip_choem1" }, true, "fire_melee_1", "switch_melee", ""),

			new WeaponData("w1#1", new String[] { "hand22", "w1#1", "hand12" },
					false, "fire_gun3", "switch_gun", ""),
			new WeaponData("w1#1", "w1", new String[] { "hand13", "w1", "w1#1",
					"hand22" }, true, "fire_gun4", "fire_gun5",
					"switch_gun12", ""),

			new WeaponData("w25", new String[] { "w25", "hand21", "hand11" },
					true, "fire_rifle", "switch_shogun", ""),
			new WeaponData("w25", new String[] { "w25", "hand22#4", "hand11",
					"hand24" }, true, "fire_rifle", "switch_shogun", ""),

			new WeaponData("w1#1", "w1", new String[] { "hand13", "w1", "w1#1",
					"hand22" }, true, "fire_gun6", "fire_gun7",
					"switch_gun12", ""),

			new WeaponData("bow#1", new String[] { "hand12", "hand22#2",
					"hand15", "hand27", "hand28", "bow#1", "bow#2",
					"bow_line#1", "bow_line#2", "bow_line#3", "arrow#1",
					"arrow#2", "arrow#3" }, true, "fire_bow", "switch_melee",
					"fire_bow_ready"), // BOW
		    
			new WeaponData("boomerang", new String[] { "hand12", "hand22#2",
					"boomerang" }, true, "fire_boomerang", "switch_melee",
					"fire_boomerang_ready"), // Boomerang
		    
			new WeaponData("melee", new String[] { "choem1#1", "hand12#1",
					"hand12#2", "melee#1", "melee#2", "hand22#2", "melee", "flip_melee",
					"flip_hand12", "choem1", "flip_choem1" }, true, "fire_melee_1",
					"switch_melee", ""),
			};

	// ======================================================================================
	// STATE
	// ======================================================================================

	/** Equipped guns: index 0-2 = normal, index 3 = special slot. */
	private WeaponStats[] equippedGuns = new WeaponStats[TOTAL_SLOT_COUNT];

	/** Index of the currently active gun (0-2 normal, 3 special). */
	private int currentSlot;

	/** Previous active slot (for revert after special gun). */
	private int previousSlot;

	/** Persisted slot bindings: which weapon ID is in each equip slot. */
	private IntGroupValue slotBinding = addChild(new IntGroupValue(0, -1));

	/** Group holding every registered weapon. */
	private GroupValue weaponObserver = addChild(new GroupValue(1));

	/** All registered weapons. */
	private Array<WeaponStats> allWeapons;

	/** IDs of the registered weapons, in the same order as allWeapons. */
	private Array<Integer> weaponIds;

	/** Registered weapons that are not disabled (the shop's paid pool). */
	private Array<WeaponStats> paidWeapons;

	/** Whether a promotional gun has dropped this run. */
	private boolean promoDropDone;

	// Listeners
	 private GunChangeListener gunChangeListener;
	 private GunBagListener gunBagListener;

	// ======================================================================================
	// CONSTRUCTOR
	// ======================================================================================

	public WeaponBag(int ownerId)
	{
		super(ownerId);
		for (int i = 0; i < GUN_SLOT_COUNT; i++)
		{
			// Called once for each of the three normal slots. The returned values are not used.
			slotBinding.getChildAt(i);
		}
		// The three lists must exist before the loader runs. The loader is handed this bag, and
		// any addWeapon call made during loading appends to all three.
		allWeapons = new Array<WeaponStats>();
		weaponIds = new Array<Integer>();
		paidWeapons = new Array<WeaponStats>();
		GunLoader loader = new GunLoader();
		loader.loadGuns(RGame.getContext(), this);
	}
	
	// ======================================================================================
	// WEAPON ACCESS
	// ======================================================================================

	/** Gets the currently equipped weapon at the active slot. */
	public WeaponStats getCurrentGun()
	{
		// Returns null when the active slot is empty. For example, resetForNewRun clears slot 3
		// without moving currentSlot.
		return getEquippedGun(currentSlot);
	}

	/** Returns how many of the 3 normal slots have a weapon equipped. */
	public int countEquippedGuns()
	{
		int count = 0;
		for (int i = 0; i < GUN_SLOT_COUNT; i++)
		{
			if (equippedGuns[i] != null)
				count++;
		}
		return count;
	}

	// ======================================================================================
	// LIFECYCLE — Run / Level management
	// ======================================================================================

	/**
	 * Resets all weapon stats, clears the special slot and allows another
	 * promotional drop.
	 */
	public void resetForNewRun()
	{
		WeaponStats weapon;
		int count = allWeapons.size;
		for (int i = 0; i < count; i++)
		{
			weapon = allWeapons.get(i);
			weapon.fillAmmo();
		}
		// Only the special slot is cleared. Normal slots keep their weapons across runs.
		for (int i = GUN_SLOT_COUNT; i < TOTAL_SLOT_COUNT; i++)
		{
			equippedGuns[i] = null;
		}
		// Lets getGunDrop pick a drop again.
		promoDropDone = false;
	}

	/**
	 * Resets every equipped normal gun and makes the first one the current gun,
	 * notifying the gun change listener.
	 */
	public void refreshEquippedGuns()
	{
		// Every normal gun is reset, but only the first filled slot is broadcast and made current.
		// With all three empty, nothing is notified and currentSlot stays as it was.
		boolean notified = false;
		for (int i = 0; i < GUN_SLOT_COUNT; i++)
		{
			if (equippedGuns[i] != null)
			{
				equippedGuns[i].fillAmmo();
				if (!notified)
				{
					notified = true;
					WeaponStats weapon = equippedGuns[i];
					// Message 13 is sent only when mode is non-zero. It carries the gun's id,
					// level and ammo.
					if (NetworkConstants.mode != 0)
					{
						ThreeIntMessage msg = (ThreeIntMessage) MessageHub
								.getInstance().getMessage((byte) 13);
						msg.setValues(weapon.getId(), weapon.getLevel(),
								weapon.getAmmo());
						MessageHub.getInstance().sendMessage(msg);
					}
					// No null check on this path, so the listener must be set before calling.
					gunChangeListener.onGunChanged(weapon);
					currentSlot = i;
				}
			}
		}
	}

	/**
	 * Clears every weapon's state and equips the saved slot bindings.
	 * Falls back to weapon 0 in slot 0 when no slot is bound.
	 */
	public void restoreLoadout()
	{
		for (WeaponStats weapon : allWeapons)
		{
			// State is cleared first so that equip flags from an earlier loadout do not carry
			// over.
			weapon.setLocked(false);
			weapon.setUpgraded(false);
		}
		boolean anyEquipped = false;
		for (int slot = 0; slot < GUN_SLOT_COUNT; slot++)
		{
			int weaponId = slotBinding.getChildOfType(slot,
					ScrambledIntValue.class).getValue();
			// -1 marks an empty slot, as written by save, refreshSlotBindings and unequipSlot.
			if (weaponId != -1)
			{
				anyEquipped = true;
				// Each call also moves currentSlot, notifies the listeners and commits the
				// binding. After the loop the last bound slot is the active one.
				equipWeaponToSlot(weaponId, slot);
			}
			else
			{
				equippedGuns[slot] = null;
			}
		}

		if (!anyEquipped)
		{
			// Guarantees at least one gun. The binding is committed, so the next restore finds
			// slot 0 bound.
			equipWeaponToSlot(0, 0);
		}
	}

	// ======================================================================================
	// PAID WEAPON MANAGEMENT
	// ======================================================================================

	/** Counts paid weapons available for the current stars and level. */
	public int countUsableWeapons()
	{
		int totalStars = GameSession.getInstance().getCoinValue();
		int currentLevel = GameSession.getInstance().getCurrentLevel();
		int available = 0;
		for (WeaponStats weapon : paidWeapons)
		{
			if (weapon.canUnlock(totalStars, currentLevel))
				available++;
		}
		return available;
	}

	/**
	 * Picks a promotional gun drop once per run: a copy of the first unlocked
	 * promo weapon at the lowest level whose damage exceeds 1.5 times the best
	 * damage per second among leveled paid weapons.
	 *
	 * @return a drop candidate, or null if no drop occurs
	 */
	public WeaponStats getGunDrop()
	{
		// promoDropDone is set only when a drop is returned. If no candidate clears the threshold,
		// later calls in the same run try again.
		if (!promoDropDone)
		{
			// Collect all eligible promotional weapons
			final Array<WeaponStats> candidates = new Array<WeaponStats>();
			int totalPurchased = paidWeapons.size;
			for (int i = 0; i < totalPurchased; i++)
			{
				final WeaponStats weapon = paidWeapons.get(i);
				if (weapon.isUnlocked() && !weapon.isLocked())
				{
					candidates.add(weapon);
				}
			}

			final int candidateCount = candidates.size;
			DebugLog.logInfo("WeaponBag::getGunDrop() - promoGuns.size = ",
					candidates.size);

			if (candidateCount > 0)
			{
				// Highest damage per second among paid weapons with a level above 0
				int maxBasePower = 0;
				// Only weapons with level above 0 count. If none qualify, the threshold is 0 and
				// any positive damage at level 1 wins.
				int pluralCount = paidWeapons.size;
				for (int i = 0; i < pluralCount; i++)
				{
						final WeaponStats weapon = paidWeapons.get(i);
						if (weapon.getLevel() > 0)
						{
							final int power = weapon.getRangeBonus();
							if (power > maxBasePower)
							{
								maxBasePower = power;
							}
						}
				}
				DebugLog.logInfo(
						"WeaponBag::getGunDrop() - damageMax = ", maxBasePower);

				for (int i = 0; i < candidateCount; i++)
				{
					final WeaponStats candidate = candidates.get(i);
					// Levels are scanned from 1 up to getMaxLevel() inclusive, so the lowest level
					// that clears the bar is used. Example: max 40 gives a bar of 60; level
					// damages 50, 65, 80 yield level 2.
					for (int level = 1; level <= candidate.getMaxLevel(); level++)
					{
						if (candidate.getRangeBonusAt(level) > maxBasePower * 1.5f)
						{
							// The copy takes the level and ammo, so the registered weapon is left
							// untouched.
							final WeaponStats drop = candidate.copyGun();
							drop.setCurrentLevel(level);
							drop.setAmmo(drop.getReloadAt(1));
							DebugLog.logInfo(
									"WeaponBag::getGunDrop() - g.getID() = ",
									drop.getId(), " --- level = ", level);
							promoDropDone = true;
							return drop;
						}
					}
				}
			}
		}
		return null;
	}

	public WeaponStats getMaxDpsGun()
	{
		Array<WeaponStats> weapons = GameSession.getInstance().getWeaponBag().getOwnedWeapons();
		int count = weapons.size;
		// The owned list must be non-empty. Its first entry is returned when no leveled weapon has
		// a positive getRangeBonus(). The strict comparison keeps the earliest weapon on ties.
		WeaponStats result = weapons.get(0);
		int maxDPS = 0;
		for (int i = 0; i < count; i++)
		{
			WeaponStats gun = weapons.get(i);
			int level = gun.getLevel();
			if (level > 0)
			{
				DebugLog.logInfo(
						"WeaponBag::getGunMaxDmgPerSeconds() - gun.getShortName() = ",
						gun.getShortName(), " --- getDamagePerSecond = ",
						gun.getRangeBonus());

				int dps = gun.getRangeBonus();
				if (dps > maxDPS)
				{
					maxDPS = dps;
					result = gun;
				}
			}
		}
		DebugLog.logInfo(
				"WeaponBag::getGunMaxDmgPerSeconds() - result.getShortName() = ",
				result.getShortName());
		return result;
	}

	public WeaponStats getBestDpsGun()
	{
		Array<WeaponStats> weapons = GameSession.getInstance().getWeaponBag().getOwnedWeapons();
		int count = weapons.size;
		// Same selection as getMaxDpsGun, without logging. The owned list must be non-empty.
		WeaponStats result = weapons.get(0);
		int maxDPS = 0;
		for (int i = 0; i < count; i++)
		{
			WeaponStats gun = weapons.get(i);
			int level = gun.getLevel();
			if (level > 0)
			{
				int dps = gun.getRangeBonus();
				if (dps > maxDPS)
				{
					maxDPS = dps;
					result = gun;
				}
			}
		}
		return result;
	}

	/** True when every equipped gun has a bonus item with a positive value. */
	public boolean allSlotsCooledDown()
	{
		// Covers all four slots, including the special slot. Empty slots do not fail the check, so
		// an empty bag returns true.
		for (int i = 0; i < equippedGuns.length; i++)
		{
			if (equippedGuns[i] != null
					&& (equippedGuns[i].getBonusItem() == null || equippedGuns[i].getBonusItem().getRemaining() <= 0L))
				return false;
		}
		return true;
	}

	/** Removes the special gun slot and reverts to the previous normal slot. */
	public void clearSpecialSlot()
	{
		// Cleared before reverting, so the special gun is gone by the time listeners hear of the
		// change.
		equippedGuns[GUN_SLOT_COUNT] = null;
		revertToPreviousGun();
	}

	/** Reverts to the last active normal gun before the special gun was equipped. */
	public WeaponStats revertToPreviousGun()
	{
		// previousSlot is recorded only on moving into slot 3. Until then it holds 0. The returned
		// gun is null if that slot is empty.
		currentSlot = previousSlot;
		WeaponStats weapon = equippedGuns[currentSlot];
		if (gunChangeListener != null)
		{
			DebugLog.logError("onGunChanged5()");
			if (NetworkConstants.mode != 0 && weapon != null)
			{
				ThreeIntMessage msg = (ThreeIntMessage) MessageHub
						.getInstance()
						.getMessage((byte) 13);
				msg.setValues(weapon.getId(), weapon.getLevel(),
						weapon.getAmmo());
				MessageHub.getInstance().sendMessage(msg);
			}
			gunChangeListener.onGunChanged(weapon);
		}
		return weapon;
	}

	/** Switches to the special gun slot (index {@link #GUN_SLOT_COUNT}). */
	public void switchToSpecialSlot()
	{
		// Does not record previousSlot and sends no network message. equipSpecialWeapon records
		// the slot to return to.
		currentSlot = GUN_SLOT_COUNT;
		if (gunChangeListener != null)
		{
			DebugLog.logError("onGunChanged6()");
			gunChangeListener.onGunChanged(equippedGuns[GUN_SLOT_COUNT]);
		}
	}

	// ======================================================================================
	// GUN SWITCHING
	// ======================================================================================

	/**
	 * Cycles through equipped gun slots. Skips null slots and slots with
	 * max level 0. Returns the new gun, or null if no switch is possible.
	 */
	public WeaponStats switchToNextGunSlot()
	{
		// Wraps across all four slots, special slot included. Example: current 0 with slots [a,
		// null, c, null] moves to 2.
		int nextSlot = currentSlot + 1;
		if (nextSlot >= TOTAL_SLOT_COUNT)
		{
			nextSlot = 0;
		}

		WeaponStats nextGun = equippedGuns[nextSlot];
		// Empty slots and guns with no ammo left are skipped. The scan stops on coming back to
		// currentSlot.
		while ((nextGun == null || nextGun.getAmmo() == 0)
				&& currentSlot != nextSlot)
		{
			nextSlot++;
			if (nextSlot >= TOTAL_SLOT_COUNT)
				nextSlot = 0;
			nextGun = equippedGuns[nextSlot];
		}

		// No valid gun found
		if (nextSlot == currentSlot)
		{
			return null;
		}

		// Entering the special slot remembers where to return.
		if (nextSlot == GUN_SLOT_COUNT)
		{
			previousSlot = currentSlot;
		}

		currentSlot = nextSlot;

		if (gunChangeListener != null)
		{
			DebugLog.logError("onGunChanged4()");
			if (NetworkConstants.mode != 0)
			{
				ThreeIntMessage msg = (ThreeIntMessage) MessageHub
						.getInstance()
						.getMessage((byte) 13);
				msg.setValues(nextGun.getId(), nextGun.getLevel(),
						nextGun.getAmmo());
				MessageHub.getInstance().sendMessage(msg);
			}
			gunChangeListener.onGunChanged(nextGun);
		}
		return nextGun;
	}

	/** Returns a random weapon from the paid weapons pool. */
	public WeaponStats getRandomWeapon()
	{
		// The index covers 0 to size - 1, so the paid pool must not be empty.
		return paidWeapons
				.get(MathUtils.random(0, paidWeapons.size - 1));
	}

	/**
	 * Restarts the cooldown of unpurchased paid weapons that cannot be used at
	 * the current level and whose cooldown has run out.
	 *
	 * @return true if at least one cooldown was restarted
	 */
	public boolean unlockAvailableWeapons()
	{
		int currentLevel = GameSession.getInstance().getCurrentLevel();
		boolean anyUnlocked = false;

		// Collect unpurchased paid weapons
		final Array<WeaponStats> candidates = new Array<WeaponStats>();
		for (int i = 0; i < paidWeapons.size; i++)
		{
			final WeaponStats weapon = paidWeapons.get(i);
			if (!weapon.disabled && !weapon.isActive())
			{
				candidates.add(weapon);
			}
		}

		int candidateCount = candidates.size;
		for (int i = 0; i < candidateCount; i++)
		{
			final WeaponStats candidate = candidates.get(i);
			final boolean usable = candidate.canUnlockWith(currentLevel);
			if (!usable)
			{
				final int cooldown = candidate.getBonusPercent();
				// Only weapons whose cooldown has run out are restarted. A cooldown that is still
				// running is left alone.
				if (cooldown <= 0)
				{
					// Start cooldown countdown
					candidate.resetTimer();
					candidate.schedulePending();
					anyUnlocked = true;
				}
			}
		}

		return anyUnlocked;
	}

	public int countUnassignedWeapons()
	{
		Array<WeaponStats> weapons = getOwnedWeapons();
		int count = 0;
		for (int i = 0, size = weapons.size; i < size; i++)
		{
			WeaponStats weapon = weapons.get(i);
			// A weapon counts only when it records no slot of its own and no normal slot holds its
			// base id.
			if (weapon != null && !weapon.hasUpgradeFlag() && getSlotOfGun(weapon.getId()) == -1)
			{
				count++;
			}
		}
		return count;
	}

	// ======================================================================================
	// UTILITY — Shop / UI helpers
	// ======================================================================================

	/** Whether the player has an empty equip slot available. */
	public boolean hasFreeSlot()
	{
		// Only normal slots are counted. The special slot never makes the bag full.
		return countEquippedGuns() < GUN_SLOT_COUNT;
	}

	/** Whether any paid weapon is owned but not equipped in a slot. */
	public boolean hasPaidUnequipped()
	{
		boolean found = false;
		WeaponStats candidate;
		int totalWeapons = paidWeapons.size;
		for (int i = 0; i < totalWeapons; i++)
		{
			candidate = paidWeapons.get(i);
			int id = candidate.getId();
			// Only normal slots are checked. The loop stops at the first match.
			if (candidate.isActive() && getSlotOfGun(id) < 0)
			{
				DebugLog.logInfo(
						"WeaponBag::hasPaidWeaponButNotEquipped() foundGun ",
						candidate.getShortName());
				found = true;
				break;
			}
		}
		return found;
	}

	/** Gets the first weapon in the paid weapons pool (may be unpurchased). */
	public WeaponStats getFirstWeapon()
	{
		// The paid pool must be non-empty.
		return paidWeapons.get(0);
	}

	// ======================================================================================
	// WEAPON REGISTRATION
	// ======================================================================================

	/** Registers a weapon; paid weapons are also added to the paid pool. */
	public void addWeapon(WeaponStats weapon)
	{
		// allWeapons and weaponIds are appended together so their indexes stay aligned;
		// getWeaponById depends on this. With a duplicate id, lookups find only the first one.
		allWeapons.add(weapon);
		weaponIds.add(weapon.getId());
            // Paid weapons sit in both allWeapons and the paid pool, so they are the same
            // instances.
            if (!weapon.disabled) paidWeapons.add(weapon);
		this.weaponObserver.addChild(weapon);
	}

	public Array<WeaponStats> getAllWeapons()
	{
		// Returns the live list, not a copy.
		return allWeapons;
	}

	public Array<WeaponStats> getPurchasedWeapons()
	{
		WeaponStats weapon;
		// Builds a new list on each call. Order follows the paid pool.
		Array<WeaponStats> purchasedWeapons = new Array<WeaponStats>();
		for (int i = 0; i < paidWeapons.size; i++)
		{
			weapon = paidWeapons.get(i);
			if (weapon != null && weapon.isActive())
			{
				purchasedWeapons.add(weapon);
			}
		}
		return purchasedWeapons;
	}
	
	// ======================================================================================
	// EQUIP / UNEQUIP SLOTS
	// ======================================================================================

	/**
	 * Assigns a weapon to the special gun slot (index {@link #GUN_SLOT_COUNT}).
	 */
	public void equipSpecialWeapon(WeaponStats weapon, boolean switchImmediately)
	{
		weapon.setUpgraded(true);
		equippedGuns[GUN_SLOT_COUNT] = weapon;

		// previousSlot is not overwritten when already on the special slot. A second special equip
		// still reverts to the normal gun used before.
		if (currentSlot != GUN_SLOT_COUNT)
		{
			previousSlot = currentSlot;
		}

		if (switchImmediately)
		{
			currentSlot = GUN_SLOT_COUNT;
			if (gunChangeListener != null)
			{
				DebugLog.logError("onGunChanged2()");
				if (NetworkConstants.mode != 0)
				{
					ThreeIntMessage msg = (ThreeIntMessage) MessageHub
							.getInstance().getMessage((byte) 13);
					msg.setValues(weapon.getId(), weapon.getLevel(),
							weapon.getAmmo());
					MessageHub.getInstance().sendMessage(msg);
				}
				gunChangeListener.onGunChanged(weapon);
			}
		}
		// The weapon passed in may be a copy (getGunDrop returns one). The flag is therefore set
		// on the registered instance found by id, which must be registered.
		getWeaponById(weapon.getId()).setLocked(true);
		final PromotionPopUpManager popupManager = PromotionPopUpManager
				.getInstance();

		// Null is tolerated here; the pending id is simply not set.
		if (popupManager != null)
		{
			popupManager.setPendingItemId(weapon.getId());
		}

	}

	public void setGunChangeListener(GunChangeListener listener)
	{
		this.gunChangeListener = listener;
	}

	public void setGunBagListener(GunBagListener listener)
	{
		this.gunBagListener = listener;
	}

	// ======================================================================================
	// ACCESSORS
	// ======================================================================================

	public WeaponStats[] getEquippedGuns()
	{
		// Returns the live four-slot array.
		return equippedGuns;
	}

	public WeaponStats getWeaponById(int weaponId)
	{
		int index = weaponIds.indexOf(weaponId, true);
		// Returns null for an id that was never registered.
		return index < 0 ? null : allWeapons.get(index);
	}

	/** Equips a specific weapon (by ID) to a specific slot. */
	public void equipWeaponToSlot(int weaponId, int slot)
	{
		// The special slot cannot be set here; use equipSpecialWeapon.
		if (slot < 0 || slot >= GUN_SLOT_COUNT)
			return;

		// weaponId must be registered.
		WeaponStats weapon = allWeapons.get(weaponIds.indexOf(weaponId, true));

		if (weapon != null)
		{
			equippedGuns[slot] = weapon;
			// The new slot becomes active, listeners are told, and the binding is committed
			// straight away.
			currentSlot = slot;
			if (gunChangeListener != null)
			{
				gunChangeListener.onGunChanged(weapon);
			}
			if (gunBagListener != null)
			{
				gunBagListener.onGunEquipped(weapon, slot);
			}
			slotBinding.updateAt(slot, weaponId);
			slotBinding.saveAndCommit();
		}
	}

	/** Equips a copy of a weapon to a slot (avoids sharing the same instance). */
	public void equipWeaponCopy(int weaponId, int slot)
	{
		if (slot < 0 || slot >= GUN_SLOT_COUNT)
			return;
		// A copy lets this slot's level differ from the registered weapon. The binding still
		// stores the original id.
		WeaponStats weapon = allWeapons.get(weaponIds.indexOf(weaponId, true)).copyGun();

		if (weapon != null && !GameSession.getInstance().hasUnlockedA())
		{
			// Without hasUnlockedA() the copy is forced to level 2.
			weapon.setCurrentLevel(2);
		}

		if (weapon != null)
		{
			equippedGuns[slot] = weapon;
			currentSlot = slot;
			if (gunChangeListener != null)
			{
				gunChangeListener.onGunChanged(weapon);
			}
			if (gunBagListener != null)
			{
				gunBagListener.onGunEquipped(weapon, slot);
			}
			slotBinding.updateAt(slot, weaponId);
			slotBinding.saveAndCommit();
		}
	}

	/**
	 * Persists the current weapon bag state. Syncs equippedGuns IDs to
	 * slotBinding, then delegates to {@link GroupValue#save()}.
	 */
	@Override
	public void save()
	{
		// Bindings are synced before the parent save, so the saved children hold the current ids.
		// The special slot is never persisted.
		for (int i = 0; i < GUN_SLOT_COUNT; i++)
		{
			if (equippedGuns[i] != null)
			{
				slotBinding.updateAt(i, equippedGuns[i].getId());
			}
			else
			{
				slotBinding.updateAt(i, -1);
			}
		}

		super.save();
	}

	/**
	 * Re-binds the 3 normal equip slots to their current weapon IDs.
	 * @param forceRebind  unused
	 */
	public void refreshSlotBindings(boolean forceRebind)
	{
		for (int i = 0; i < GUN_SLOT_COUNT; i++)
		{
			if (equippedGuns[i] != null)
			{
				slotBinding.updateAt(i, equippedGuns[i].getId());
			}
			else
			{
				slotBinding.updateAt(i, -1);
			}
		}

		slotBinding.saveAndCommit();
	}

	/** Finds the index of a weapon within the paid weapons pool by its ID. */
	public int getPaidIndex(int weaponId)
	{
		// Returns paidWeapons.size when no id matches. Example: ids [5, 7, 9] give 1 for 7 and 3
		// for 4.
		int index = 0;
		for (int i = 0; i < paidWeapons.size; i++)
		{
			if (paidWeapons.get(i).getId() == weaponId)
			{
				break;
			}
			index++;
		}
		return index;
	}

	/** Removes the weapon from the given slot (guards against emptying all slots). */
	public boolean unequipSlot(int slot)
	{
		// Refuses when exactly one normal gun is equipped, even if the chosen slot is already
		// empty. This keeps at least one gun.
		if (slot < 0 || slot >= GUN_SLOT_COUNT || countEquippedGuns() == 1)
			return false;

		// Cleared before the switch, so the scan below skips the removed gun.
		equippedGuns[slot] = null;
		if (gunBagListener != null)
		{
			gunBagListener.onGunRemoved(slot);
		}
		if (slot == currentSlot)
		{
			// With at least one other gun left, the scan lands on a filled slot, possibly the
			// special one.
			switchToNextEquippedGun();
		}

		slotBinding.updateAt(slot, -1);
		slotBinding.saveAndCommit();
		
		return true;
	}

	/** Returns the weapon at the given slot index (may be null). */
	public WeaponStats getEquippedGun(int slot)
	{
		// Valid slots are 0 to 3. Slot 3 is the special slot and may be null.
		return equippedGuns[slot];
	}

	/** Finds which slot (0-2) contains a weapon with the given ID, or -1. */
	public int getSlotOfGun(int weaponId)
	{
		// Matches by getId() in normal slots only. The special slot is ignored.
		for (int i = 0; i < GUN_SLOT_COUNT; i++)
		{
			if (equippedGuns[i] != null && equippedGuns[i].getId() == weaponId)
			{
				return i;
			}
		}
		return -1;
	}

	/** Whether the given slot has a weapon equipped. */
	public boolean isSlotFilled(int slot)
	{
		return equippedGuns[slot] != null;
	}

	/** Adds ammo (as a percentage) to all equipped normal guns. */
	public void applyToEquipped(int percent)
	{
		for (int i = 0; i < GUN_SLOT_COUNT; i++)
		{
			if (equippedGuns[i] != null)
			{
				equippedGuns[i].addAmmoPercent(percent);
			}
		}
	}

	/**
	 * Cascading slot insertion: places a weapon at slot 0 and shifts existing
	 * weapons down. Returns the weapon ID that was displaced off the last slot,
	 * or -1 if no displacement occurred.
	 *
	 * <p>Example: Slots [a, b] + insert c → [c, a, b] (returns -1)<br>
	 * Slots [a, b, c] + insert d → [d, a, b] (returns c's ID)</p>
	 */
	public int insertWeapon(int weaponId)
	{
		int displacedId = equippedGuns[2] != null ? equippedGuns[2].getId() : -1;

		// Other cases: [null, b, c] + d gives [d, b, c]; [a, null, c] + d gives [d, a, c]. Both
		// return -1.
		if (equippedGuns[1] != null)
		{
			if (equippedGuns[0] != null)
			{
				equippedGuns[2] = equippedGuns[1];
				equippedGuns[1] = equippedGuns[0];
				equippedGuns[0] = getWeaponById(weaponId);
			}
			else
			{
				equippedGuns[0] = getWeaponById(weaponId);
				displacedId = -1;
			}
		}
		else if (equippedGuns[0] != null)
		{
			displacedId = -1;
			equippedGuns[1] = equippedGuns[0];
			equippedGuns[0] = getWeaponById(weaponId);
		}
		else
		{
			displacedId = -1;
			equippedGuns[0] = getWeaponById(weaponId);
		}

		// Commits the new order straight away. The argument is ignored.
		refreshSlotBindings(true);
		return displacedId;
	}

	/**
	 * Disabled weapons are skipped. Returns the first weapon whose unlock rank equals rank, or null.
	 */
	public WeaponStats getWeaponByRank(int rank)
	{
		for (int i = 0; i < allWeapons.size; i++)
		{
			WeaponStats weapon = allWeapons.get(i);
			if (!weapon.disabled && weapon.getUnlockThreshold() == rank)
				return weapon;
		}
		return null;
	}

	/** Finds the first enabled weapon of the given kind. */
	public WeaponStats findWeaponByKind(int kind)
	{
		// Searches in registration order and skips disabled weapons.
		for (int i = 0; i < allWeapons.size; i++)
		{
			WeaponStats weapon = allWeapons.get(i);
			if (weapon.disabled)
				continue;
			if (weapon.getGunType() == kind)
			{
				return weapon;
			}
		}
		return null;
	}

	public Array<WeaponStats> getOwnedWeapons()
	{
		// This is the paid pool itself, not a copy.
		return paidWeapons;
	}

	public WeaponStats getActiveGun()
	{
		// Weapon 0 is the fallback when no equipped gun is enabled. Slots are scanned in index
		// order, not from currentSlot.
		WeaponStats gun = getWeaponById(0);
		for (int i = 0; i < equippedGuns.length; i++)
		{
			if (equippedGuns[i] != null && !equippedGuns[i].disabled)
			{
				gun = equippedGuns[i];
				break;
			}
		}
		return gun;
	}

	public int getPaidCount()
	{
		return paidWeapons.size;
	}

	/**
	 * Cycles to the next equipped gun slot. Unlike {@link #switchToNextGunSlot},
	 * this version only skips null slots.
	 * Returns the new gun, or null if no switch is possible.
	 */
	public WeaponStats switchToNextEquippedGun()
	{
		int nextSlot = currentSlot + 1;
		if (nextSlot >= TOTAL_SLOT_COUNT)
		{
			nextSlot = 0;
		}

		WeaponStats nextGun = equippedGuns[nextSlot];
		// Ends only on a filled slot, so at least one of the four slots must hold a gun. If only
		// the current slot is filled, the scan comes back to it and null is returned.
		while (nextGun == null)
		{
			nextSlot++;
			if (nextSlot >= TOTAL_SLOT_COUNT)
				nextSlot = 0;
			nextGun = equippedGuns[nextSlot];
		}

		// Came back to the current slot
		if (nextSlot == currentSlot)
		{
			return null;
		}

		if (nextSlot == GUN_SLOT_COUNT)
		{
			previousSlot = currentSlot;
		}

		currentSlot = nextSlot;

		if (gunChangeListener != null)
		{
			DebugLog.logError("onGunChanged4()");
			if (NetworkConstants.mode != 0)
			{
				ThreeIntMessage msg = (ThreeIntMessage) MessageHub
						.getInstance()
						.getMessage((byte) 13);
				msg.setValues(nextGun.getId(), nextGun.getLevel(),
						nextGun.getAmmo());
				MessageHub.getInstance().sendMessage(msg);
			}
			gunChangeListener.onGunChanged(nextGun);
		}
		return nextGun;
	}

	/**
	 * onGunChanged receives the gun becoming active. switchToSpecialSlot can pass null when slot 3
	 * is empty.
	 */
	public static interface GunChangeListener
	{
		public void onGunChanged(WeaponStats gun);
	}
	/**
	 * onGunRemoved fires after the slot is cleared. onGunEquipped fires before the binding is
	 * committed.
	 */
	public static interface GunBagListener
	{
		public void onGunRemoved(int slot);

		public void onGunEquipped(WeaponStats gun, int slot);
	}
	

}
