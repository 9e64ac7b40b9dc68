/*
 * Sells a pack whose reward goals pair one hero and one weapon, each drawn by weight, plus a
 * budget goal adjusted to their combined base income. On load, when either of the first two goals
 * holds no valid item, refreshFirstValue draws a new pair and prices the change against the slot
 * ids and budget that loadSlots recorded, so loadSlots must run first. The price comes from the
 * fixed price and its ratio to the USD price given to create, or, once matchStorePrice has run,
 * from the store amounts and the discount derived from them.
 */
package com.zensarel.game.zombieage3.gameplay;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats;
import com.zensarel.game.zombieage3.hud.TextPair;
import com.zensarel.game.zombieage3.logic.RewardCalculator;
import com.zensarel.game.zombieage3.quest.Goal;
import com.zensarel.game.zombieage3.quest.GoalList;
import com.zensarel.game.zombieage3.utils.IntPair;

public class ComboPack extends PurchaseItem
{
	private boolean			highlight;
	private boolean			hasFixedPrice;
	private int					bikeSlot;
	private int					secondSlot;
	private int					budget;
	private int					minDiscount;
	private int					discount;
	private float				discountPercent;
	private boolean			hideDiscount;
	private float				ratio;
	private Array<IntPair>	bikes;
	private Array<IntPair>	extraBikes;

	private float				price;
	private String				storePriceText;
	private String				priceText2;
	private boolean			available;

	private ComboPack(int id, String title, String shortDesc, String fullDesc,
			String imgPath, float priceUSD, String priceStr,
			GoalList rewardManager, int value, boolean hideDiscount,
			int minDiscount)
	{
		super(id, title, shortDesc, fullDesc, imgPath, priceUSD, priceStr,
				rewardManager, value);

		this.hideDiscount = hideDiscount;
		this.minDiscount = minDiscount;

		setFixedPrice(true);

		bikes = new Array<IntPair>();
		extraBikes = new Array<IntPair>();
	}

	public static ComboPack create(int id, String title, String shortDesc,
			String fullDesc, String imgPath, float priceUSD, float price,
			GoalList manager, boolean hideDiscount, int minDiscount)
	{
		// The constructor receives fullDesc and shortDesc in swapped positions, and shortDesc
		// again where the image path goes; imgPath itself is kept as priceText2 and returned by
		// getPriceText.
		ComboPack pack = new ComboPack(id, title, fullDesc, shortDesc,
				shortDesc, priceUSD, "", manager, 0, hideDiscount, minDiscount);
		pack.price = price;
		pack.priceText2 = imgPath;
		// ratio = price / priceUSD, e.g. 9.0 / 4.5 = 2.0; getPrice divides by it to get back the
		// USD price.
		pack.ratio = price / priceUSD;
		return pack;
	}

	public static ComboPack create(int id, String title, String shortDesc,
			String fullDesc, String imgPath, float priceUSD, float price,
			GoalList manager)
	{
		return create(id, title, shortDesc, fullDesc, imgPath, priceUSD, price,
				manager, false, 0);
	}

	/**
	 * Picks a pair with probability proportional to its second value: weights 3 and 1 give a total
	 * of 4, a draw of 1 to 3 returns the first pair and a draw of 4 the second. A single pair is
	 * returned without drawing; an empty list yields null.
	 */
	private IntPair pickWeighted(Array<IntPair> pairs)
	{
		int windowLength = 0;
		int accum = 0;
		int pos = 0;

		if (pairs.size > 0)
		{
			if (pairs.size == 1)
				return pairs.get(0);

			for (int i = 0; i < pairs.size; i++)
			{
				IntPair pair = pairs.get(i);
				windowLength += pair.getSecond();
			}

			pos = MathUtils.random(1, windowLength);

			for (int i = 0; i < pairs.size; i++)
			{
				IntPair pair = pairs.get(i);

				if (pos <= accum + pair.getSecond())
					return pair;

				accum += pair.getSecond();
			}
		}

		return null;
	}

	private int computeDiscount()
	{
		// Example: base price 5 and price 10 give 100 - 50 = 50, so the result is -50; with
		// hideDiscount it then passes through roundUpToFive.
		int val = -(int) (100f - getBasePrice() * 100f / price);

		return hideDiscount ? RewardCalculator
				.roundUpToFive(val)
				: val;
	}

	private String getDisplayPrice()
	{
		return storePriceText != null ? storePriceText : String.valueOf(price);
	}

	private void setSoldOut(boolean isSoldOut)
	{
		available = !isSoldOut;
	}

	public void refreshFirstValue()
	{
		if (extraBikes.size <= 0 || bikes.size <= 0)
		{
			return;
		}

		setSoldOut(false);

		// Only heroes and weapons that can still be upgraded and are not active remain candidates;
		// pairs with no matching hero or weapon are skipped, and the method stops if either
		// candidate list ends up empty.
		Array<IntPair> availableBikes = new Array<IntPair>();
		HeroManager heroMgr = GameSession.getInstance().getHeroManager();

		for (int i = 0; i < bikes.size; i++)
		{
			IntPair pair = bikes.get(i);

			Hero hero = heroMgr.findByType(pair
					.getFirst());

			if (hero == null)
			{
				continue;
			}

			if (hero.isUpgradeAvailable() && !hero.isActive())
			{
				availableBikes.add(pair);
			}
		}

		if (availableBikes.size <= 0)
		{
			return;
		}

		Array<IntPair> availableDamage = new Array<IntPair>();
		WeaponBag weaponMgr = GameSession.getInstance().getWeaponBag();

		for (int i = 0; i < extraBikes.size; i++)
		{
			IntPair pair = extraBikes.get(i);

			WeaponStats wStats = weaponMgr.getWeaponById(pair.getFirst());

			if (wStats == null)
			{
				continue;
			}

			if (wStats.isUpgradeAvailable() && !wStats.isActive())
			{
				availableDamage.add(pair);
			}
		}

		if (availableDamage.size <= 0)
		{
			return;
		}

		IntPair pickedBikeType = pickWeighted(availableBikes);
		IntPair pickedDamageType = pickWeighted(availableDamage);

		if (pickedBikeType != null && pickedDamageType != null)
		{
			int bType = pickedBikeType.getFirst();
			int wType = pickedDamageType.getFirst();

			GoalList manager = getInventory();

			Goal goal = manager.getChildOfType(0, Goal.class);
			goal.setValues(4, bType, 1);

			goal = manager.getChildOfType(1, Goal.class);
			goal.setValues(5, wType, 1);

			// bikeSlot and secondSlot must name an existing hero and weapon, since their base
			// incomes are read without a null check.
			int costSlot1 = heroMgr.findByType(bikeSlot)
					.getBaseIncome();

			int costSlot2 = weaponMgr.getWeaponById(secondSlot)
					.getBaseIncome();

			int oldPrice = costSlot1 + costSlot2;

			costSlot1 = heroMgr.findByType(bType).getBaseIncome();
			costSlot2 = weaponMgr.getWeaponById(wType)
					.getBaseIncome();

			int newPrice = costSlot1 + costSlot2;

			int diff = newPrice - oldPrice;

			// the new budget stays between 2/3 and 4/3 of the stored one
			int newBudget = budget - diff;
			int third = budget / 3;

			if (newBudget < 2 * third)
			{
				newBudget = 2 * third;
			}

			if (newBudget > budget + third)
			{
				newBudget = budget + third;
			}

			// Rounds up to a multiple of 50. Example: budget 900 gives a third of 300; a new pair
			// costing 500 less moves the budget to 1400, which clamps to 1200.
			newBudget = 50 * MathUtils.ceil(newBudget / 50f);

			goal = manager.getChildOfType(5, Goal.class);
			goal.setValues(1, 0, newBudget);

			manager.saveAndCommit();
			// A successful redraw leaves available set to false.
			setSoldOut(true);
		}
	}

	/**
	 * Records the current slot ids and budget, then writes -1 into both slots. The negative values
	 * make load's check draw a new combo.
	 */
	public ComboPack loadSlots()
	{
		if (extraBikes.size <= 0 || bikes.size <= 0)
		{
			return this;
		}

		GoalList manager = getInventory();

		Goal goal = manager.getChildOfType(0, Goal.class);
		bikeSlot = goal.getValue();

		goal = manager.getChildOfType(1, Goal.class);
		secondSlot = goal.getValue();

		manager.getChildOfType(0, Goal.class).setValues(4, -1, 1);
		manager.getChildOfType(1, Goal.class).setValues(5, -1, 1);

		goal = manager.getChildOfType(5, Goal.class);
		budget = goal.getCount();

		return this;
	}

	@Override
	public float getPrice()
	{
		DebugLog.logInfo("ComboPack::getPrice() - ", storePriceText,
				discountPercent, price, ratio);

		// With a store price the price is cut by discountPercent, otherwise it is price / ratio;
		// either way it is truncated to two decimals, so 4.999 becomes 4.99.
		float value = storePriceText != null ? price * (100f - discountPercent)
				/ 100f : price / ratio;

		return (int) (value * 100f) / 100f;
	}

	/**
	 * Clears the list first, so a null or empty call leaves no entries; each pair holds a hero
	 * type and its draw weight.
	 */
	public ComboPack setBikes(IntPair... bikes)
	{
		this.bikes.clear();
		if (bikes == null)
		{
			return this;
		}

		for (int i = 0; i < bikes.length; i++)
		{
			this.bikes.add(bikes[i]);
		}

		return this;
	}

	public void applyTo(TextPair textPair)
	{
		textPair.setTexts(getPrefix(), getDisplayPrice(), getSuffix());
	}

	/**
	 * Store amounts are divided by 1,000,000. Example: sample 2,000,000, ratio 2 and storePrice
	 * 3,000,000 give an undiscounted 4.0, discountPercent (4 - 3) * 100 / 4 = 25 and discount -25,
	 * and highlight is set because the two amounts differ.
	 */
	public void matchStorePrice(String value, String priceStr, long sampleStorePrice,
			long storePrice, String code)
	{
		setPrice(priceStr, storePrice, code);
		DebugLog.logInfo("ComboPack::matchStorePrice()  - realPrice = ",
				priceStr, getItemId(), getTitle(), getPriceText());

		double notDiscountPriceDisplay = ratio * sampleStorePrice / 1000000.0;

		// Undiscounted prices above 100000 are rounded to whole units before formatting.
		if (notDiscountPriceDisplay > 100000)
			notDiscountPriceDisplay = Math.round(notDiscountPriceDisplay);

		DebugLog.logInfo(
				"ComboPack::matchStorePrice() - notDiscountPriceDisplay = ",
				notDiscountPriceDisplay);

		this.storePriceText = formatPrice(notDiscountPriceDisplay);

		float notDiscountPriceVal = sampleStorePrice * ratio / 1000000f;

		discount = -(int) ((notDiscountPriceVal - storePrice / 1000000f) * 100f / notDiscountPriceVal);
		discountPercent = (notDiscountPriceVal - storePrice / 1000000f) * 100f
				/ notDiscountPriceVal;

		discount = hideDiscount ? RewardCalculator
				.roundUpToFive(discount) : discount;

		if (storePrice != sampleStorePrice)
		{
			highlight = true;
		}

		DebugLog.logInfo("ComboPack::matchStorePrice() mHighLight", highlight);
	}

	/**
	 * Works like setBikes, but each pair holds a weapon id and its draw weight.
	 */
	public ComboPack setExtraBikes(IntPair... bikes)
	{
		this.extraBikes.clear();

		if (bikes == null)
		{
			return this;
		}

		for (int i = 0; i < bikes.length; i++)
		{
			this.extraBikes.add(bikes[i]);
		}
		return this;
	}

	public ComboPack setFixedPrice(boolean hasFixedPrice)
	{
		this.hasFixedPrice = hasFixedPrice;
		return this;
	}

	@Override
	public void load()
	{
		// super.load runs first so the goals hold their loaded values before they are checked.
		super.load();

		if (extraBikes.size <= 0 || bikes.size <= 0)
		{
			return;
		}

		GoalList mgr = getInventory();

		Goal item0Goal = mgr.getChildOfType(0, Goal.class);
		Goal item1Goal = mgr.getChildOfType(1, Goal.class);

		// draw a new random combo when either slot holds no valid item
		if (!item0Goal.hasCount() || item0Goal.getValue() < 0 || !item1Goal.hasCount() || item1Goal.getValue() < 0)
		{
			DebugLog.logInfo("ComboPack::load() refreshFirstValue");
			refreshFirstValue();
		}
	}

	/**
	 * Uses the store discount once matchStorePrice has set storePriceText, otherwise
	 * computeDiscount; a value whose magnitude is below minDiscount shows as 0, so -5 with
	 * minDiscount 10 gives 0.
	 */
	public int getPriceLabel()
	{
		int p = storePriceText != null ? discount : computeDiscount();
		return Math.abs(p) < minDiscount ? 0 : p;
	}

	public boolean exchangePrice2()
	{
		return available;
	}

	public String getPriceText()
	{
		return priceText2;
	}

	public boolean isHighlight()
	{
		return highlight;
	}

	public boolean hasFixedPrice()
	{
		return hasFixedPrice;
	}

	/**
	 * Goals of type 4 name a hero and type 5 a weapon; if any named item is active the pack is set
	 * available. This method never sets it unavailable.
	 */
	public void updateAvailability()
	{
		GoalList manager = getInventory();

		Array<Goal> goals = manager.getGoals();

		for (int i = 0; i < goals.size; i++)
		{
			Goal goal = goals.get(i);

			if (goal.getType() == 4)
			{
				if (GameSession.getInstance().getHeroManager()
						.findByType(goal.getValue()).isActive())
				{
					setSoldOut(false);
				}
			}
			else if (goal.getType() == 5)
			{
				if (GameSession.getInstance().getWeaponBag()
						.getWeaponById(goal.getValue()).isActive())
				{
					setSoldOut(false);
				}
			}
		}
	}
}
