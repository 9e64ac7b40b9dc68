/*
 * Describes one zombie kind and scales a copy of it to a level. Base kinds sit in the static
 * registry that loadAll fills, and get falls back to the key-0 entry. Callers take copy or
 * duplicate and then call setLevel2 or setLevelDefault, which grow hp and damage along two curves
 * and recompute the shield from getMaxHp. Shield factors come from GameSession, and for elite
 * types the current mission type from MissionManager decides which factor applies.
 */
package com.zensarel.game.zombieage3.gameplay;

import android.util.SparseArray;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.zombieage3.game.MissionManager;
import com.zensarel.game.zombieage3.game.ZombieSpawner;
import com.zensarel.game.zombieage3.parser.ZombieLoader;

public class Zombie implements SceneLoadStarter {

	public final static int TYPE_WALKER = 0;
	public final static int TYPE_RUNNER = 1;
	public final static int TYPE_CRAWLER = 2;
	public final static int TYPE_FATTY = 3;
	public final static int TYPE_DIGGER = 4;
	public final static int TYPE_SPITTER = 5;
	public final static int TYPE_EXPLODER = 6;
	public final static int TYPE_JUMPER = 7;
	public final static int TYPE_CLIMBER = 8;
	public final static int TYPE_SCREAMER = 9;
	public final static int TYPE_BRUTE = 10;
	public final static int TYPE_TANK = 11;
	public final static int TYPE_HUNTER = 12;
	public final static int TYPE_BOSS_A = 13;
	public final static int TYPE_BOSS_B = 14;
	public final static int TYPE_BOSS_C = 15;
	public final static int TYPE_BOSS_D = 16;
	public final static int TYPE_BOSS_E = 17;
	public final static int TYPE_SPECIAL_A = 200;
	public final static int TYPE_SPECIAL_B = 201;
	public final static int TYPE_SPECIAL_C = 202;
	public final static int TYPE_SPECIAL_D = 203;
	public final static int TYPE_SPECIAL_E = 204;

	public final static int TYPE_SPAWN_A = 103;
	public final static int TYPE_SPAWN_B = 104;
	public final static int TYPE_SPAWN_C = 105;
	public final static int TYPE_SPECIAL_F = 100;
	public final static int TYPE_SPECIAL_G = 101;
	public final static int TYPE_SPECIAL_H = 102;

	private int type;
	private String name;
	private int level;
	/**
	 * One-based index into LEVEL_MULTIPLIERS, set only by setLevel2 and clamped to 1..7. getMaxHp
	 * reads index growthTier - 1, so setLevel2 or setLevelDefault must run before it.
	 */
	private int growthTier;

	private float speed;

	private float hp;
	private float damage;
	/**
	 * Index 0 is the level-1 value, index 1 the per-level step and index 2 the offset added inside
	 * the root in setLevel2.
	 */
	private float[] hpCurve;
	private float[] damageCurve;

	private int attackRange;
	private int attackInterval;
	private int shield;

	private int reward;

	private String[] tags;

	private int mutation;

	private int exp;
	private int coin;

	/**
	 * Extra max hp per growth tier, added to 1 in getMaxHp.
	 */
	public static final float[] LEVEL_MULTIPLIERS = { 0, 0.05f, 0.15f, 0.3f, 0.5f, 0.75f, 1.05f };

	public static final SparseArray<Zombie> registry = new SparseArray<>();

	private Zombie() {
		// Defaults that init overwrites on both paths that build a Zombie here, create and copy.
		exp = 50;
		coin = 15;
	}

	public static Zombie get(int i) {
		// Unknown ids fall back to the entry under key 0, or null if that entry is missing too.
		return registry.get(i, registry.get(0));
	}

	public static final Zombie create(int pType, String pName,
			float[] hpcurve, float[] pDamCurve,
			float pAttackRange, float pAttackInterval, float pSpeed, float pReward, float pExp, float pCoin) {
		Zombie result = new Zombie();
		result.init(pType, pName, hpcurve, pDamCurve, pAttackRange, pAttackInterval, pSpeed, pReward, pExp, pCoin);
		return result;
	}

	public static void loadAll() {
		ZombieLoader zombieLoader = new ZombieLoader();
		zombieLoader.loadZombies(RGame.getContext(), registry);
	}

	private void init(int pType, String pName,
			float[] pHPcurve, float[] pDamageCurve, float pAttackRange, float pAttackInterval, float pSpeed, float pReward,
			float pExp, float pCoin) {
		type = pType;
		name = pName;
		damageCurve = pDamageCurve;
		// Range, interval, reward, exp and coin are truncated to int, so 2.9 becomes 2.
		attackRange = (int) pAttackRange;
		attackInterval = (int) pAttackInterval;
		speed = pSpeed;
		reward = (int) pReward;

		exp = (int) pExp;
		coin = (int) pCoin;

		hpCurve = pHPcurve;
		// Level-1 hp and damage are the curve start values truncated to whole numbers but kept as
		// floats.
		hp = (int) hpCurve[0];
		damage = (int) damageCurve[0];

		level = 1;

		// Initial shield: elite types use the elite factor, spitters use half the normal factor
		// and all other types the full normal factor. setLevel2 replaces it whenever the level
		// changes.
		if (this.isElite()) {
			shield = (int) (hp * GameSession.getEliteShieldFactor());
		} else {
			if (type == TYPE_SPITTER) {
				shield = (int) (hp * GameSession.getShieldFactor()) / 2;
			} else {
				shield = (int) (hp * GameSession.getShieldFactor());
			}
		}
	}

	@Override
	public int getCategory() {
		return 0;
	}

	@Override
	public float getReward() {
		return reward;
	}

	@Override
	public float getSpeed() {
		return speed;
	}

	@Override
	public int getMaxHp() {
		// Example: growth tier 4 picks 0.3, so a zombie with 200 hp reports 260.
		return (int) (hp * (1 + LEVEL_MULTIPLIERS[this.growthTier - 1]));
	}

	@Override
	public SceneLoadStarter duplicate() {
		return copy();
	}

	public void setLevel2(int pValue, int pZombieType) {
		// pZombieType is clamped and stored as growthTier before the early return, so the growth
		// tier changes even when the level does not.
		if (pZombieType < 1) {
			pZombieType = 1;
		} else if (pZombieType > LEVEL_MULTIPLIERS.length) {
			pZombieType = LEVEL_MULTIPLIERS.length;
		}
		this.growthTier = pZombieType;

		if (level == pValue || pValue < 1) {
			return;
		}

		float totalHP = hp;
		float totalDmg = damage;

		// Going up from level L to P adds the steps for i = L-1 .. P-2. Going down subtracts the
		// same steps for i = P-1 .. L-2, so raising and then lowering a level returns the start
		// values up to float rounding.
		int startLevel = level - 1;
		int loopCount = pValue - 1;
		int multilier = 1;

		if (pValue < level) {
			startLevel = pValue - 1;
			loopCount = level - 1;
			multilier = -1;
		}

		for (int i = startLevel; i < loopCount; i++) {
			// Example: hpCurve {100, 10, 0} from level 1 to 3. i = 0 adds 10 * sqrt(0) = 0 and i =
			// 1 adds 10 * sqrt(1) = 10, so hp becomes 110. Damage uses the power 0.4 instead.
			totalHP += multilier * hpCurve[1] * (float) Math.pow(i + hpCurve[2], 0.5);
			totalDmg += multilier * damageCurve[1] * (float) Math.pow(i + damageCurve[2], 0.4f);
		}

		hp = totalHP;
		damage = totalDmg;
		level = pValue;
		DebugLog.logInfo("Zombie::setLevel() - mHP = ", hp, " -- mDamage = ", damage, " -- mLevel = ",
				level);

		// The elite shield depends on the current spawner's mission type, so MissionManager must
		// have a current spawner when an elite changes level. All shields here go through
		// getMaxHp, so the growth tier also scales them.
		if (isElite()) {
			ZombieSpawner pCurrentPoint = MissionManager.getInstance().getCurrent();
			switch (pCurrentPoint.getMissionType()) {
				case 100:
				case 104:
				case 101:
				case 102:
					shield = getMaxHp() * GameSession.getEliteShieldFactorSpecial();
					break;
				case 10:
				case 3:
				case 8:
					shield = getMaxHp() * GameSession.getEliteShieldFactorAlt();
					break;
				default:
					shield = getMaxHp() * GameSession.getEliteShieldFactor();
					break;
			}
		} else if (type == TYPE_SPITTER) {
			shield = getMaxHp() * GameSession.getShieldFactor() / 2;
		} else {
			shield = getMaxHp() * GameSession.getShieldFactor();
		}

		DebugLog.logInfo("Zombie::setLevel() - mHP = ", hp,
				" -- mDamage = ", damage, " -- mLevel = ", level,
				" -- mShield = ", shield);
	}

	public void setTags(String[] pTags) {
		tags = pTags;
	}

	public String getName() {
		return name;
	}

	public void setLevelDefault(int pLevel) {
		// Growth tier 0 clamps to 1, whose multiplier is 0, so max hp equals hp.
		this.setLevel2(pLevel, 0);
	}

	public int getDamage2() {
		return (int) damage;
	}

	public void setMutation(int pMutation) {
		this.mutation = pMutation;
	}

	public float getAttackRange() {
		return attackRange;
	}

	public float getAttackInterval() {
		return attackInterval;
	}

	public int getLevel() {
		return level;
	}

	public int getGrowthTier() {
		return growthTier;
	}

	public int getShield() {
		return shield;
	}

	public int getMutation() {
		return mutation;
	}

	public int getExp() {
		return exp;
	}

	public int getCoin() {
		return coin;
	}

	@Override
	public int getType() {
		return type;
	}

	public String[] getTags() {
		return tags;
	}

	/**
	 * Builds a fresh level-1 zombie from the base stats, so level, grown hp and damage, and
	 * growthTier are not carried over. The curve arrays and the tag array are passed as references
	 * and not cloned.
	 */
	public Zombie copy() {
		Zombie result = new Zombie();
		result.init(type, name, hpCurve, damageCurve, attackRange, attackInterval, speed, reward, exp, coin);
		result.setTags(tags);
		result.setMutation(mutation);
		return result;
	}

	public boolean isElite() {
		// Elite means types 9 to 17, screamer through the five bosses; none of the 100 to 204
		// special and spawn types count.
		return type == TYPE_SCREAMER || type == TYPE_BRUTE || type == TYPE_TANK || type == TYPE_HUNTER
				|| type == TYPE_BOSS_A || type == TYPE_BOSS_B || type == TYPE_BOSS_C || type == TYPE_BOSS_D
				|| type == TYPE_BOSS_E;
	}
}
