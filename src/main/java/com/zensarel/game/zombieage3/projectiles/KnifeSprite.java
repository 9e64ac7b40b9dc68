/*
 * Thrown-knife projectile: launch() sets up a flight from a pivot toward a ground line and picks a
 * spin from the predicted flight time. land() swaps to a stuck texture, plays a sound and
 * schedules release to KnifePool after one second. While flying with positive damage, each update
 * tests the blade span against live targets, then against hovered barrier obstacles. A target that
 * survives a hit is recorded so it is not hit again and the knife flies on; a kill or any obstacle
 * hit zeroes damage and releases the knife at once.
 */
package com.zensarel.game.zombieage3.projectiles;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.AudioManager;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.zombieage3.effects.KnifePool;
import com.zensarel.game.zombieage3.effects.ObstaclePool;
import com.zensarel.game.zombieage3.effects.TextAlertPool;
import com.zensarel.game.zombieage3.effects.ZombiePool;
import com.zensarel.game.zombieage3.hero.Hero;
import com.zensarel.game.zombieage3.hero.Target;
import com.zensarel.game.zombieage3.hero.Zombie;
import com.zensarel.game.zombieage3.utils.LanguageManager;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class KnifeSprite extends BaseProjectile {
	
	private TrailEffect trail;
	private int damage;
	private Zombie target;
	
	/**
	 * Targets already hit in the current flight, compared by identity and cleared in launch().
	 */
	Array<Target> hitMonsters;

	public KnifeSprite(ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pTextureRegion, pVertexBufferObjectManager);
	
		type = 2;
		maxSpeed = 400 * RGame.SCALE_FACTOR;
		hitMonsters = new Array<Target>();
		
		trail = new TrailEffect(this);
		trail.setZIndex(-1);
		attachChild(trail);
	}

	@Override
	public void land(float velX, float velY, float screenHeight) {
		super.land(velX, velY, screenHeight);
		
		flying = false;
		// Turns a quarter turn, +90 when the sprite is flipped (thrown to the right) and -90
		// otherwise.
		setRotation((isFlippedHorizontal() ? 1 : -1) * 90);
		
		if (stuckRegion != null) {
			setRegion(stuckRegion);
		} else {
			setRegion(TextureCache.getRegion("z4_knife3.png"));
		}
		
		AudioManager.playSoundOnce(45);
		
		registerEntityModifier(new DelayModifier(1, new KnifeModifierListener(this))); 
	
	}

	@Override
	public void launch(float posX, float posY, float fixedPovitY, float screenHeight, float speedX, float speedY, float accY, float flyLimitHeight) {
	
		// Clearing here lets the same targets be hit again on a new throw from the pool.
		hitMonsters.clear();
		
		flying = true;
		elapsedTime = 0;
		
		// Start position
		startX = posX - getWidth() * 0.5f;
		// Start coordinates put the sprite's center on posX and on the fixed pivot height.
		startY = fixedPovitY - getHeight() * 0.5f;
		
		this.velocityX = speedX;
		this.velocityY = speedY;
		this.angularVelocity = accY;
		
		// Adjusted ground Y
		groundY = fixedPovitY + flyLimitHeight - getHeight();
		
		// Set default changeable properties
		setVisible(true);
		setAlpha(1);
		setRotation(0);
		
		// Set flip if need
		if (speedX > 0) {
			// Flipped when moving right, unflipped for zero or leftward speed.
			setFlippedHorizontal(true);
		} else {
			setFlippedHorizontal(false);
		}

		// Set origin for scale and rotation
		setRotationCenter(getWidth() * 0.5f, getHeight() * 0.5f);
		setScaleCenter(getWidth() * 0.5f, getHeight() * 0.5f);
		
		// Set default values
		this.rotation = 0;
		this.bounceCount = 0;
		// A random whole step from -9 to 9, scaled.
		verticalSpeed = MathUtils.random(-9, 9) * RGame.SCALE_FACTOR;
		this.maxBounces = 0;

		// With speedY 0, a drop of 200 and maxSpeed 400 (scale 1), t = sqrt(2*200*400)/400 = 1, so
		// the spin becomes -810 or 810. A shorter flight gives a larger magnitude.
		float t = (speedY + (float)Math.sqrt(speedY * speedY + 2 * (flyLimitHeight - getHeight() * 0.5f) * maxSpeed)) / maxSpeed;
		DebugLog.logInfo("SKnife::release() - t = ", t);
		if (speedX > 0) {
			// The sign of the spin is always opposite to the horizontal direction.
			this.angularVelocity = -810f / t;
		} else {
			this.angularVelocity = 810f / t;
		}
	
		setPosition(startX, startY);

		// Example: startX 100, speedY -200, speedX 300, maxSpeed 400 gives 100 - (-200 * 300 /
		// 400) = 250.
		landingX = startX - speedY * speedX / maxSpeed;
	}

	public void setDamage(int damage) {
		this.damage = damage;
	}

	public void setTarget(Zombie target) {
		this.target = target;		
	}
	
	public void attachTo(IEntity parent) {
		parent.attachChild(this);
	}
	
	/**
	 * Parks the knife off-screen at (-500, -500), stops its updates and empties the trail so
	 * nothing stale shows on reuse.
	 */
	public void hide() {
		setVisible(false);
		setPosition(-500, -500);
		setIgnoreUpdate(true);	
		trail.clearTrail();
	}
	
	@Override
	public void setStuckRegion(ITextureRegion region) {
		stuckRegion = region;
		return;
	}

	@Override
	protected void onManagedDraw(GLState pGLState, Camera pCamera) {
		// When the trail is active, super.onManagedDraw is skipped, so the sprite and its children
		// draw only when there is no active trail.
		if (trail != null && trail.isActive()) {
			trail.drawTrail(pGLState, pCamera);
		} else {
			super.onManagedDraw(pGLState, pCamera);
		}
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		
		// damage is set to 0 after a lethal or obstacle hit, which stops all further hit tests for
		// this flight.
		if (flying && damage > 0) {
			Array<Target> targets = ZombiePool.getInstance().getTargets();
			// The blade spans the middle half of the width, e.g. x 100 and width 40 give 110 to
			// 130. Its height blade1 is the fixed ground line, not the current Y.
			float blade0 = getX() + getWidth() * 0.25f;
			float blade1 = groundY + getHeight();
			float blade2 = getX() + getWidth() * 0.75f;
			
			
			for (int i = 0, len = targets.size; i < len; i++) {
				final Target t = targets.get(i);
				if (t.isDead() || hitMonsters.contains(t, true)) {
					continue;
				}
				
				float tx = t.getCenterX();
				// A target is hittable within two Hero.halfHeight above or below its center.
				float ty0 = t.getCenterY() - Hero.halfHeight * 2;
				float ty1 = t.getCenterY() + Hero.halfHeight * 2;
				
				if (blade0 <= tx && blade2 >= tx) {
					if (ty0 <= blade1 && ty1 >= blade1) {
						// Knife can hit more than one time
						int health = t.takeDamage(damage, 0, 2, 0, velocityX > 0 ? 1 : -1);
						// takeDamage returns remaining health; above 0 means the target survived,
						// so the knife keeps flying.
						if (health > 0) {
							DebugLog.logInfo("SKnife::onManagedUpdate() - MISS MC!!!!!");

							hitMonsters.add(t);
							
							// Add text alert
							if (target != null && !target.isDead()) {
								// TH, RU and other languages place the miss text 9 scaled units
								// above the head, VI 21.
								int language = RGame.getContext().getGameRef().getLanguage().getCode();
								
								if (language == LanguageManager.Language.TH.getCode()) {
									TextAlertPool.getInstance().showText(2, RES.ingame_msg_miss, target.getX(), target.getY() - target.getHeadOffset() - 9 * RGame.SCALE_FACTOR).setColor(1, 1, 1);
								} else if (language == LanguageManager.Language.VI.getCode()) {
									TextAlertPool.getInstance().showText(2, RES.ingame_msg_miss, target.getX(), target.getY() - target.getHeadOffset() - 21 * RGame.SCALE_FACTOR).setColor(1, 1, 1);
								} else if (language == LanguageManager.Language.RU.getCode()) {
									TextAlertPool.getInstance().showText(2, RES.ingame_msg_miss, target.getX(), target.getY() - target.getHeadOffset() - 9 * RGame.SCALE_FACTOR).setColor(1, 1, 1);
								} else {
									TextAlertPool.getInstance().showText(2, RES.ingame_msg_miss, target.getX(), target.getY() - target.getHeadOffset() - 9 * RGame.SCALE_FACTOR).setColor(1, 1, 1);
								}
							}
						} else {
							DebugLog.logInfo("SKnife::onManagedUpdate() - hit MC!!!!!");

							// At this point, the knife will be dead
							damage = 0;
							KnifePool.getInstance().release(this);
							return;
						}
					}
				}
			}
			
			Array<Obstacle> obstacles = ObstaclePool.getInstance().getBarrierObstacles();
			for (int i = obstacles.size - 1; i >= 0; i--) {
				final Obstacle obs = obstacles.get(i);
				
				// Only hovered obstacles count. The hit uses their left coordinate bounds[0]
				// inside the blade span and bounds[1] ± bounds[3] vertically.
				if (obs.isHovered()) {
					float[] bounds = obs.getHitBounds();
						
					float ox0 = bounds[0];
					float oy0 = bounds[1] - bounds[3];
					float oy1 = bounds[1] + bounds[3];	
					
					if (blade0 <= ox0 && blade2 >= ox0) {
						if (oy0 <= blade1 && oy1 >= blade1) {
							DebugLog.logInfo("SKnife::onManagedUpdate() - hit Obs!!!!!");
							
							// The direction argument is 1 for rightward flight, -1 otherwise.
							obs.applyDamage(damage, false, velocityX > 0 ? 1 : -1, false, 3);
						
							damage = 0;
							KnifePool.getInstance().release(this);
							return;
						}
					}
				}
			}
		}
	}
	
}
