/*
 * Hands out pooled visual effects (explosions, smoke, ice breaks, muzzle flashes, trails and
 * region-swapping sprites) and takes them back when they finish. Each obtain method draws an
 * object from one of four pools, resets its visibility, update flag and modifiers, records it in a
 * matching live list, and then starts its animation or modifiers with a listener built from this
 * instance. The free methods hide the object, remove it from its live list and return it to its
 * pool, so each live list holds exactly what is on screen. A single shared instance is built by
 * create() and read through getInstance(); freeAll() reclaims everything still live.
 */
package com.zensarel.game.zombieage3.effects;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.config.GameConfig;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.AnimatedSprite2;
import com.zensarel.game.fw.animation.BaseSprite;
import com.zensarel.game.fw.animation.GameEntity;
import com.zensarel.game.fw.animation.ParentContext;
import com.zensarel.game.fw.core.DataCache;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.TextureCache;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.ease.EaseQuadOut;

public class ExplosionPool2
{

	/**
	 * Type codes for obtainRegionAnimation and freeRegionAnimation; TYPE_8 is the only one the
	 * shown code branches on.
	 */
	public static final int TYPE_0 = 0;
	public static final int TYPE_1 = 1;
	public static final int TYPE_2 = 2;
	public static final int TYPE_3 = 3;
	public static final int TYPE_4 = 4;
	public static final int TYPE_6 = 6;
	public static final int TYPE_7 = 7;
	public static final int TYPE_11 = 11;
	public static final int TYPE_8 = 8;
	public static final int TYPE_9 = 9;
	public static final int TYPE_10 = 10;

	/**
	 * Set by create() and null until then, so getInstance() callers need create() to have run
	 * first.
	 */
	private static ExplosionPool2 instance;

	/**
	 * Each live list holds every object obtained from its pool and not yet freed; freeAll() walks
	 * these lists to reclaim effects that are still playing.
	 */
	private Array<AnimatedSprite2> liveRegionAnimations = new Array<AnimatedSprite2>();
	private Array<GameEntity> liveAnimations = new Array<GameEntity>();

	/**
	 * Muzzle flashes from both spawnGunFire variants, removed in freeGunFire.
	 */
	private Array<AnimatedSprite> liveGunFires = new Array<AnimatedSprite>();

	int count = 0;

	/**
	 * Supplies the AnimatedSprite2 instances handed out by obtainRegionAnimation.
	 */
	private Pool<AnimatedSprite2> regionAnimationPool;

	/**
	 * Shared by every GameEntity effect (explosions, smoke, ice, heal, skill), which each reload
	 * their JSON after obtain because a pooled entity may still hold a previous effect.
	 */
	private Pool<GameEntity> animationPool;

	/**
	 * Trails handed out by obtainTrail and released through freeTrail.
	 */
	private Array<BaseSprite> liveTrails = new Array<BaseSprite>();

	private Pool<BaseSprite> trailPool;
	private Pool<AnimatedSprite> gunFirePool;

	/**
	 * Builds the four pools, passing each this instance and the HUD layer; the gun-fire pool's
	 * region is a three-frame tiled region assembled from cached textures.
	 */
	private ExplosionPool2(final IEntity pHUDLayer, final ParentContext parentContext,
			VertexBufferObjectManager pVbom)
	{
		trailPool = new ExplosionPool3(this, pVbom, pHUDLayer);

		TiledTextureRegion temp = TextureCache.createTiledRegion("exp_gun", new ITextureRegion[] {
				TextureCache.getRegion("exp_gun_0.png"),
				TextureCache.getRegion("exp_gun_1.png"),
				TextureCache.getRegion("exp_gun_2.png") });
		// The three frames give the muzzle flash its animation steps, played at 40 ms each in the
		// spawn methods.
		gunFirePool = new GunFirePool(this, temp, pVbom, pHUDLayer);

		ITiledTextureRegion regionTemp = ZombiePool.createTiledRegion(0, 0);
		regionAnimationPool = new RegionAnimationPool(this, regionTemp, pVbom, pHUDLayer);
		animationPool = new TimeParser(this, parentContext, pHUDLayer);
	}

	/**
	 * Returns null until create() has been called.
	 */
	public static ExplosionPool2 getInstance()
	{
		return instance;
	}

	/**
	 * Each call replaces the shared instance; objects still held by an earlier instance stay
	 * tracked only there.
	 */
	public static ExplosionPool2 create(final IEntity pHUDLayer, final ParentContext parentContext,
			VertexBufferObjectManager pVbom)
	{
		instance = new ExplosionPool2(pHUDLayer, parentContext, pVbom);
		return instance;
	}

	/**
	 * Either case draws from regionAnimationPool; type only decides whether the sprite animates by
	 * itself and, through its tag, whether freeRegionAnimation pools it again.
	 */
	public AnimatedSprite2 obtainRegionAnimation(int type, ITiledTextureRegion pRegion)
	{
		AnimatedSprite2 anim;
		switch (type)
		{
		case TYPE_8:
			anim = regionAnimationPool.obtain();
			break;
		default:
			anim = regionAnimationPool.obtain();
			break;
		}

		// A null region leaves the pooled sprite with whatever region it last showed.
		if (pRegion != null)
		{
			anim.setRegion(pRegion);
		}

		anim.setIgnoreUpdate(false);
		anim.setVisible(true);
		// Clearing modifiers drops any left over from the object's previous use before the caller
		// adds new ones.
		anim.clearEntityModifiers();

		// TYPE_8 sprites are not animated here, so the caller must drive and free them; all other
		// types run once at 50 ms per frame and end through RegionEndListener.
		if (type != TYPE_8)
		{
			anim.animate(50, false, new RegionEndListener(this));
		}

		// Registering in the live list is what lets freeRegionAnimation and freeAll find the
		// sprite later.
		liveRegionAnimations.add(anim);
		return anim;
	}

	/**
	 * Sets the trail's texture from type, makes it visible and updating, and tracks it; the caller
	 * positions it and schedules its release.
	 */
	public BaseSprite obtainTrail(int type)
	{
		// new trail
		BaseSprite trail = trailPool.obtain();

		// Types 0 and 1 both use the same texture; any other value falls through to the second
		// trail texture.
		if (type == 0)
		{
			trail.setRegion(TextureCache.getRegion("m_exp.png"));
		}
		else if (type == 1)
		{
			trail.setRegion(TextureCache.getRegion("m_exp.png"));
		}
		else
		{
			trail.setRegion(TextureCache.getRegion("explosion_trail1.png"));
		}

		trail.setVisible(true);
		trail.clearEntityModifiers();
		trail.setIgnoreUpdate(false);

		// freeTrail logs an error and skips the pool for any trail not in this list.
		liveTrails.add(trail);
		return trail;
	}

	/**
	 * Same explosion as spawnExplosion but without the effects-enabled check or blood, plus a
	 * follow-up step: 0.1 s after the animation starts, DelayedExpInner fires with the original
	 * position and scale. isLeft is not read.
	 */
	public GameEntity spawnDelayedExplosion(boolean isLeft, float pScale, float x, float y, int baseZIndex)
	{
		GameEntity animationSprite = animationPool.obtain();
		animationSprite.load(DataCache.get("gfx/game/exp.json"), null);
		animationSprite.setVisible(true);

		animationSprite.setIgnoreUpdate(false);

		animationSprite.clearEntityModifiers();

		liveAnimations.add(animationSprite);

		animationSprite.setAlpha(1f);
		animationSprite.setPosition(x, y);
		animationSprite.setScale(pScale);
		// Z order is base plus 5 scaled units, so with SCALE_FACTOR 2 and base 30 the entity sits
		// at 40.
		animationSprite.setZIndex((int) (5 * RGame.SCALE_FACTOR) + baseZIndex);
		animationSprite.playAnimation("explosion", 0, new RecycleListener(this));
		// Registered after clearEntityModifiers, so the delayed step survives the reset above.
		animationSprite.registerEntityModifier(new DelayModifier(0.1f, new DelayedExpInner(this, x, y, pScale)));

		return animationSprite;
	}

	/**
	 * Loads an arbitrary effect JSON at scale 1 and leaves position, alpha, z order and playback
	 * to the caller, who must also free it.
	 */
	public GameEntity spawnAnimation(String anim)
	{
		GameEntity animationSprite = animationPool.obtain();
		animationSprite.load(DataCache.get(anim), null);
		animationSprite.setScale(1f);
		animationSprite.setVisible(true);
		animationSprite.clearEntityModifiers();
		animationSprite.setIgnoreUpdate(false);
		liveAnimations.add(animationSprite);
		return animationSprite;
	}

	/**
	 * Muzzle flash whose anchor sits 25 scaled units from the sprite's left edge, with a random
	 * 1.25–1.75 scale and a jitter of up to 6 scaled units on each axis.
	 */
	public AnimatedSprite spawnGunFireAt(float x, float y, int zIndex, boolean flipped)
	{
		AnimatedSprite gunfire = gunFirePool.obtain();
		gunfire.setIgnoreUpdate(false);
		gunfire.setVisible(true);
		gunfire.clearEntityModifiers();
		gunfire.setFlippedHorizontal(flipped);
		gunfire.setFlippedVertical(false);
		// Scale and rotation both pivot on the anchor point, so scaling keeps that point over (x,
		// y); freeGunFire puts the rotation center back to the middle.
		gunfire.setScaleCenterX(RGame.SCALE_FACTOR * 25f);
		gunfire.setRotationCenterX(RGame.SCALE_FACTOR * 25f);
		gunfire.setScale(MathUtils.random(1.25f, 1.75f));
		// With SCALE_FACTOR 1, x 100 and a roll of 3, the left edge lands at 100 - 25 + 3 = 78; y
		// is centered on the sprite's height before jitter.
		gunfire.setPosition(x - RGame.SCALE_FACTOR * 25f + MathUtils.random(-6, 6)
				* RGame.SCALE_FACTOR, y - gunfire.getHeight() * 0.5f + MathUtils.random(-6, 6)
				* RGame.SCALE_FACTOR);

		// The sum is truncated after adding, so zIndex 5 with SCALE_FACTOR 1.5 gives (int) 20.0 =
		// 20.
		gunfire.setZIndex((int) (zIndex + 10 * RGame.SCALE_FACTOR));
		gunfire.animate(40, false, new AnimateEndListener(this, gunfire));

		liveGunFires.add(gunfire);
		return gunfire;
	}

	/**
	 * Main ice break flipped by addSmallIce, plus the smaller second piece at size 1.
	 */
	public GameEntity spawnIceBreakDefault(float x, float y, int baseZIndex, boolean addSmallIce)
	{
		return spawnIceBreak(x, y, baseZIndex, addSmallIce, true, 1);
	}

	/**
	 * Jitter range shrinks by one scaled unit per 10 accuracy using integer division: accuracy 45
	 * gives 45/10 = 4 and range 8 scaled units, accuracy 120 gives zero. The flash then grows and
	 * shrinks once over 0.12 s while its frames play.
	 */
	public AnimatedSprite spawnGunFire(float x, float y, int accuracy, float scale, boolean left, int zIndex)
	{
		// higher accuracy gives a smaller random offset
		float range = (12 - accuracy / 10) * RGame.SCALE_FACTOR;
		AnimatedSprite gunfire = gunFirePool.obtain();
		gunfire.setIgnoreUpdate(false);
		gunfire.setVisible(true);
		gunfire.clearEntityModifiers();
		float pX, pY;
		// Both branches place the sprite so that a point 25 scaled units from its muzzle end sits
		// at x; facing right mirrors the sprite, so that point is measured from the right edge
		// instead.
		if (left)
		{
			gunfire.setScaleCenterX(25f * RGame.SCALE_FACTOR);
			pX = x - 25f * RGame.SCALE_FACTOR + MathUtils.random(-range, range);
		}
		else
		{
			// For a 100-wide sprite at SCALE_FACTOR 1 the pivot is at 75, and pX = x - 100 + 25
			// puts that pivot on x.
			gunfire.setScaleCenterX(gunfire.getWidth() - 25f * RGame.SCALE_FACTOR);
			pX = x - gunfire.getWidth() + 25f * RGame.SCALE_FACTOR + MathUtils.random(-range, range);
		}

		// Vertical jitter is twice the horizontal range and is centered on the sprite's height.
		pY = y - gunfire.getHeight() * 0.5f + MathUtils.random(-range * 2, range * 2);
		gunfire.setFlippedHorizontal(!left);
		gunfire.setFlippedVertical(MathUtils.randomBoolean());
		gunfire.setPosition(pX, pY);

		// With scale 1 and middle rolls, scaleTo is 1.0, scaleMax 1.3, and the flash settles near
		// 0.8 at the end.
		float scaleTo = MathUtils.random(0.9f, 1.1f) * scale;
		float scaleMax = (1.3f + MathUtils.random(-0.15f, 0.15f)) * scaleTo;

		// Grows for 0.055 s, then shrinks for 0.065 s; registered after clearEntityModifiers so
		// the reset above does not remove it.
		gunfire.registerEntityModifier(new SequenceEntityModifier(
				new ScaleModifier(0.055f, scaleTo, scaleMax),
				new ScaleModifier(0.065f, scaleMax, scaleTo * (0.8f + MathUtils.random(-0.1f, 0.1f)))
				));

		// Same truncated z offset as spawnGunFireAt.
		gunfire.setZIndex((int) (zIndex + 10 * RGame.SCALE_FACTOR));
		gunfire.animate(40, false, new AnimateEndListener(this, gunfire));

		liveGunFires.add(gunfire);
		return gunfire;
	}

	/**
	 * Skill burst at 75% alpha that plays "active" and, like spawnDelayedExplosion, fires
	 * DelayedExpInner 0.1 s later with the same position and scale.
	 */
	public GameEntity spawnSkillEffect(float pScale, float x, float y, int baseZIndex, boolean flipped)
	{
		GameEntity animationSprite = animationPool.obtain();
		animationSprite.load(DataCache.get("gfx/game/skill_11.json"), null);
		animationSprite.setVisible(true);

		animationSprite.setIgnoreUpdate(false);

		animationSprite.clearEntityModifiers();
		liveAnimations.add(animationSprite);
		animationSprite.setAlpha(0.75f);
		animationSprite.setPosition(x, y);
		animationSprite.setScale(pScale);
		animationSprite.setZIndex((int) (5 * RGame.SCALE_FACTOR) + baseZIndex);
		animationSprite.playAnimation("active", 0, new RecycleListener(this));
		animationSprite.registerEntityModifier(new DelayModifier(0.1f, new DelayedExpInner(this, x, y, pScale)));
		return animationSprite;
	}

	/**
	 * Only id 3 loads the heal JSON; for other ids the entity keeps whatever it held from its
	 * previous use. Position, playback and freeing are left to the caller.
	 */
	public GameEntity spawnHealEffect(int id)
	{
		GameEntity animationSprite = animationPool.obtain();
		if (id == 3)
		{
			animationSprite.load(DataCache.get("gfx/game/heal.json"), null);
		}

		animationSprite.setVisible(true);
		animationSprite.setIgnoreUpdate(false);
		animationSprite.clearEntityModifiers();
		animationSprite.setAlpha(1f);
		animationSprite.setScale(1f);

		liveAnimations.add(animationSprite);
		return animationSprite;
	}

	/**
	 * Returns null when effects are disabled, so callers must handle a null result; otherwise the
	 * explosion plays once and is recycled by RecycleListener.
	 */
	public GameEntity spawnExplosion(float pScale, float x, float y, int baseZIndex)
	{
		GameEntity animationSprite = null;
		// Nothing is obtained or tracked on the disabled path, so no free call is needed for it.
		if (GameConfig.isEffectEnabled())
		{
			animationSprite = animationPool.obtain();
			animationSprite.load(DataCache.get("gfx/game/exp.json"), null);
			animationSprite.setVisible(true);
			animationSprite.setIgnoreUpdate(false);
			animationSprite.clearEntityModifiers();
			liveAnimations.add(animationSprite);
			animationSprite.setAlpha(1f);
			animationSprite.setPosition(x, y);
			animationSprite.setScale(pScale);
			animationSprite.setZIndex((int) (5 * RGame.SCALE_FACTOR) + baseZIndex);
			animationSprite.playAnimation("explosion", 0, new RecycleListener(this));
			// Adds a blood burst at the same point with a random 0.7–0.8 value and a fixed 2.
			EffectPool.getInstance().spawnBigBlood(x, y, MathUtils.random(0.7f, 0.8f), 2f);
		}
		return animationSprite;
	}

	/**
	 * Explosion as in spawnExplosion plus a scorch trail that stays fully opaque for 3 s and fades
	 * out over 1.5 s; returns null when effects are disabled.
	 */
	public GameEntity spawnExplosionWithTrail(float pScale, float x, float y, int baseZIndex)
	{
		GameEntity animationSprite = null;
		if (GameConfig.isEffectEnabled())
		{
			animationSprite = animationPool.obtain();
			animationSprite.load(DataCache.get("gfx/game/exp.json"), null);
			animationSprite.setVisible(true);
			animationSprite.setIgnoreUpdate(false);
			animationSprite.clearEntityModifiers();
			liveAnimations.add(animationSprite);
			animationSprite.setAlpha(1f);
			animationSprite.setPosition(x, y);
			animationSprite.setScale(pScale);
			animationSprite.setZIndex((int) (5 * RGame.SCALE_FACTOR) + baseZIndex);
			animationSprite.playAnimation("explosion", 0, new RecycleListener(this));

			// sprite_trail
			final BaseSprite trail = ExplosionPool2.getInstance()
					.obtainTrail(0);
			// Centers the trail on (x, y) shifted 15 scaled units to the left.
			trail.setPosition(x - trail.getWidth() * 0.5f - 15 * RGame.SCALE_FACTOR, y
					- trail.getHeight() * 0.5f);
			trail.setAlpha(1f);

			// Scales below 1 clamp the trail to 1; larger ones pick between 1 and pScale, so
			// pScale 1.5 yields 1–1.5.
			if (pScale < 1)
			{
				trail.setScale(1);
			}
			else
			{
				trail.setScale(MathUtils.random(1, pScale));
			}

			// ModifierRecycler receives this pool and is attached to the fade, the last step in
			// the sequence, 4.5 s after spawn.
			trail.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(3),
					new AlphaModifier(1.5f, 1f, 0f,
							new ModifierRecycler(this)))
					);
		}
		return animationSprite;
	}

	/**
	 * Main ice break plus an optional smaller piece; addSmallIce sets the flip of both, while
	 * addSmallIce2 decides whether the second piece exists.
	 */
	public GameEntity spawnIceBreak(float x, float y, int baseZIndex, boolean addSmallIce, boolean addSmallIce2, float pSize)
	{
		GameEntity animationSprite = animationPool.obtain();
		animationSprite.load(DataCache.get("gfx/game/ice_break.json"), null);
		animationSprite.setVisible(true);
		animationSprite.clearEntityModifiers();
		liveAnimations.add(animationSprite);
		animationSprite.setScale(MathUtils.random(0.9f, 1.1f) * pSize);
		animationSprite.setAlpha(MathUtils.random(0.7f, 0.8f));
		animationSprite.setFlipped(addSmallIce);
		animationSprite.setPosition(x, y);
		// The main piece sits 10 scaled units above base and the small one at base, so the small
		// piece draws underneath.
		animationSprite.setZIndex((int) (10 * RGame.SCALE_FACTOR) + baseZIndex);
		animationSprite.playAnimation("explosion", 0, new RecycleListener(this));

		// The small piece shares the position and flip but takes 0.6–0.8 of the size and a lower
		// alpha.
		if (addSmallIce2)
		{
			GameEntity smallSprite = animationPool.obtain();
			smallSprite.load(DataCache.get("gfx/game/ice_break.json"), null);
			smallSprite.setVisible(true);
			smallSprite.clearEntityModifiers();
			liveAnimations.add(smallSprite);
			smallSprite.setScale(MathUtils.random(0.6f, 0.8f) * pSize);
			smallSprite.setAlpha(MathUtils.random(0.6f, 0.7f));
			smallSprite.setFlipped(addSmallIce);
			smallSprite.setPosition(x, y);
			smallSprite.setZIndex(baseZIndex);
			smallSprite.playAnimation("explosion", 0, new RecycleListener(this));
		}

		return animationSprite;
	}

	public GameEntity spawnSmokeDefault(float x, float y, int baseZIndex, boolean addSmallSmoke2)
	{
		return spawnPoisonSmoke(1, x, y, baseZIndex, addSmallSmoke2);
	}

	/**
	 * Two overlapping smoke1 entities, a larger one above and a smaller one at base z, each
	 * playing 15% faster; they end through two different recycle listeners.
	 */
	public GameEntity spawnPoisonSmoke(float pSize, float pX, float pY, int baseZIndex, boolean addSmallSmoke2)
	{
		DebugLog.logInfo("ExplosionPool::obtainPoisonSmokeEffect() - ");
		GameEntity animationSprite = animationPool.obtain();
		animationSprite.load(DataCache.get("gfx/game/smoke1.json"), null);
		animationSprite.setVisible(true);
		animationSprite.clearEntityModifiers();
		liveAnimations.add(animationSprite);
		animationSprite.setScale(MathUtils.random(1f, 1.25f) * pSize);
		animationSprite.setAlpha(MathUtils.random(0.4f, 0.6f));
		animationSprite.setFlipped(addSmallSmoke2);
		animationSprite.setPosition(pX, pY);
		animationSprite.setZIndex((int) (10 * RGame.SCALE_FACTOR) + baseZIndex);
		// Duration is cut before playAnimation so the shorter length applies to this run: a 1.0 s
		// animation plays in 0.85 s.
		animationSprite.setDuration(0.85f * animationSprite.getDuration());
		animationSprite.playAnimation("explosion", 0, new RecycleListener2(this));

		// A second entity is always added here, so each call takes two objects from the pool.
		GameEntity smallSprite = animationPool.obtain();
		smallSprite.load(DataCache.get("gfx/game/smoke1.json"), null);
		smallSprite.setVisible(true);
		smallSprite.clearEntityModifiers();
		liveAnimations.add(smallSprite);
		smallSprite.setScale(MathUtils.random(0.8f, 0.85f) * pSize);
		smallSprite.setAlpha(MathUtils.random(0.3f, 0.5f));
		smallSprite.setFlipped(addSmallSmoke2);
		smallSprite.setPosition(pX, pY);
		smallSprite.setZIndex(baseZIndex);
		smallSprite.setDuration(0.85f * smallSprite.getDuration());
		smallSprite.playAnimation("explosion", 0, new RecycleListener22(this));

		return animationSprite;
	}

	/**
	 * Smoke at size 1 with no drift; type 0 selects smoke2, any other value smoke3.
	 */
	public GameEntity spawnSmokeDefaultScaled(float type, float x, float y, int baseZIndex, boolean addSmallSmoke2)
	{
		return spawnSmokeAt(type, 1, x, y, baseZIndex, addSmallSmoke2);
	}

	public GameEntity spawnSmokeAt(float type, float pSize, float pX, float pY, int baseZIndex, boolean addSmallSmoke2)
	{
		return spawnSmokeWithDrift(type, pSize, pX, pY, 0, baseZIndex, addSmallSmoke2);
	}

	/**
	 * Two smoke2 entities, a larger one 5 scaled units above base and a smaller one at base, both
	 * faint (alpha 0.3–0.4) and mirrored when the flag is set.
	 */
	public GameEntity spawnSmokePuff(float x, float y, int baseZIndex, boolean addSmallSmoke2)
	{
		GameEntity animationSprite = animationPool.obtain();
		animationSprite.load(DataCache.get("gfx/game/smoke2.json"), null);
		animationSprite.setVisible(true);
		animationSprite.clearEntityModifiers();
		liveAnimations.add(animationSprite);
		animationSprite.setScale(MathUtils.random(0.9f, 1.1f));
		animationSprite.setAlpha(MathUtils.random(0.3f, 0.4f));
		animationSprite.setPosition(x, y);
		animationSprite.setZIndex((int) (5 * RGame.SCALE_FACTOR) + baseZIndex);
		animationSprite.setFlipped(addSmallSmoke2);
		animationSprite.playAnimation("explosion", 0, new RecycleListener(this));

		GameEntity smallSprite = animationPool.obtain();
		smallSprite.load(DataCache.get("gfx/game/smoke2.json"), null);
		smallSprite.setVisible(true);
		smallSprite.clearEntityModifiers();
		liveAnimations.add(smallSprite);
		smallSprite.setScale(MathUtils.random(0.6f, 0.8f));
		smallSprite.setAlpha(MathUtils.random(0.3f, 0.4f));
		smallSprite.setPosition(x, y);
		smallSprite.setZIndex(baseZIndex);
		smallSprite.setFlipped(addSmallSmoke2);
		smallSprite.playAnimation("explosion", 0, new RecycleListener(this));

		return animationSprite;
	}

	/**
	 * Like spawnSmokePuff with slightly smaller scale ranges, plus an optional sideways drift
	 * driven by smokePull.
	 */
	public GameEntity spawnSmokeBurst(float x, float y, float smokePull, int baseZIndex, boolean addSmallSmoke2)
	{
		GameEntity animationSprite = animationPool.obtain();
		animationSprite.load(DataCache.get("gfx/game/smoke2.json"), null);
		animationSprite.setVisible(true);
		animationSprite.clearEntityModifiers();
		liveAnimations.add(animationSprite);
		animationSprite.setScale(MathUtils.random(0.8f, 1f));
		animationSprite.setAlpha(MathUtils.random(0.3f, 0.4f));
		animationSprite.setPosition(x, y);
		animationSprite.setZIndex((int) (5 * RGame.SCALE_FACTOR) + baseZIndex);
		animationSprite.setFlipped(addSmallSmoke2);
		animationSprite.playAnimation("explosion", 0, new RecycleListener(this));

		GameEntity smallSprite = animationPool.obtain();
		smallSprite.load(DataCache.get("gfx/game/smoke2.json"), null);
		smallSprite.setVisible(true);
		smallSprite.clearEntityModifiers();
		liveAnimations.add(smallSprite);
		smallSprite.setScale(MathUtils.random(0.5f, 0.75f));
		smallSprite.setAlpha(MathUtils.random(0.3f, 0.4f));
		smallSprite.setPosition(x, y);
		smallSprite.setZIndex(baseZIndex);
		smallSprite.setFlipped(addSmallSmoke2);
		smallSprite.playAnimation("explosion", 0, new RecycleListener(this));

		// Drift is a quarter of smokePull, capped at 150 scaled units: with SCALE_FACTOR 1, pull
		// 400 moves 100, and pull 800 would be 200 and is capped at 150.
		if (smokePull > 0)
		{
			float pull = smokePull / 4f;
			if (pull > 150f * RGame.SCALE_FACTOR)
			{
				pull = 150f * RGame.SCALE_FACTOR;
			}

			// Start values are read after setPosition and setAlpha, so each sprite slides from its
			// spawn point and fades to half its rolled alpha over 0.5 s.
			animationSprite.clearEntityModifiers();
			animationSprite.registerEntityModifier(new MoveXModifier(0.5f, animationSprite.getX(), animationSprite.getX() + pull));
			animationSprite.registerEntityModifier(new AlphaModifier(0.5f, animationSprite.getAlpha(), animationSprite.getAlpha() / 2f));

			smallSprite.clearEntityModifiers();
			smallSprite.registerEntityModifier(new MoveXModifier(0.5f, smallSprite
					.getX(), pull + smallSprite.getX()));
			smallSprite.registerEntityModifier(new AlphaModifier(0.5f, smallSprite
					.getAlpha(), smallSprite.getAlpha() / 2f));
		}

		return animationSprite;
	}

	public GameEntity spawnSmokeStatic(float x, float y, int baseZIndex, boolean addSmallSmoke2)
	{
		return spawnSmokeBurst(x, y, 0, baseZIndex, addSmallSmoke2);
	}

	/**
	 * Delegates with an alpha multiplier of 1.
	 */
	public GameEntity spawnSmokeWithDrift(float type, float pSize, float pX, float pY, float pull, int baseZIndex, boolean addSmallSmoke2)
	{
		return spawnSmokeWithDrift(type, pSize, 1f, pX, pY, pull, baseZIndex, addSmallSmoke2);
	}

	/**
	 * General smoke spawn: picks the JSON from type, scales both sprites by pSize, multiplies
	 * their rolled 0.7–0.8 alpha by pAlpha, and applies the same capped drift as spawnSmokeBurst
	 * when pull is positive.
	 */
	public GameEntity spawnSmokeWithDrift(float type, float pSize, float pAlpha, float pX, float pY, float pull, int baseZIndex, boolean addSmallSmoke2)
	{
		GameEntity animationSprite;
		String path;
		// An exact float comparison, so only 0 selects smoke2.
		if (type == 0)
		{
			path = "gfx/game/smoke2.json";
		}
		else
		{
			path = "gfx/game/smoke3.json";
		}

		animationSprite = animationPool.obtain();
		animationSprite.load(DataCache.get(path), null);
		animationSprite.setVisible(true);
		animationSprite.clearEntityModifiers();
		liveAnimations.add(animationSprite);
		animationSprite.setScale(MathUtils.random(0.9f, 1.1f) * pSize);
		animationSprite.setAlpha(MathUtils.random(0.7f, 0.8f) * pAlpha);
		animationSprite.setPosition(pX, pY);
		animationSprite.setZIndex((int) (5 * RGame.SCALE_FACTOR) + baseZIndex);
		animationSprite.setFlipped(addSmallSmoke2);
		animationSprite.playAnimation("explosion", 0, new RecycleListener(this));

		GameEntity smallSprite = animationPool.obtain();
		smallSprite.load(DataCache.get(path), null);
		smallSprite.setVisible(true);
		smallSprite.clearEntityModifiers();
		liveAnimations.add(smallSprite);
		smallSprite.setScale(MathUtils.random(0.6f, 0.8f) * pSize);
		smallSprite.setAlpha(MathUtils.random(0.7f, 0.8f) * pAlpha);
		smallSprite.setPosition(pX, pY);
		smallSprite.setZIndex(baseZIndex);
		smallSprite.setFlipped(addSmallSmoke2);
		smallSprite.playAnimation("explosion", 0, new RecycleListener(this));

		// pull 200 at SCALE_FACTOR 1 gives 50 units of drift; zero or negative pull leaves both
		// sprites in place.
		if (pull > 0)
		{
			float pull0 = pull / 4f;
			if (pull0 > 150f * RGame.SCALE_FACTOR)
			{
				pull0 = 150f * RGame.SCALE_FACTOR;
			}

			animationSprite.clearEntityModifiers();
			animationSprite.registerEntityModifier(new MoveXModifier(0.5f, animationSprite.getX(), animationSprite.getX() + pull0));
			animationSprite.registerEntityModifier(new AlphaModifier(0.5f, animationSprite.getAlpha(), animationSprite.getAlpha() / 2f));

			smallSprite.clearEntityModifiers();
			smallSprite.registerEntityModifier(new MoveXModifier(0.5f, smallSprite.getX(), pull0 + smallSprite.getX()));
			smallSprite.registerEntityModifier(new AlphaModifier(0.5f, smallSprite.getAlpha(), smallSprite.getAlpha() / 2f));
		}

		return animationSprite;
	}

	/**
	 * Two ice_break entities that fly apart over 1 s with quadratic ease-out, the larger 80 and
	 * the smaller 60 scaled units; the flag sets both the flip and the direction.
	 */
	public GameEntity spawnIceShatter(float x, float pY, int baseZIndex, boolean addSmallSmoke2)
	{
		GameEntity animationSprite = animationPool.obtain();
		animationSprite.load(DataCache.get("gfx/game/ice_break.json"), null);
		animationSprite.setVisible(true);
		animationSprite.clearEntityModifiers();
		liveAnimations.add(animationSprite);
		animationSprite.setScale(MathUtils.random(1.25f, 1.5f));
		animationSprite.setAlpha(MathUtils.random(0.8f, 0.9f));
		animationSprite.setFlipped(addSmallSmoke2);
		animationSprite.setPosition(x, pY);
		animationSprite.setZIndex((int) (10 * RGame.SCALE_FACTOR) + baseZIndex);
		animationSprite.playAnimation("explosion", 0, new RecycleListener(this));

		// True sends the pieces left (negative x), false sends them right.
		if (addSmallSmoke2)
		{
			animationSprite.registerEntityModifier(new MoveXModifier(1f, animationSprite.getX(), animationSprite.getX() - 80f * RGame.SCALE_FACTOR, EaseQuadOut.getInstance()));
		}
		else
		{
			animationSprite.registerEntityModifier(new MoveXModifier(1f, animationSprite.getX(), animationSprite.getX() + 80f * RGame.SCALE_FACTOR, EaseQuadOut.getInstance()));
		}

		GameEntity smallSprite = animationPool.obtain();
		smallSprite.load(DataCache.get("gfx/game/ice_break.json"), null);
		smallSprite.setVisible(true);
		smallSprite.clearEntityModifiers();
		liveAnimations.add(smallSprite);
		smallSprite.setScale(MathUtils.random(0.95f, 1.15f));
		smallSprite.setAlpha(MathUtils.random(0.8f, 0.9f));
		smallSprite.setFlipped(addSmallSmoke2);
		smallSprite.setPosition(x, pY);
		smallSprite.setZIndex(baseZIndex);
		smallSprite.playAnimation("explosion", 0, new RecycleListener(this));

		if (addSmallSmoke2)
		{
			smallSprite.registerEntityModifier(new MoveXModifier(1f, smallSprite.getX(), smallSprite.getX() - 60f * RGame.SCALE_FACTOR, EaseQuadOut.getInstance()));
		}
		else
		{
			smallSprite.registerEntityModifier(new MoveXModifier(1f, smallSprite.getX(), smallSprite.getX() + 60f * RGame.SCALE_FACTOR, EaseQuadOut.getInstance()));
		}

		return animationSprite;
	}

	/**
	 * Hides the sprite and stops its updates whether or not it is tracked; only a tracked sprite
	 * tagged TYPE_8 goes back to regionAnimationPool, while other tags are just dropped from the
	 * live list.
	 */
	public void freeRegionAnimation(AnimatedSprite2 anim)
	{
		anim.setIgnoreUpdate(true);
		anim.setVisible(false);

		// Matches by equals rather than identity, and removes only the first match.
		if (liveRegionAnimations.removeValue(anim, false))
		{
			// The pooling decision reads the tag, not the type passed to obtainRegionAnimation.
			switch (anim.getTag())
			{
			case TYPE_8:
				regionAnimationPool.free(anim);
				break;

			default:
				break;
			}
		}
		else
		{
			DebugLog.logError("ExplosionPool::free() - " + "no such ChangeableRegionAnimatedSprite in the mOnLiveExp");
		}
	}

	/**
	 * Frees every live object in all four lists and logs the combined count.
	 */
	public void freeAll()
	{
		int size = liveRegionAnimations.size;
		// Each free call removes its item from the list being walked, so the loops run from the
		// end, where removal does not shift the indices still to visit.
		for (int i = size - 1; i >= 0; i--)
		{
			freeRegionAnimation(liveRegionAnimations.get(i));
		}

		int size1 = liveAnimations.size;
		size += size1;
		for (int i = size1 - 1; i >= 0; i--)
		{
			freeAnimation(liveAnimations.get(i));
		}

		size1 = liveTrails.size;
		size += size1;
		for (int i = size1 - 1; i >= 0; i--)
		{
			freeTrail(liveTrails.get(i));
		}

		size1 = liveGunFires.size;
		size += size1;
		for (int i = size1 - 1; i >= 0; i--)
		{
			freeGunFire(liveGunFires.get(i));
		}

		// size sums the four list sizes read before each loop, so it counts what was live at the
		// start of each pass.
		DebugLog.logInfo("ExplosionPool::freeAll() size2 = ", size);
	}

	/**
	 * Stops playback, hides the entity and pools it only if it was tracked, so a second free of
	 * the same entity logs an error instead of putting it in the pool twice.
	 */
	public void freeAnimation(GameEntity anim)
	{
		anim.stop();
		anim.setVisible(false);
		anim.setIgnoreUpdate(true);

		// Any GameEntity from the shared pool is accepted here, whichever spawn method produced
		// it.
		if (liveAnimations.removeValue(anim, false))
		{
			animationPool.free(anim);
		}
		else
		{
			DebugLog.logError("ExplosionPool::free() - " + "no such AnimationSprite in the mOnLiveAnimationExp");
		}
	}

	/**
	 * Pools the trail only when it is tracked; an untracked or already-freed trail is hidden and
	 * logged but never pooled.
	 */
	public void freeTrail(BaseSprite sprite)
	{
		sprite.setVisible(false);
		sprite.setIgnoreUpdate(true);
		if (liveTrails.removeValue(sprite, false))
		{
			trailPool.free(sprite);
		}
		else
		{
			DebugLog.logError("ExplosionPool::free() - " + "no such ChangeableRegionSprite in the mOnLiveTrailGrenade");
		}
	}

	/**
	 * Resets the flash to a neutral pose, then pools it if it is tracked.
	 */
	public void freeGunFire(AnimatedSprite sprite)
	{
		sprite.setIgnoreUpdate(true);
		sprite.setVisible(false);
		// Puts the rotation center back at the middle and rotation at 0, since spawnGunFireAt
		// moves the center to the 25-unit anchor.
		sprite.setRotationCenter(sprite.getWidth() * 0.5f, sprite.getHeight() * 0.5f);
		sprite.setRotation(0);

		if (liveGunFires.removeValue(sprite, false))
		{
			gunFirePool.free(sprite);
		}
		else
		{
			DebugLog.logError("ExplosionPool::free() - " + "no such AnimatedSprite in the mOnLiveGunFire");
		}
	}

	/**
	 * Returns the count field as it stands; no method shown here changes it from 0.
	 */
	public int getCount()
	{
		return count;
	}
}
