package com.zensarel.game.zombieage3.gameplay;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.EntityUtils;
import com.zensarel.game.fw.core.ObfuscatedInt;
import com.zensarel.game.zombieage3.hero.BaseCharacter;
import com.zensarel.game.zombieage3.utils.FormattedTimer;

/**
 * One hero of the roster, read from heroes.txt by HeroParser. Hp, melee damage and dodge are
 * indexed by level-1; training time and upgrade cost are indexed by level. Every hero made through
 * getLevelValue is listed, so findByType finds it by id.
 */
public class Hero extends LevelUpgrade
{
	private static final Array<Hero> heroes = new Array<Hero>();

	private boolean				male;
	private int					meleeType;
	private String				name;
	private String				meleeImage;
	private String[]			accessories;
	private ObfuscatedInt[]	hpValues;
	private ObfuscatedInt[]	meleeDmgValues;
	private ObfuscatedInt[]	dodgeValues;
	private ObfuscatedInt[]	trainingTimeValues;
	private ObfuscatedInt[]	upgradeCostValues;
	private int					speed;
	private int					preEquippedGun;
	private Array<SkillInfo>	skills;
	private boolean				vip;
	private int[]				statValues;
	private int[]				statBonuses;

	private Hero(int id)
	{
		super(id);
	}

	/**
	 * Makes the hero with this id and lists it in place of a hero listed before with the same id.
	 */
	public static Hero getLevelValue(int id)
	{
		Hero hero = new Hero(id);
		Hero old = findByType(id);
		if (old != null)
		{
			heroes.removeValue(old, true);
		}
		heroes.add(hero);
		return hero;
	}

	/**
	 * Returns null when no listed hero has this id.
	 */
	public static Hero findByType(int type)
	{
		for (int i = 0; i < heroes.size; i++)
		{
			Hero hero = heroes.get(i);
			if (hero.getId() == type)
				return hero;
		}

		return null;
	}

	public static Array<Hero> getHeroes()
	{
		return heroes;
	}

	public static int getHeroCount()
	{
		return heroes.size;
	}

	/**
	 * Maps level 1 to index 0; levels 0 and below also map to 0.
	 */
	private int clampIndex(int i)
	{
		return i - 1 < 0 ? 0 : i - 1;
	}

	/**
	 * Same columns as the bike table: paidByCash, costToBuy as the base capacity, costToUnlock as
	 * the base income, requireRank as the level values, upgrade as the cost table whose length is
	 * the max level, and levelAtMaxStar as the capacity limit.
	 */
	public void configure(boolean isMale, int meleeType, boolean isCash,
			int costToBuy, int costToUnlock, String name, String meleeImage,
			String[] accessories, ObfuscatedInt[] hp, ObfuscatedInt[] meleeDmg,
			int speed, int preEquippedGun, ObfuscatedInt[] dodge,
			Array<SkillInfo> skills, ObfuscatedInt[] trainingTime,
			ObfuscatedInt[] upgrade, ObfuscatedInt[] requireRank,
			boolean isVisible, int levelAtMaxStar, boolean isVip)
	{
		setUpgradeEnabled(isCash);
		setBaseCapacity(costToBuy);
		setBaseIncome(costToUnlock);

		this.male = isMale;
		this.meleeType = meleeType;
		this.name = name;
		this.meleeImage = meleeImage;
		this.accessories = EntityUtils.copyStrings(accessories);
		this.hpValues = EntityUtils.copyObfuscatedInts(hp);
		this.meleeDmgValues = EntityUtils.copyObfuscatedInts(meleeDmg);
		this.dodgeValues = EntityUtils.copyObfuscatedInts(dodge);
		this.trainingTimeValues = EntityUtils.copyObfuscatedInts(trainingTime);
		this.upgradeCostValues = EntityUtils.copyObfuscatedInts(upgrade);
		this.levelValues = EntityUtils.copyObfuscatedInts(requireRank);
		this.speed = speed;
		this.preEquippedGun = preEquippedGun;
		this.skills = skills;
		this.autoEnabled = isVisible;
		this.vip = isVip;

		setUnlockThreshold(levelValues[0].getValue());
		setMaxLevel(upgradeCostValues.length);
		setCapacityLimit(levelAtMaxStar);

		// Free heroes open from the first rank start at level 1, like free bikes.
		if (getCapacity() <= 0 && getUnlockThreshold() <= 1)
		{
			setCurrentLevel(1);
		}
	}

	@Override
	public int getMaxUpgrades()
	{
		// Below level 1 the capacity is the price; above, the cost entry of the next level.
		return isAtMaxLevel() ? 0 : getLevel() <= 0 ? getCapacity()
				: upgradeCostValues[getLevel()].readValue();
	}

	/**
	 * Price entry at a level, read as getMaxUpgrades reads it for the current level: the buy price
	 * at level 0 or below, else the upgrade cost entry (the last one past the table's end).
	 */
	public int getCost(int level)
	{
		return level <= 0 ? getCapacity()
				: upgradeCostValues[Math.min(level, upgradeCostValues.length - 1)].readValue();
	}

	/**
	 * Everything paid to reach a level from nothing: the buy price and each upgrade on the way.
	 */
	public int getTotalCostAt(int level)
	{
		int total = 0;
		for (int l = 0; l < level; l++)
		{
			total += getCost(l);
		}
		return total;
	}

	/**
	 * The price entry one level further on than getMaxUpgrades reads.
	 */
	public int getNextUpgradeCost()
	{
		return getCost(getLevel() + 1);
	}

	/**
	 * A copy of this hero with the same tables, not listed in the roster, so a level can be set on
	 * it to show or hand out the hero without touching the player's own entry.
	 */
	public Hero createNextLevel()
	{
		Hero copy = new Hero(getId());
		copy.configure(male, meleeType, isUpgradeEnabled(), getBaseCapacity(), getBaseIncome(), name,
				meleeImage, accessories, hpValues, meleeDmgValues, speed, preEquippedGun, dodgeValues, skills,
				trainingTimeValues, upgradeCostValues, levelValues, autoEnabled, getCapacityLimit(), vip);
		return copy;
	}

	@Override
	public int getValueForLevel(int level)
	{
		return getBaseIncome();
	}

	@Override
	public FormattedTimer getBonusItem()
	{
		if (bonusItem == null)
			bonusItem = GameSession.getInstance().getDataManager().getSessionState()
					.getSecondaryEntry(this);
		return bonusItem;
	}

	/**
	 * Starts the training for the next level.
	 */
	public void startTraining()
	{
		GameSession.getInstance().getDataManager().getSessionState()
				.addSecondaryItem(this, getNextDuration());
	}

	/**
	 * Training time in seconds to reach the next level; 0 at the max level.
	 */
	public int getNextDuration()
	{
		return isAtMaxLevel() ? 0 : getTrainingTimeAt(getLevel());
	}

	public int getTrainingTimeAt(int level)
	{
		return level <= 0 ? trainingTimeValues[0].getValue()
				: trainingTimeValues[level].getValue();
	}

	public boolean isUnlocked()
	{
		return isActive();
	}

	public int getType()
	{
		return getId();
	}

	public int getHpAt(int level)
	{
		return hpValues[clampIndex(level)].getValue();
	}

	public int getHp()
	{
		return getHpAt(getLevel());
	}

	public int getMeleeDamageAt(int level)
	{
		return meleeDmgValues[clampIndex(level)].getValue();
	}

	public int getMeleeDamage()
	{
		return getMeleeDamageAt(getLevel());
	}

	public int getDodgeAt(int level)
	{
		return dodgeValues[clampIndex(level)].getValue();
	}

	public int getDodge()
	{
		return getDodgeAt(getLevel());
	}

	/**
	 * Stars shown for the current level; skills open at a star count.
	 */
	public int getStars()
	{
		return getCurrentLevelValue();
	}

	/**
	 * Sum of the opened skills of this type, in percent (5 damage, 6 flat damage, 7 reload, 8
	 * fire rate ...).
	 */
	public int getFlatBonus(int skillType)
	{
		int bonus = 0;
		for (int i = 0; i < skills.size; i++)
		{
			SkillInfo skill = skills.get(i);
			if (skill.getType() == skillType && skill.isReachedBy(getStars()))
				bonus += skill.getAmount();
		}
		return bonus;
	}

	/**
	 * Sum of the opened gun boost skills (type 9) for this gun group.
	 */
	public int getSkillBonus(int gunGroup)
	{
		int bonus = 0;
		for (int i = 0; i < skills.size; i++)
		{
			SkillInfo skill = skills.get(i);
			if (skill.getType() == 9 && skill.getVariant() == gunGroup
					&& skill.isReachedBy(getStars()))
				bonus += skill.getAmount();
		}
		return bonus;
	}

	/**
	 * Levels gained above level 1, counted only while the hero is open.
	 */
	public int getUpgradeCount(int currentLevel)
	{
		return isActive() ? getLevel() - 1 : 0;
	}

	public Array<SkillInfo> getSkills()
	{
		return skills;
	}

	public int getRank()
	{
		return meleeType;
	}

	public String getName()
	{
		return name;
	}

	public String getMeleeImage()
	{
		return meleeImage;
	}

	public String[] getAccessories()
	{
		return accessories;
	}

	/**
	 * The rig's accessory layer names; a rig records its layer index for each through
	 * setStatValue, then hides getStatValues and shows getStatBonuses.
	 */
	public String[] getModelNames()
	{
		return BaseCharacter.ACCESSORY_NAMES;
	}

	/**
	 * Records the rig's layer index (-1 when it has none) of model name i, and the same index for
	 * each of this hero's accessories with that name.
	 */
	public void setStatValue(String modelName, int spriteIndex, int i)
	{
		if (statValues == null)
		{
			statValues = new int[getModelNames().length];
			statBonuses = new int[accessories.length];
			java.util.Arrays.fill(statValues, -1);
			java.util.Arrays.fill(statBonuses, -1);
		}
		statValues[i] = spriteIndex;
		for (int j = 0; j < accessories.length; j++)
		{
			if (accessories[j].equals(modelName))
				statBonuses[j] = spriteIndex;
		}
	}

	/**
	 * Layer indices of every accessory model name: all hidden first.
	 */
	public int[] getStatValues()
	{
		return statValues;
	}

	/**
	 * Layer indices of this hero's own accessories: shown after the others are hidden.
	 */
	public int[] getStatBonuses()
	{
		return statBonuses;
	}

	/**
	 * The rig of the bare-handed melee in WeaponBag.WEAPON_DEFS: VIP heroes carry the one with the
	 * two extra blade layers ("#1", "#2").
	 */
	private WeaponData getMeleeRig()
	{
		return WeaponBag.WEAPON_DEFS[vip ? 20 : 12];
	}

	/**
	 * Layer names of the melee rig; a rig records its layer index for each through setSkinOption.
	 */
	public String[] getSkinNames()
	{
		return getMeleeRig().getPartNames();
	}

	public void setSkinOption(int spriteIndex, int part)
	{
		getMeleeRig().setPartLevel(spriteIndex, part);
	}

	public int[] getSkinIndices()
	{
		return getMeleeRig().getLevelArray();
	}

	/**
	 * The layer that shows getMeleeImage().
	 */
	public String getSkinName()
	{
		return getMeleeRig().getName();
	}

	public boolean isSpecial()
	{
		return vip;
	}

	/**
	 * The melee swing animation.
	 */
	public String getSkinPath()
	{
		return getMeleeRig().getFireAnim();
	}

	/**
	 * The animation that takes the melee weapon in hand.
	 */
	public String getSkinId()
	{
		return getMeleeRig().getSwitchAnim();
	}

	public boolean isSkinVisible()
	{
		return getMeleeRig().isPurchasable();
	}

	/**
	 * Reach of the bare-handed melee, x and y: every hero swings like the melee rows of gun.txt
	 * (attackRangeX 90, attackRangeY 60, scaled as GunLoader scales them).
	 */
	public int getRange()
	{
		return (int) (90 * RGame.SCALE_FACTOR);
	}

	public int getSpread()
	{
		return (int) (60 * RGame.SCALE_FACTOR);
	}

	/**
	 * Seconds between two swings (playerFireRate of the melee rows).
	 */
	public float getMeleeInterval()
	{
		return 0.5f;
	}

	/**
	 * Critical chance in percent (probabilityCrit at level 1 of the melee rows).
	 */
	public int getMeleeCrit()
	{
		return 5;
	}

	/**
	 * Knockback distance (backOff, scaled) and its chance in percent (probabilityBackOff).
	 */
	public int getMeleeBackOff()
	{
		return (int) (15 * RGame.SCALE_FACTOR);
	}

	public int getMeleeBackOffChance()
	{
		return 50;
	}

	public int getSpeed()
	{
		return speed;
	}
}
