package com.zensarel.game.zombieage3.hero;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.GameEntity;
import com.zensarel.game.fw.core.AudioManager;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.zombieage3.effects.EffectPool;
import com.zensarel.game.zombieage3.effects.EntityFactory;
import com.zensarel.game.zombieage3.effects.ExplosionPool;
import com.zensarel.game.zombieage3.effects.HelicopterPool;
import com.zensarel.game.zombieage3.effects.ObstaclePool;
import com.zensarel.game.zombieage3.effects.ZombiePool;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.GunChangeListener;
import com.zensarel.game.zombieage3.weapon.data.GunData;
import com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats;
import com.zensarel.game.zombieage3.loadingtip.BikeTutGroup;
import com.zensarel.game.zombieage3.projectiles.BlinkSprite;
import com.zensarel.game.zombieage3.projectiles.Helicopter;
import com.zensarel.game.zombieage3.projectiles.Missile;
import com.zensarel.game.zombieage3.projectiles.Obstacle;
import com.zensarel.game.zombieage3.projectiles.ProjectileLauncher;
import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;

public class Hero extends BaseCharacter implements GunChangeListener
{
	public static interface HeroListener
	{
		void onWeaponChanged(WeaponStats weapon);

		void setMoving(boolean moving);

		void setSpeed(float speed);

		void onAttack(int x, int y, boolean rocket, boolean autoGun, boolean isLevelTwo);

		void onHit(GunData gun, boolean active);

		float getEnergy();

		float computeDamage(float scaleFactor);

		boolean isReady();

		void onAnimStep(int gunId);

		void onStage(int i);

		void onFinish();

		void onFinish2();

		void onAimChanged(boolean has);

		void setPaused(boolean b);
	}

	protected static final String ANIM_WALK_START = "walk_start";

	protected static final String ANIM_FIRE_END = "fire_end";

	protected static final String ANIM_DEAD1 = "dead1";
	protected static final String ANIM_DEAD2 = "dead2";

	protected static final int STATE_HIT3 = 3;

	public static int halfWidth;
	public static int halfHeight;

	protected boolean flipped = false;
	protected float scaleX = 1;
	protected float scaleY = 1;
	protected float minX, maxX;

	protected boolean blocked;
	protected int blockSide;
	protected float comboTimer;

	protected int lastState;

	protected Array<GameEntity> attachments;

	protected int level2;

	protected AnimatedSprite bodySprite;
	protected Sprite glowSprite;
	protected AnimatedSprite frontSprite;

	protected Obstacle animSet;

	protected BlinkSprite armor;

	static float bikeX;

	int index;

	boolean airborne;
	float faceDir;
	boolean cooldownDone = false;

	HeroListener listener;

	@Override
	protected void onManagedUpdate(float dt)
	{
		super.onManagedUpdate(dt);

		if (active2)
		{
			// The fire trail spawns only while the primary balance is under 45% of the secondary
			// capacity and the hero is not fleeing. Tiers are 90, 60 and 30 (below 30% and 15%),
			// times SCALE_FACTOR / cameraDelta, and capped at 0.15. For example, with SCALE_FACTOR
			// 1 and cameraDelta 400, 90 gives 0.225, capped to 0.15, and 30 gives 0.075.
			if (primaryPool.getBalance() < secondaryPool.getCapacity() * 0.45f && !shouldFlee())
			{
				spawnTimer += dt;

				if (spawnTimer > spawnInterval)
				{
					spawnTimer = 0;

					spawnInterval = 90f * RGame.SCALE_FACTOR / cameraDelta;

					// the lower the balance, the more often the fire trail is spawned
					if (primaryPool.getBalance() < secondaryPool.getCapacity() * 0.15f)
					{
						spawnInterval = 30f * RGame.SCALE_FACTOR / cameraDelta;
					}
					else
					{
						if (primaryPool.getBalance() < secondaryPool.getCapacity() * 0.3f)
						{
							spawnInterval = 60f * RGame.SCALE_FACTOR / cameraDelta;
						}
					}
					
					if (spawnInterval > 0.15f)
					{
						spawnInterval = 0.15f;
					}
					

					Missile fire;
					fire = ExplosionPool.getInstance().obtain(2);
					if (fire == null)
					{
						// Returning here also skips the overlay and camera updates for this frame.
						return;
					}

					fire.setScale(MathUtils.random(.75f, 1));
					fire.setAccelerating(false);
					// Upward speed scales with bikeX: bikeX of -120*SF gives a factor of 0.6, and
					// 300*SF gives 2.
					fire.setVelocity(0, -MathUtils.random(0, 120) * RGame.SCALE_FACTOR * (1 + bikeX / (300f * RGame.SCALE_FACTOR)));
					fire.setAcceleration(0, -MathUtils.random(0, 600) * RGame.SCALE_FACTOR * (1 + bikeX / (300f * RGame.SCALE_FACTOR)));
					fire.setPosition(mX - fire.getWidthScaled() - MathUtils.random(0, 30) * RGame.SCALE_FACTOR,
							mY - fire.getWidthScaled() - MathUtils.random(-12, 12) * RGame.SCALE_FACTOR);
					fire.setAlpha(MathUtils.random(0.5f, 0.6f));
					fire.setZIndex(getZIndex() + (int) (MathUtils.random(-5, 5) * RGame.SCALE_FACTOR));

					float angle = MathUtils.random(90, 180);

					fire.scaleUniformTo(.6f, fire.getScaleX(), fire.getScaleX() * 2, false);
					fire.rotateTo(0.6f, 0, angle, false);
					fire.fadeTo(0.75f, fire.getAlpha(), 0, true);
				}
			}

			if (overlay != null)
			{
				overlay.onUpdate(dt);
			}
			if (shouldFlee() && isLevelOne())
			{
				updateCamera(dt);
			}
		}
	}

	/**
	 * level2 is 2 for level two and 1 for level one; any other value is neither.
	 */
	@Override
	public boolean isLevelTwo()
	{
		return level2 == 2;
	}

	@Override
	public boolean isLevelOne()
	{
		return level2 == 1;
	}

	@Override
	public boolean isAirborne()
	{
		return this.airborne;
	}

	private boolean active2;
	private IEntity overlay;
	private float stunTimer;
	private float spawnTimer;

	private float spawnInterval;

	private float inputY;
	private boolean paused2;
	private ProjectileLauncher.Callback launcherCallback;
	private float cachedX;
	private float cachedY;
	private float cachedZ;

	@Override
	public void setPosition(float x, float y)
	{
		// An invisible hero skips all collision, clamping and attachment moves.
		if (!isVisible())
		{
			super.setPosition(x, y);

			return;
		}

		float diffX, diffY, diffW, diffH;

		float DexScaleX = scaleX;
		float DexScaleY = scaleY;

		// In this mode the horizontal hit box becomes [mX, mX + 90*SF]; while stunned it also
		// grows 9*SF up and down. Bounds are {left, right, low, high}. Touching edges (diff == 0)
		// count as overlap.
		if (active2 && cameraDelta > 0)
		{
			float[] bounds = getHitBounds();

			if (stunTimer > 0)
			{
				bounds[0] = mX;
				bounds[1] = mX + 90 * RGame.SCALE_FACTOR;
				bounds[2] -= 9 * RGame.SCALE_FACTOR;
				bounds[3] += 9 * RGame.SCALE_FACTOR;
			}
			else
			{
				bounds[0] = mX;
				bounds[1] = mX + 90 * RGame.SCALE_FACTOR;
			}

			Array<Zombie> zombies = ZombiePool.getInstance().getNonDormantZombies();

			int size = zombies.size;
			Zombie zombie;
			float[] bounds2;
			int rate;

			for (int i = 0; i < size; i++)
			{
				zombie = zombies.get(i);

				if (!zombie.isAttacking() && zombie.isAttackable() && !zombie.isFlying())
				{

					// This writes into the shared bounds array, so later zombies and obstacles
					// also use the centred box.
					if (shouldFlee())
					{
						bounds[0] = mX - Hero.halfWidth;
						bounds[1] = mX + Hero.halfWidth;
					}

					bounds2 = zombie.getBounds();
					// A right-facing zombie gets a smaller box unless the hero is stunned: 6 off
					// the left, 12 off the right and 3 off each vertical side.
					if (zombie.isFacingRight() && stunTimer <= 0)
					{
						bounds2[0] += 6 * RGame.SCALE_FACTOR;
						bounds2[1] -= 12 * RGame.SCALE_FACTOR;
						bounds2[2] += 3 * RGame.SCALE_FACTOR;
						bounds2[3] -= 3 * RGame.SCALE_FACTOR;
					}
					diffX = bounds2[0] - bounds[1];
					diffW = bounds[0] - bounds2[1];
					diffY = bounds2[2] - bounds[3];
					diffH = bounds[2] - bounds2[3];

					if (!(diffX > 0 || diffW > 0 || diffY > 0 || diffH > 0))
					{
						zombie.applyHeroHit(getDamageSource(), false, level2);

						// Sound mix: values below 6 play 55, 6 plays 19, 7 plays 40, and anything
						// higher plays 11.
						rate = MathUtils.random(0, 11);
						if (rate < 6)
						{
							AudioManager.playSoundOnce(55);
						}
						else
						{
							if (rate < 7)
							{
								AudioManager.playSoundOnce(19);
							}
							else
							{
								if (rate < 8)
								{
									AudioManager.playSoundOnce(40);
								}
								else
								{
									AudioManager.playSoundOnce(11);
								}
							}
						}

						// A fleeing hero still hits zombies but takes no damage from them.
						if (shouldFlee())
						{
							continue;
						}

						if (zombie.isFacingRight())
						{
							applyDamage(secondaryPool.getCapacity(), 2, -1, false, false);
						}
						else
						{
							// Integer halving: maxHP2 40 gives 20, doubled back to 40 if the
							// zombie still has HP after the hit.
							int damage = zombie.getMaxHP2() / 2;

							DebugLog.logInfo("SHero::setPosition() - damage = ", zombie.getHpCount());

							damage = zombie.getHP() > 0 ? damage * 2 : damage;

							if (!cooldownDone && !(stunTimer > 0))
							{
								applyDamage(damage, 2, -1, false, false);

								// Knockback: bikeX drops by 360*SF and is clamped at -120*SF. For
								// example, 400 becomes 40, and 200 would give -160, which is
								// clamped to -120.
								bikeX -= 360 * RGame.SCALE_FACTOR;

								if (bikeX < -120 * RGame.SCALE_FACTOR)
								{
									bikeX = -120 * RGame.SCALE_FACTOR;
								}

								applyMove();
							}
							else
							{
								// While cooldownDone or stunned, contact deals no damage and may
								// advance tutorial stage 1 instead.
								BikeTutGroup bikeTut = GameSession.getInstance().getUnlockData().getBikeTutGroup();

								if (bikeTut.isStage(1))
								{
									bikeTut.onBikeJump();
								}
							}
						}
					}
				}
			}

			Array<Obstacle> obstacles = ObstaclePool.getInstance().getActiveObstacles();
			int size1 = obstacles.size;
			Obstacle obstacle;

			for (int i = 0; i < size1; i++)
			{
				obstacle = obstacles.get(i);

				if (obstacle == null || obstacle.isDestroyed())
				{
					continue;
				}

				if (shouldFlee())
				{
					bounds[0] = mX - Hero.halfWidth;
					bounds[1] = mX + Hero.halfWidth;
				}
				bounds2 = obstacle.getHitRect();
				diffX = bounds2[0] - bounds[1];
				diffW = bounds[0] - bounds2[1];
				diffY = bounds2[2] - bounds[3];
				diffH = bounds[2] - bounds2[3];

				if (!(diffX > 0 || diffW > 0 || diffY > 0 || diffH > 0))
				{
					if (obstacle.isExplodeOnDestroy())
					{
						obstacle.applyHit(getDamageSource(), level2);
						// restartLevel runs on every exploding-obstacle contact, even while
						// fleeing, because the flee check comes after it.
						GameSession.getInstance().restartLevel();

						rate = obstacle.getMaxHitPoints();

						if (shouldFlee())
						{
							continue;
						}

						if (!cooldownDone && !(stunTimer > 0))
						{
							applyDamage(rate, 2, -1, false, false);

							bikeX -= 360 * RGame.SCALE_FACTOR;

							if (bikeX < -120 * RGame.SCALE_FACTOR)
							{
								bikeX = -120 * RGame.SCALE_FACTOR;
							}
						}
						else
						{
							// During cooldown or stun the hero takes half the obstacle's max hit
							// points, with no knockback.
							applyDamage(rate / 2, 2, -1, false, false);
						}

						applyMove();
					}
					else
					{
						if (shouldFlee())
						{
							continue;
						}

						applyDamage(secondaryPool.getCapacity(), 2, -1, false, false);
					}
				}
			}
		}

		else
		{
			// Keeps the hero out of obstacles and remembers which side blocks the way
			Array<Obstacle> obstacles = ObstaclePool.getInstance().getActiveObstacles();
			float[] bounds = getHitBounds();
			float blockDist = 20 * RGame.SCALE_FACTOR;
			float blockDistY = 20 * RGame.SCALE_FACTOR;
			Obstacle obstacle;
			float[] bounds2;

			// Scales are reset to 1 on every call. A value of 3 marks a block: scaleY for a
			// horizontal push, scaleX for a vertical one. The pre-call copies are compared at the
			// end to decide whether to call applyMove.
			this.scaleX = 1;
			this.scaleY = 1;

			this.blocked = false;
			this.animSet = null;

			// Sticky block side: 1 and 2 mark vertical contacts, chosen by the sign of
			// cameraDelta, and 3 and 4 mark horizontal ones. Within the same pair the previous
			// side is kept so the value does not flicker between frames. The scan runs from the
			// last obstacle to the first and stops at the first one that blocks.
			if (flipped && comboTimer <= 0)
			{
				int prevBlock = this.blockSide;
				this.blockSide = 0;
				for (int j = obstacles.size - 1; j >= 0; j--)
				{
					obstacle = obstacles.get(j);
					if (obstacle.isDestroyed())
					{
						continue;
					}
					bounds2 = obstacle.getHitRect();

					diffX = bounds[0] - bounds2[1];
					diffW = bounds2[0] - bounds[1];
					diffY = bounds[2] - bounds2[3];
					diffH = bounds2[2] - bounds[3];

					if (!(diffX > 0 || diffW > 0 || diffY > 0 || diffH > 0))
					{
						// The hero's left edge lies within blockDist inside the obstacle's right
						// edge, so the hero is placed on that side. This only applies when
						// cameraDelta is not positive.
						if (cameraDelta <= 0 && diffX <= 0 && diffX >= -blockDist)
						{
							this.animSet = obstacle;
							x = bounds2[1] + halfWidth;
							this.scaleY = 3;
							if (obstacle.isExplodeOnDestroy())
							{
								this.blocked = true;
							}
							if (obstacle.getObstacleType() == 14)
							{
								if (obstacle.isAutoRepairing())
								{
									if (obstacle.getGroupIndex() == 0)
									{
										this.blockSide = 4;
									}
									else if (obstacle.getGroupIndex() == 2)
									{
										this.blockSide = 3;
									}
									else
									{
										if (obstacle.getZoneId() == 0)
										{
											this.blockSide = 3;
										}
										else
										{
											this.blockSide = 4;
										}
									}
								}
							}
							else
							{
								if (prevBlock == 3 || prevBlock == 4)
								{
									this.blockSide = prevBlock;
								}
								else
								{
									if (velocityY > 0)
									{
										this.blockSide = 4;
									}
									else
									{
										this.blockSide = 3;
									}
								}
							}
							break;
						}
						if (cameraDelta >= 0 && diffW <= 0 && diffW >= -blockDist)
						{
							this.animSet = obstacle;
							x = bounds2[0] - halfWidth;
							this.scaleY = 3;
							if (obstacle.isExplodeOnDestroy())
							{
								this.blocked = true;
							}
							if (obstacle.getObstacleType() == 14)
							{
								if (obstacle.isAutoRepairing())
								{
									if (obstacle.getGroupIndex() == 0)
									{
										this.blockSide = 4;
									}
									else if (obstacle.getGroupIndex() == 2)
									{
										this.blockSide = 3;
									}
									else
									{
										if (obstacle.getZoneId() == 0)
										{
											this.blockSide = 3;
										}
										else
										{
											this.blockSide = 4;
										}
									}
								}
							}
							else
							{
								if (prevBlock == 3 || prevBlock == 4)
								{
									this.blockSide = prevBlock;
								}
								else
								{
									if (velocityY > 0)
									{
										this.blockSide = 4;
									}
									else
									{
										this.blockSide = 3;
									}
								}
							}
							break;
						}
						if (velocityY <= 0 && diffY <= 0 && diffY >= -blockDistY)
						{
							this.animSet = obstacle;
							y = bounds2[3] + halfHeight;
							if (this.scaleY == 1)
							{
								this.scaleX = 3;
							}
							if (prevBlock == 2 || prevBlock == 1)
							{
								this.blockSide = prevBlock;
							}
							else
							{
								if (cameraDelta > 0)
								{
									this.blockSide = 2;
								}
								else
								{
									this.blockSide = 1;
								}
							}
							break;
						}
						if (velocityY >= 0 && diffH <= 0 && diffH >= -blockDistY)
						{
							this.animSet = obstacle;
							y = bounds2[2] - halfHeight;
							if (this.scaleY == 1)
							{
								this.scaleX = 3;
							}
							if (prevBlock == 2 || prevBlock == 1)
							{
								this.blockSide = prevBlock;
							}
							else
							{
								if (cameraDelta > 0)
								{
									this.blockSide = 2;
								}
								else
								{
									this.blockSide = 1;
								}
							}
							break;
						}
					}
				}
				// On losing contact, the previous side is kept and comboTimer is set to 0.05;
				// while it stays above 0, the non-sticky branch runs instead.
				if (this.blockSide == 0 && prevBlock > 0)
				{
					this.comboTimer = 0.05f;
					this.blockSide = prevBlock;
				}
			}
			else
			{
				for (int j = obstacles.size - 1; j >= 0; j--)
				{
					obstacle = obstacles.get(j);
					if (obstacle.isDestroyed())
					{
						continue;
					}
					bounds2 = obstacle.getHitRect();

					diffX = bounds[0] - bounds2[1];
					diffW = bounds2[0] - bounds[1];
					diffY = bounds[2] - bounds2[3];
					diffH = bounds2[2] - bounds[3];

					if (!(diffX > 0 || diffW > 0 || diffY > 0 || diffH > 0))
					{
						// Braking codes: 2 pushes the hero out to the obstacle's right, 1 to its
						// left, 4 above its top edge and 3 below its bottom edge. At a corner the
						// vertical push wins when its depth is under half the horizontal one; for
						// example, a horizontal depth of 15 and a vertical depth of 5 give 10 <
						// 15, so the code is 4.
						int braking = 0;

						if (diffX <= 0 && diffX >= -blockDist)
						{
							braking = 2;
							if (diffY <= 0 && diffY >= -blockDistY && -diffY * 2 < -diffX)
							{
								braking = 4;
							}
							else if (diffH <= 0 && diffH >= -blockDistY && -diffH * 2 < -diffX)
							{
								braking = 3;
							}
						}
						else if (diffW <= 0 && diffW >= -blockDist)
						{
							braking = 1;
							if (diffY <= 0 && diffY >= -blockDistY && -diffY * 2 < -diffW)
							{
								braking = 4;
							}
							else if (diffH <= 0 && diffH >= -blockDistY && -diffH * 2 < -diffW)
							{
								braking = 3;
							}
						}
						else if (diffY <= 0 && diffY >= -blockDistY)
						{
							braking = 4;
						}
						else if (diffH <= 0 && diffH >= -blockDistY)
						{
							braking = 3;
						}

						if (braking == 2)
						{
							// Facing away from the obstacle only nudges the hero 1 px clear and
							// sets no block flags, so it can walk off; facing into it sets the
							// block flags.
							if (faceDir > 0)
							{
								x = bounds2[1] + halfWidth + 1;
							}
							else
							{
								x = bounds2[1] + halfWidth;
								this.animSet = obstacle;
								this.scaleY = 3;
								if (obstacle.isExplodeOnDestroy())
								{
									this.blocked = true;
								}
							}
						}
						else if (braking == 1)
						{
							if (faceDir < 0)
							{
								x = bounds2[0] - halfWidth - 1;
							}
							else
							{
								x = bounds2[0] - halfWidth;
								this.animSet = obstacle;
								this.scaleY = 3;
								if (obstacle.isExplodeOnDestroy())
								{
									this.blocked = true;
								}
							}
						}
						else if (braking == 4)
						{
							if (inputY > 0)
							{
								y = bounds2[3] + halfHeight + 1;
							}
							else
							{
								this.animSet = obstacle;
								y = bounds2[3] + halfHeight;
								if (this.scaleY == 1)
								{
									this.scaleX = 3;
								}
								// Only the vertical blocking cases stop the scan; horizontal
								// pushes let later obstacles adjust y as well.
								break;
							}
						}
						else if (braking == 3)
						{
							if (inputY < 0)
							{
								y = bounds2[2] - halfHeight - 1;
							}
							else
							{
								this.animSet = obstacle;
								y = bounds2[2] - halfHeight;
								if (this.scaleY == 1)
								{
									this.scaleX = 3;
								}
								break;
							}
						}
					}
				}
			}

			Array<Helicopter> copters = HelicopterPool.getInstance().getActive();
			Helicopter copter;

			for (int j = copters.size - 1; j >= 0; j--)
			{
				copter = copters.get(j);

				// Active helicopters are skipped; only inactive ones block or toggle
				// out-of-screen.
				if (copter.isActive())
				{
					continue;
				}

				bounds2 = copter.clearSprites();

				diffX = bounds[0] - bounds2[1];
				diffW = bounds2[0] - bounds[1];
				diffY = bounds[2] - bounds2[3];
				diffH = bounds2[2] - bounds[3];

				if (!(diffX > 0 || diffW > 0 || diffY > 0 || diffH > 0))
				{
					if (isLevelTwo())
					{
						copter.setOutOfScreen(true);
					}

					if (cameraDelta < 0 && diffX <= 0 && diffX >= -blockDist)
					{
						x = bounds2[1] + halfWidth;
						this.scaleY = 3;
						break;
					}
					if (cameraDelta > 0 && diffW <= 0 && diffW >= -blockDist)
					{
						x = bounds2[0] - halfWidth;
						this.scaleY = 3;
						break;
					}
					if (velocityY < 0 && diffY <= 0 && diffY >= -blockDistY)
					{
						y = bounds2[3] + halfHeight;
						this.scaleX = 3;
						break;
					}
					if (velocityY > 0 && diffH <= 0 && diffH >= -blockDistY)
					{
						y = bounds2[2] - halfHeight;
						this.scaleX = 3;
						break;
					}
				}
				else
				{
					if (isLevelTwo())
					{
						copter.setOutOfScreen(false);
					}
				}
			}
		}

		// While paused2 is set, a moving hero is kept between computeDamage(x) + hw and
		// getEffectiveRange() - hw. For example, a body width of 100 gives a margin of 30.
		if (paused2)
		{
			float offset = listener.computeDamage(x);
			float offsetScale = getEffectiveRange();

			float hw = 0.3f * getBodyWidth();

			if (isMoving())
			{
				if (x < offset + hw)
				{
					x = offset + hw;

					this.scaleY = 3;
				}

				if (x > offsetScale - hw)
				{
					x = offsetScale - hw;

					this.scaleY = 3;
				}
			}
		}
		else if (isLevelTwo())
		{
			if (isMoving())
			{
				float offset = EntityFactory.getInstance().getLevel().getMinX();
				float offsetScale = EntityFactory.getInstance().getLevel().getMaxX();

				float hw = 0.3f * getBodyWidth();

				if (x < offset + hw)
				{
					x = offset + hw;

					this.scaleY = 3;
				}

				if (x > offsetScale - hw)
				{
					x = offsetScale - hw;

					this.scaleY = 3;
				}
			}
		}

		// Vertical clamping counts as a block (scaleX = 3); the minX/maxX clamp below does not.
		if (y < BOTTOM_Y)
		{
			y = BOTTOM_Y;

			this.scaleX = 3;
		}
		else if (y > TOP_Y)
		{
			y = TOP_Y;

			this.scaleX = 3;
		}

		if (x < minX)
		{
			x = minX;
		}
		else if (x > maxX)
		{
			x = maxX;
		}

		// applyMove runs only when a block flag changed during this call.
		if (this.scaleX != DexScaleX || this.scaleY != DexScaleY)
		{
			applyMove();
		}

		// Attachments are moved before super.setPosition, to the same clamped point.
		int size = attachments.size;

		for (int i = 0; i < size; i++)
		{
			attachments.get(i).setPosition(x, y);
		}

		super.setPosition(x, y);
	}

	@Override
	public void setVisible(boolean visible)
	{
		// The three sprites are always hidden and their modifiers cleared, even when visible is
		// true; only the hero itself takes the argument.
		bodySprite.setVisible(false);
		armor.setVisible(false);
		glowSprite.setVisible(false);

		bodySprite.clearEntityModifiers();
		armor.clearEntityModifiers();
		glowSprite.clearEntityModifiers();

		super.setVisible(visible);
	}

	@Override
	public void setZIndex(int Z)
	{
		// Layer order: glow at Z-2, body and armor at Z-1, the hero at Z and the front sprite at
		// Z+1. Blood effects are re-layered and moved with it.
		bodySprite.setZIndex(Z - 1);
		armor.setZIndex(Z - 1);

		glowSprite.setZIndex(Z - 2);

		frontSprite.setZIndex(Z + 1);

		EffectPool.getInstance().setBloodZIndex(Z, isLevelTwo());
		EffectPool.getInstance().moveBloods(getX(), getY(), isLevelTwo());

		super.setZIndex(Z);
	}

	class AnimSequence
	{
		public String name;
		public boolean looping;
		public int[] frames;

		public AnimSequence(String name, int count, boolean looping)
		{
			this.name = name;
			this.looping = looping;
			// Frames start as count zeros.
			this.frames = new int[count];
		}
	}

}
