package com.zensarel.game.zombieage3.hero;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.GameEntity;
import com.zensarel.game.fw.entity.SpriteNode;
import com.zensarel.game.fw.core.DataCache;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.utils.SecureInt;
import com.zensarel.game.zombieage3.logic.RewardCalculator;
import com.zensarel.game.zombieage3.gameplay.Bike;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.HeroStats;
import com.zensarel.game.zombieage3.gameplay.WeaponBag;
import com.zensarel.game.zombieage3.weapon.data.GunData;
import com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats;
import com.zensarel.game.zombieage3.multiplayer.MessageHub;
import com.zensarel.game.zombieage3.network.NetworkState;
import com.zensarel.game.zombieage3.multiplayer.message.IntFloatMessage;
import com.zensarel.game.zombieage3.effects.EntityFactory;
import com.zensarel.game.zombieage3.effects.ExplosionPool2;
import com.zensarel.game.zombieage3.effects.ShellPool;
import com.zensarel.game.zombieage3.effects.SurvivorPool;
import com.zensarel.game.zombieage3.effects.ZombiePool;
import com.zensarel.game.zombieage3.scene.ActivityManager;
import com.zensarel.game.zombieage3.scene.IActivity;
import com.zensarel.game.zombieage3.mission.BikeRacingMission;
import com.zensarel.game.zombieage3.sprite.ArmorSprite;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite;
import com.zensarel.game.zombieage3.projectiles.EmptyEffect;
import com.zensarel.game.zombieage3.sprite.HeroSprite;
import com.zensarel.game.zombieage3.projectiles.Projectile;
import com.zensarel.game.zombieage3.sprite.RocketLauncher;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.texturepack.TexturePackTextureRegionLibrary;

public class Hero extends BaseCharacter implements WeaponBag.GunChangeListener {

	protected static final int STATE_ATTACK = 1;
	protected static final int STATE_HIT3 = 3;

	protected com.zensarel.game.zombieage3.gameplay.Hero stats;
	protected float hitRadius;
	protected int animPhase;
	protected float minX;
	protected float maxX;
	protected int heroType;
	protected float aimAngle;
	protected int cooldownStart;
	protected boolean locked;
	protected SpriteNode attachment;
	protected boolean blocked;
	protected int blockSide;
	protected float comboTimer;
	protected float outOfAmmoTimer;
	protected float slowTimer;
	protected float bonusTimer;
	protected float burnTime;
	protected boolean armed;
	protected boolean dashing;
	protected boolean alternateIdle;
	protected Boolean facingRight;
	protected CharacterSprite.AnimationPlayer armAnim;
	protected float knockbackTimer;
	private int baseDamage2;
	private int damage;
	protected int level2;
	protected boolean controlLocked;
	protected boolean firing;
	protected boolean isFlagSet;
	protected int dodgeChance;
	protected boolean forceRefresh;
	protected float frenzyDamage;
	protected float frenzyTick;
	protected HeroSprite heroSprite;
	boolean paused3;
	private AimRig aimRig;
	private float fireDelay;
	int pendingSkill;
	float pendingTime;
	private boolean aiming2;
	float faceDir;
	HeroListener listener;
	private float fireDelay2;
	protected float attackScale2 = 1.0f;
	boolean active = true;
	protected boolean dying2 = false;
	protected float attackScale = 1.0f;
	protected float scaleX = 1.0f;
	protected float scaleY = 1.0f;
	protected IEntityModifier currentModifier = null;
	boolean landed = false;
	private SecureInt ammoCounter = new SecureInt();
	private SecureInt maxHp = new SecureInt();
	private SecureInt attackDelay = new SecureInt();
	private SecureInt attackRate = new SecureInt();
	Array<GunData> pendingHits = new Array<>();
	private boolean finished;
	protected Array<GameEntity> attachments;
	protected AnimatedSprite bodySprite;
	protected ArmorSprite armor;
	protected Sprite glowSprite;

	protected boolean attacking2;
	protected int attackCounter;

	private int attackRange;
	private int attackRange2;
	private float offset;

	public interface HeroListener {

		boolean isReady();

		float computeDamage(float baseDamage);

		void onWeaponChanged(WeaponStats stats);

		void onAttack(int i, int j, boolean forHud, boolean play, boolean flag);

		void onFinish2();

		void onFinish();

		void setMoving(boolean moving);

		float getEnergy();

		void setSpeed(float speed);

		void onAnimStep(int step);

		void onHit(GunData gun, boolean ai);

		void onAimChanged(boolean on);

		void onStage(int stage);

		void setPaused(boolean pause);
	}

	class AnimSequence {
		public String name;
		public boolean looping;
		public int[] frames;

		public AnimSequence(String name, int frameCount, boolean looping) {
			this.name = name;
			this.looping = looping;
			this.frames = new int[frameCount];
		}
	}

	private boolean dead;

	protected static final int MAX_MELEE_SHOTS = 4;
	protected static final String ANIM_IDLE = "idle";

	protected WeaponStats weapon;
	protected WeaponStats alternateWeapon;
	boolean attacking3 = false;
	private boolean invulnerable2;

	protected CharacterSprite.AnimationPlayer bodyAnim;
	protected CharacterSprite.AnimationPlayer footAnim;

	Rectangle shadow;
	boolean airborne;
	private float baseTime;

	protected boolean attacking4;
	protected boolean invulnerable;

	static float bikeX;
	protected float bonusDamage = 0;
	private float pendingReset;
	protected AnimatedSprite frontSprite;

	private IEntity overlay;
	private boolean active2;

	private float stunTimer;
	private float pendingAmount;
	private float pendingSpeed;

	private RocketLauncher.RocketListener callback;

	protected CharacterSprite.AnimationPlayer upperAnim;
	private boolean beingSucked = false;

	protected float[] aimOffset = new float[2];

	public void onGunChanged(GunData gun) {
		// dying2 is set further down, so once this runs, later calls return here until setup
		// clears dying2 again.
		if (dying2) {
			return;
		}

		int healthRestore;
		// Hero types 3 and 103 get 1.5 times the default level, truncated: a level of 41 gives 61.
		// setup sets heroType to -1, which takes the plain branch.
		if (heroType == 3 || heroType == 103) {
			healthRestore = (int) (gun.getDefaultLevel() * 1.5f);
		} else {
			healthRestore = (int) gun.getDefaultLevel();
		}

		// Both counters get the same value, so the counter starts full.
		maxHp.storeValue(healthRestore);
		ammoCounter.storeValue(healthRestore);

		if (listener != null) {
			listener.onAnimStep(ammoCounter.readValue());
		}

		// setBeingSucked hid the hero with alpha 0. Restore it here and tell every pooled
		// BossDracula that a round starts.
		if (beingSucked) {
			beingSucked = false;
			setAlpha(1.0f);

			Array<SkillBase> walkers = ZombiePool.getInstance().getPooledWalkers();
			for (int j = 0, wl = walkers.size; j < wl; j++) {
				SkillBase skill = walkers.get(j);
				if (skill instanceof BossDracula) {
					((BossDracula) skill).onRoundStart();
				}
			}
		}

		// Gun types 11 and 13 hand back to alternateWeapon; each queued entry in pendingHits
		// replays weapon 10 with its ammo reset to 100, and the queue is then emptied.
		if (weapon.getGunType() == 11 || weapon.getGunType() == 13) {
			weapon = alternateWeapon;
			if (!pendingHits.isEmpty()) {
				for (int i = 0; i < pendingHits.size; i++) {
					pendingHits.get(i);
					WeaponStats hunter = GameSession.getInstance().getHandlerV().getWeaponById(10);
					hunter.setAmmo(100);
					playSoundForTarget(hunter);
				}
				pendingHits.clear();
			}
		}

		if (listener != null) {
			listener.onFinish();
		}

		if (forceRefresh) {
			forceRefresh = false;
			frenzyDamage = 0;
			frenzyTick = 0;
			if (currentModifier != null) {
				this.unregisterEntityModifier(currentModifier);
				currentModifier = null;
			}
			applyMinSpeedY(-1);
		}

		// Swaps to the war_machine rig, then reapplies the stored z index.
		EmptyEffect root = (EmptyEffect) DataCache.get("gfx/game/war_machine.json");
		load(root, textureLibrary);
		setZIndex(mZIndex);

		refreshAnimNodes();
		blocked2 = false;

		dying2 = true;
		attacking3 = true;
		active = false;
		setVelocity(0, 0);
		idle2();
		armed = false;
		alternateIdle = false;
		dashing = false;

		attacking2 = false;
		attackPending = true;

		if (aiming2) {
			if (faceDir > 0) {
				setFlippedHorizontal2(true);
			} else if (faceDir < 0) {
				setFlippedHorizontal2(false);
			}
		}

		aiming2 = false;

		attackCounter = 0;
		animPhase = 0;

		bodySprite.setVisible(false);
		armor.setVisible(false);
		glowSprite.setVisible(false);
		frontSprite.setVisible(false);

		attackRange = (int) (50 * RGame.SCALE_FACTOR);
		attackRange2 = 30;
		level = 10;
		offset = (10 * RGame.SCALE_FACTOR);

		// All four tracks play "transform" at 1.5 times getDuration. Only the body track carries
		// the TransformListener, so the end of the transform is reported once.
		bodyAnim.setSpeed(getDuration() * 1.5f);
		footAnim.setSpeed(getDuration() * 1.5f);

		upperAnim.setSpeed(getDuration() * 1.5f);
		armAnim.setSpeed(getDuration() * 1.5f);

		bodyAnim.play("transform", 0, new TransformListener(this));
		footAnim.play("transform", 0);

		upperAnim.play("transform", 0);
		armAnim.play("transform", 0);

		// Flat bonus 8 is a percentage cut to both fire rates. A rate of 0.5 with a bonus of 20
		// gives 0.5 * 0.8 = 0.4.
		kickback = gun.getAiFireRate() * (1 - (stats.getFlatBonus(8) * 1f) / 100f);
		fireDelay2 = gun.getPlayerFireRate() * (1 - (stats.getFlatBonus(8) * 1f) / 100f);
		width = stats.getRange() + 25 * RGame.SCALE_FACTOR;
		// attackDelay copies attackRate, so the listener is told the bar is full.
		attackRate.storeValue(gun.getMaxDamage());
		attackDelay.storeValue(attackRate.readValue());

		if (listener != null) {
			listener.onAttack(attackDelay.readValue(), attackRate.readValue(), false, false, forceRefresh);
		}

		baseDamage2 = gun.getExpPoint();
		damage = gun.getClipCount();

		// In a network room the owning side zeroes both values.
		if (NetworkState.RoomCount != 0 && isNetworkOwner()) {
			baseDamage2 = 0;
			damage = 0;
		}

	}

	private float airstrikeTimer;
	private float airstrikeElapsed;
	private float airstrikeInterval;
	protected int lastState;

	int index;

	/**
	 * listener is used here without a null check, so it must be set before any event is applied.
	 */
	public void applyEvent(GunData gun, boolean ai) {
		if (shouldFlee()) {
			return;
		}

		// Only events not caused by the AI report a coin event.
		if (!ai) {
			com.zensarel.game.zombieage3.utils.SttInfo.notifyCoinEvent(gun.getMaxLevel2());
		}

		listener.onHit(gun, ai);

		refreshGun(gun);

		switch (gun.getMaxLevel2()) {
		case 0:
		case 1: {
			int upgradePercent = gun.getUnlockCostValue();
			GameSession.getInstance().getHandlerV().applyToEquipped(upgradePercent);
			WeaponStats selectedWeapon = GameSession.getInstance().getHandlerV().getCurrentGun();

			// While transformed, the percentage refills ammoCounter against maxHp, using integer
			// division and a cap. With max 60 and percent 50, a counter of 20 becomes 50, and a
			// counter of 40 stops at 60.
			if (dying2) {
				int newHp = ammoCounter.readValue() + (maxHp.readValue() * upgradePercent) / 100;
				if (newHp > maxHp.readValue()) {
					newHp = maxHp.readValue();
				}
				ammoCounter.storeValue(newHp);
				if (listener != null) {
					listener.onAnimStep(ammoCounter.readValue());
				}
			} else {
				if (listener != null) {
					listener.onWeaponChanged(selectedWeapon);
				}
			}

			Array<Backup> BackupCount = EntityFactory.getInstance().getBackups();
			for (int i = 0, n = BackupCount.size; i < n; i++) {
				Backup backup = BackupCount.get(i);
				if (backup.isDead()) {
					continue;
				}
				backup.sendStateChange(upgradePercent);
			}

			if (!moving && !dying2 && (weapon.getEndState() == 25 || weapon.getEndState() == 32)) {
				sprites.get(indexOfSprite("w22_1")).enabled = true;
			}
		}
			break;
		case 2: {
			if (ai) {
				// An AI trigger lasts twice the base time; otherwise the gun's unlock cost sets
				// the duration.
				burnTime = GameSession.getBaseTime() * 2;
			} else {
				burnTime = gun.getUnlockCost();
			}

			// In a network room the new value goes out as message 21 with code 2.
			if (NetworkState.RoomCount != 0) {
				IntFloatMessage msg = (IntFloatMessage) MessageHub.getInstance().getMessage((byte) 21);
				msg.setValues(2, burnTime);
				MessageHub.getInstance().sendMessage(msg);
			}

		}
			break;
		case 3:
		case 11:
			// Refills primaryPool to the value in secondaryPool and clears any frenzy state, as
			// onGunChanged does.
			int maxHealth = secondaryPool.readValue();
			primaryPool.storeValue(maxHealth);
			if (forceRefresh) {
				forceRefresh = false;
				frenzyDamage = 0;
				frenzyTick = 0;
				if (currentModifier != null) {
					this.unregisterEntityModifier(currentModifier);
					currentModifier = null;
				}
				applyMinSpeedY(-1);
			}

			if (listener != null && !dying2) {
				listener.onAttack(primaryPool.readValue(), maxHealth, false, false, forceRefresh);
			}

			// The heal effect is tracked in attachments; RemoveEntityListener is handed the effect
			// when its "active" animation starts.
			GameEntity healEffect = ExplosionPool2.getInstance().spawnHealEffect(3);
			this.attachments.add(healEffect);
			healEffect.setPosition(mX, mY);
			healEffect.play("active", 0, new RemoveEntityListener(this, healEffect));

			// Online, only the new value is broadcast. Offline, living backups and survivors get
			// half the gun's accuracy.
			if (NetworkState.RoomCount != 0) {
				IntFloatMessage msg = (IntFloatMessage) MessageHub.getInstance().getMessage((byte) 21);
				msg.setValues(3, primaryPool.readValue());
				MessageHub.getInstance().sendMessage(msg);
			} else {
				Array<Backup> citizens = EntityFactory.getInstance().getBackups();
				for (int i = 0, n = citizens.size; i < n; i++) {
					Backup backup = citizens.get(i);
					if (backup.isDead()) {
						continue;
					}
					backup.updateCamera(gun.getAccuracy() * 0.5f);
				}

				Array<SurvivorBase> activeSurvivors = SurvivorPool.getInstance().getActiveSurvivors();
				for (int i = 0, n = activeSurvivors.size; i < n; i++) {
					SurvivorBase survivor = activeSurvivors.get(i);
					if (survivor.isDead()) {
						continue;
					}
					survivor.heal(gun.getAccuracy() * 0.5f);
				}
			}

			break;
		case 4:

			bonusDamage = gun.getSpeedPenalty();

			if (ai) {
				bonusTimer = GameSession.getBaseTime();
			} else {
				bonusTimer = gun.getUnlockCost();
			}

			// applyMove runs again only while the hero has a nonzero velocity.
			if (velocityX != 0 || velocityY != 0) {
				applyMove();
			}

			if (NetworkState.RoomCount != 0) {
				IntFloatMessage msg = (IntFloatMessage) MessageHub.getInstance().getMessage((byte) 21);
				msg.setValues(4, bonusDamage);
				MessageHub.getInstance().sendMessage(msg);
			}

			break;
		case 5:
			attackScale2 = gun.getFireScale();
			// When fireTimer is 1, damage comes from stats accuracy. Otherwise it comes from the
			// weapon rate at the skill bonus, further scaled by attackScale.
			if (fireTimer == 1) {
				baseDamage = (int) (stats.getAccuracy() * attackScale2);
			} else {
				baseDamage = (int) (weapon.getRateAt(stats.getSecondaryBonus(weapon.getSkillBonus())) * attackScale2
						* attackScale);
			}

			if (ai) {
				slowTimer = GameSession.getBaseTime();
			} else {
				slowTimer = gun.getUnlockCost();
			}

			break;
		case 8: {
			WeaponStats fireExplosion;
			// While transformed, being sucked or riding, weapon 10 is played without touching its
			// ammo. Otherwise it is equipped with 100 ammo at once when the queue is empty, and
			// the gun is queued only if entries are already waiting.
			if (dying2 || beingSucked || active2) {
				fireExplosion = GameSession.getInstance().getHandlerV().getWeaponById(10);
				pendingSkill = gun.getTrainingTime();
				pendingTime = 0;
				playSoundForTarget(fireExplosion);
			} else {
				if (pendingHits.isEmpty()) {
					fireExplosion = GameSession.getInstance().getHandlerV().getWeaponById(10);
					fireExplosion.setAmmo(100);
					pendingSkill = gun.getTrainingTime();
					pendingTime = 0;
					onWeaponChanged(fireExplosion);
				} else {
					pendingHits.add(gun);
				}
			}
			break;
		}
		case 9:
			airstrikeTimer = gun.getUnlockCost();
			// The first airstrike gap is random, between 0.3 and 0.5.
			airstrikeInterval = MathUtils.random(0.3f, 0.5f);
			airstrikeElapsed = 0;
			break;
		case 10:
			// Code 10 triggers the transform directly.
			onGunChanged(gun);

			if (listener != null) {
				listener.setMoving(false);
			}

			if (NetworkState.RoomCount != 0) {
				IntFloatMessage msg = (IntFloatMessage) MessageHub.getInstance().getMessage((byte) 21);
				msg.setValues(10, 0);
				MessageHub.getInstance().sendMessage(msg);
			}

			break;
		case 12:

			pendingSpeed = gun.getUnlockCost();

			break;
		case 13: {
			pendingAmount = gun.getUnlockCost();
			pendingSpeed = gun.getUnlockCost();

			IActivity activity = ActivityManager.getInstance().getCurrent();

			if (activity instanceof BikeRacingMission) {
				((BikeRacingMission) activity).setNitroBoosted2(true);
			}

			// bikeX grows by playIdle on each boost and is capped at FAR_RANGE.
			bikeX += playIdle;
			if (bikeX >= FAR_RANGE) {
				bikeX = FAR_RANGE;
			}
			// The boost delay is the gun's unlock cost plus the session bonus time.
			fireDelay = pendingSpeed + GameSession.getBonusTime();
			stunTimer = pendingAmount;
			applyMove();
		}
			break;
		default:
			break;
		}
	}

	private float targetY2;
	private float fireRateStep;
	private float maxFireRate;

	/**
	 * A null bike leaves bike mode, pauses the layers and hides the overlay. In both cases stun
	 * and pending boost values are cleared.
	 */
	public void setTarget(Bike bike) {
		active2 = bike != null;
		overlay.setVisible(active2);
		setLayersPaused(!active2);
		stunTimer = 0;
		pendingAmount = 0;
		pendingSpeed = 0;

		if (active2) {
			// The target height is the bike speed in pixels minus JUMP_DISTANCE.
			targetY2 = RewardCalculator.scaleToPixels((float) bike.getCurrentSpeed()) - JUMP_DISTANCE;
			fireRateStep = bike.getCurrentCtrl();
			maxFireRate = bike.getCurrentAccel();
			// Both pools take the bike's hp, so the bar starts full.
			secondaryPool.storeValue(bike.getCurrentHp());
			primaryPool.storeValue(bike.getCurrentHp());
			if (listener != null) {
				listener.onAttack(primaryPool.readValue(), secondaryPool.readValue(), false, false, false);
			}

			playIdle = JUMP_DISTANCE;
			updateMovementAnimation = maxFireRate;

			if (aimRig != null) {
				aimRig.onBikeSelected(stats.getNextLevel(), bike);
			}
		} else {
			// Without a bike these values fall back to 200 and 100, scaled by RGame.SCALE_FACTOR.
			playIdle = 200 * RGame.SCALE_FACTOR;
			updateMovementAnimation = 100 * RGame.SCALE_FACTOR;
		}
	}

	private boolean blocked2;

	protected float knockX;
	private float kickback;

	protected int ammo;

	/**
	 * stats must be a gameplay Hero, because the cast below needs it.
	 */
	public void setup(HeroStats stats, WeaponBag handler) {
		super.setup(stats);

		fireDelay = 0;
		pendingHits.clear();
		isFlagSet = GameSession.getInstance().isFlagSet();
		firing = false;
		moveTo(-500, -500);
		setVelocity(0, 0);
		blocked2 = false;
		offset = 0;
		this.stats = (com.zensarel.game.zombieage3.gameplay.Hero) stats;
		dodgeChance = this.stats.getCurrentReload();

		attackScale = 1 + this.stats.getPowerPercent() / 100f;
		lastState = this.stats.getFlatBonus(3);
		baseDamage = this.stats.getAccuracy();
		level = this.stats.getFlatBonus(6);

		// Falls back to the active gun when no gun is current.
		weapon = handler.getCurrentGun();

		if (weapon == null) {
			weapon = handler.getActiveGun();
		}
		// Clearing dying2 lets onGunChanged run again for this life.
		dying2 = false;
		attacking3 = false;
		invulnerable2 = false;

		// The mc.json rig is loaded before initSkills and the skin loop, which resolve sprite
		// names with indexOfSprite.
		EmptyEffect root = (EmptyEffect) DataCache.get("gfx/game/mc.json");
		load(root, textureLibrary);

		initSkills(handler);

		refreshAnimNodes();

		attachment = getSprite("w12");

		String[] texsets = this.stats.getSkinNames();

		for (int i = 0; i < texsets.length; i++) {
			this.stats.setSkinOption(indexOfSprite(texsets[i]), i);
		}

		setupSpriteNodes();
		setState(STATE_ATTACK);
		fireTimer = 0;

		onWeaponChanged(weapon);

		minX = 0;
		maxX = Float.MAX_VALUE;

		heroType = -1;
		active = true;
		dashing = false;
		moving = false;
		attacking = false;
		dying = false;

		scaleX = 1f;
		scaleY = 1f;

		knockX = 0;
		aimAngle = 0;

		outOfAmmoTimer = 0;
		baseTime = GameSession.getBaseTime();
		frenzyTick = 0;
		forceRefresh = false;
		setColor(1, 1, 1);
		currentModifier = null;
		frontSprite.setVisible(false);
		// The hero starts at full health from stats damage.
		secondaryPool.storeValue(this.stats.getDamage());
		primaryPool.storeValue(secondaryPool.readValue());

		if (listener != null && !dying2) {
			listener.onAttack(primaryPool.readValue(), primaryPool.readValue(), false, true, forceRefresh);
		}

		dead = false;
		airstrikeTimer = 0;
		airstrikeElapsed = 0;
		burnTime = 0;
		pendingReset = 0;
		bonusTimer = 0;
		slowTimer = 0;
		attackScale2 = 1;
		bonusDamage = 0;
		cooldownStart = 0;
		blocked = false;
		blockSide = 0;
		comboTimer = 0;
		locked = false;
		attacking4 = false;
		// The hero spawns invulnerable.
		invulnerable = true;
		attacking2 = false;
		level2 = 1;

		controlLocked = false;
		knockbackTimer = 0;
		aiming2 = false;
		ammo = 0;
		paused3 = false;

		this.clearEntityModifiers();
		shadow.setVisible(false);

		// setTarget(null) runs last and resets the bike state after bikeX is reset.
		bikeX = 90 * RGame.SCALE_FACTOR;
		setTarget(null);
		airborne = true;
		beingSucked = false;
	}

	/**
	 * Maps each weapon's description names, in order, to sprite indices.
	 */
	protected void initSkills(WeaponBag handler) {
		Array<WeaponStats> weapons = handler.getAllWeapons();
		for (int i = 0; i < weapons.size; i++) {
			WeaponStats weaponStats = weapons.get(i);

			String[] skillDescs = weaponStats.getDescriptions();

			for (int j = 0; j < skillDescs.length; j++) {
				String string = skillDescs[j];
				weaponStats.setLevelTexture(indexOfSprite(string), j);
			}
		}
	}

	public void setCallback(RocketLauncher.RocketListener cb) {
		callback = cb;
	}

	@Override
	public void load(EmptyEffect root, TexturePackTextureRegionLibrary library) {
		super.load(root, library);

		// The four named tracks are cached and all start on a looping idle.
		bodyAnim = getAnimation("BODY");
		footAnim = getAnimation("FOOT");

		upperAnim = getAnimation("HAND_LEFT");
		armAnim = getAnimation("HAND_RIGHT");

		bodyAnim.play(ANIM_IDLE, true);
		footAnim.play(ANIM_IDLE, true);

		upperAnim.play(ANIM_IDLE, true);
		armAnim.play(ANIM_IDLE, true);
	}

	protected void showEffect(String firePoint, int weaponType) {
		// The first two entries of the sound array give the muzzle offset, which is moved into
		// scene space by the fire-point sprite's transform.
		int[] arr = weapon.getSoundArray();
		aimOffset[0] = arr[0];
		aimOffset[1] = arr[1];

		int BULLET_EFFECT_OFFSET = 30;
		Projectile bullet = ShellPool.getInstance().obtain(weaponType);

		if (bullet != null) {
			getSprite(firePoint).getLocalToSceneTransformation().transform(aimOffset);

			int zOffset;
			if (weapon.isReloading()) {
				// The z shift is 30 times the scale factor, signed by alt mode while reloading and
				// by facing otherwise. At a scale of 1.5 that gives 45 or -45.
				zOffset = (int) (BULLET_EFFECT_OFFSET * (weapon.isAltMode() ? -1 : 1) * RGame.SCALE_FACTOR);
			} else {
				zOffset = (int) (BULLET_EFFECT_OFFSET * (facingRight ? 1 : -1) * RGame.SCALE_FACTOR);
			}

			bullet.setZIndex(getZIndex() + zOffset);
			bullet.setFlippedHorizontal(flippedHorizontal);

			// A flipped bullet is moved left by its own width so it still starts at the muzzle.
			final float startX = aimOffset[0] + (flippedHorizontal ? -bullet.getWidth() : 0f);
			final float startY = aimOffset[1];
			bullet.launch(startX, startY, !flippedHorizontal,
					(zOffset > 0 ? MathUtils.random(0, zOffset / 2) : MathUtils.random(zOffset / 2, 0)) + this.mY
							- aimOffset[1]);

		}
	}

	public void setBeingSucked(boolean beingSucked) {
		this.beingSucked = beingSucked;
		DebugLog.logInfo("SHero::getSucked() - mBeingSuck = ", this.beingSucked);
		// Being sucked hides the hero and stops movement, push, firing and attacks. Releasing only
		// restores the alpha.
		if (this.beingSucked) {
			setAlpha(0.0f);
			setMoveSpeed(0, 0);

			setVelocity(0, 0);
			setPushOffset(0, 0);

			endFiring();
			onAttackFinish2();
			idle2();
		} else {
			setAlpha(1.0f);
		}
	}
}
