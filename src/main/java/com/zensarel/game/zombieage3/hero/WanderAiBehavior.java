/*
 * AI that moves a character between three modes: advance (head right), roam (small random steps
 * near the current spot, or stand and turn) and chase (go to near the navigator). When readyTimer
 * counts down to zero in updateTimers, a mode is chosen and onAttackTick picks a target and an
 * estimatedArrival. updateMovement then steps toward that target each frame, steps around a
 * blocking obstacle, and on arrival waits 2 to 4 seconds before the next choice. takeDamage may
 * switch to chase, with odds that rise as hp falls, and reset4 starts in roam.
 */
package com.zensarel.game.zombieage3.hero;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.Hero;
import com.zensarel.game.zombieage3.logic.GameBalance;
import com.zensarel.game.zombieage3.projectiles.SortableLayer;

import org.andengine.entity.IEntity;

public class WanderAiBehavior extends SurvivorBase {
	public static final int MODE_ADVANCE = 0;
	public static final int MODE_ROAM = 1;
	public static final int MODE_CHASE = 2;

	protected boolean active;
	protected float waitTime;

	/**
	 * Expected travel time to the target; elapsedTime is measured against it to detect being
	 * stuck.
	 */
	private float estimatedArrival = 0;
	/**
	 * -1 until reset4 sets roam.
	 */
	private int mode = -1;
	protected float elapsedTime;

	public WanderAiBehavior(SortableLayer vOwnedLayer, IEntity vEntity) {
		super(vOwnedLayer, vEntity);
	}

	@Override
	public int takeDamage(int hitCode, int hitLocation, int damageType,
					  float healthPercent, int aimAssistMode) {
		int attackResult = super.takeDamage(hitCode, hitLocation, damageType, healthPercent, aimAssistMode);

		// Uses hp after super.takeDamage. MathUtils.random(int, int) includes both ends, so res is
		// 0 with odds of 1 in 4 above 80%, 1 in 3 above 60%, 1 in 2 above 40%, and chase is
		// certain below that.
		if (hp > maxHp * 0.8f) {
			if (mode != MODE_CHASE) {
				int res = MathUtils.random(0, 3);

				if (1 > res) {
					mode = MODE_CHASE;
					// Clearing readyTimer stops a pending countdown from firing later and
					// overriding the chase target.
					readyTimer = 0;
					onAttackTick();
				}
			}
		} else if (hp > maxHp * 0.6f) {
			if (mode != MODE_CHASE) {
				int res = MathUtils.random(0, 2);

				if (1 > res) {
					mode = MODE_CHASE;
					readyTimer = 0;
					onAttackTick();
				}
			}
		} else if (hp > maxHp * 0.4f) {
			if (mode != MODE_CHASE) {
				int res = MathUtils.random(0, 1);

				if (1 > res) {
					mode = MODE_CHASE;
					readyTimer = 0;
					onAttackTick();
				}
			}
		} else {
			// CHASE
			if (mode != MODE_CHASE) {
				mode = MODE_CHASE;
				readyTimer = 0;
				onAttackTick();
			}
		}

		return attackResult;
	}

	@Override
	public void updateTimers(float vDeltaTime) {
		super.updateTimers(vDeltaTime);

		// Only a positive timer counts down, so the choice below fires once per countdown.
		if (readyTimer > 0) {
			readyTimer -= vDeltaTime;

			if (readyTimer <= 0) {
				if (state == 3) {
					mode = MODE_ADVANCE;
					onAttackTick();
				} else {
					DebugLog.logInfo("SHotGirl::onAction() It's time! what should i do?");
					// More than 240*SCALE_FACTOR ahead of the navigator means roam, otherwise
					// advance; this replaces chase.
					if ((getX() - navigator.getX()) > 240 * RGame.SCALE_FACTOR) {
						mode = MODE_ROAM;
					} else {
						mode = MODE_ADVANCE;
					}
					
					onAttackTick();
				}
			}
		}
	}

	// / SurvivorBase interface
	@Override
	public void updateMovement(float vDeltaTime) {
		if (!moving || isDead()) {
			return;
		}

		// A zero or negative estimate stops movement at once.
		if (estimatedArrival <= 0) {
			moving = false;
			stopMoving();
			return;
		}

		elapsedTime += vDeltaTime;

		// Between one and two times the estimate the target may lie inside an obstacle: it does if
		// it is within box[2] plus twice hitHalfWidth of box[0] horizontally and within box[3]
		// plus twice hitHalfHeight of box[1] vertically.
		if (elapsedTime > estimatedArrival && elapsedTime <= 2 * estimatedArrival) {
			if (blockingObstacle != null) {
				float hWidth = hitHalfWidth * 2;
				float hHeight = hitHalfHeight * 2;
				float[] box = blockingObstacle.getHitBounds();
				float boxWidth = box[2] + hWidth;
				float boxHeight = box[3] + hHeight;
				float distX = Math.abs(targetX
						- box[0]);
				float distY = Math.abs(targetY
						- box[1]);

				if (distX < boxWidth && distY < boxHeight) {
					// the next position overlaps the obstacle -> move past its side
					DebugLog.logInfo("SHotGirl::moveToNextPos() - there is an obstacle in next pos -> try to avoid!!!");

					// Advance always goes past the obstacle's right side; other modes keep the
					// side the target was already on.
					if (mode == MODE_ADVANCE) {
						targetX = box[0] + hWidth
								+ box[2];
					} else {
						if (targetX >= box[0]) {
							targetX = box[0] + hWidth
									+ box[2];
						} else {
							targetX = box[0] - hWidth
									- box[2];
						}
					}

					distX = targetX - getTargetX();
					distY = targetY - getTargetY();

					float radian = MathUtils.atan2(distY, distX);
					float[] xy = GameSession.ellipsePoint(radian, maxSpeedX, maxSpeedY);

					// For example, distX 200 with xy[0] 100 gives 2; the y axis is used only when
					// distX is 0, which avoids dividing 0 by a speed.
					if (distX != 0) {
						estimatedArrival = Math.abs(distX / xy[0]);
					} else {
						estimatedArrival = Math.abs(distY / xy[1]);
					}

					DebugLog.logInfo("SHotGirl::moveToNextPos() mEsimatedTimeToArriveNextPos = ",
							estimatedArrival);

					// start counting again
					elapsedTime = 0;
					return;
				}
			}

		} else if (elapsedTime > 2 * estimatedArrival) {
			DebugLog.logInfo("SHotGirl::moveToNextPos() - > 2 * mEsimatedTimeToArriveNextPos -> WTF -> I move to other pos anyway!");
			onAttackTick();
			return;
		}

		float distX = targetX - getTargetX();
		float distY = targetY - getTargetY();

		float radian = MathUtils.atan2(distY, distX);
		float[] xy = GameSession.ellipsePoint(radian, maxSpeedX, maxSpeedY);

		moveBy(xy[0], xy[1]);

		// Arrival means both distances are under 1.5 times max speed times the frame time; for
		// example maxSpeedX 100, scale 1 and delta 0.016 give 2.4 units.
		float threshold_x = maxSpeedX * 1.5f;
		float threshold_y = maxSpeedY * 1.5f;

		if ((Math.abs(distX) < threshold_x * vDeltaTime)
				&& (Math.abs(distY) < threshold_y * vDeltaTime)) {
			readyTimer = MathUtils.random(2.0f, 4.0f);
			moving = false;
			stopMoving();
			return;
		}
	}

	@Override
	public void setVelocity2(float pVelocityX, float pVelocityY) {
		super.setVelocity2(pVelocityX, pVelocityY);

		moving = false;
		readyTimer = MathUtils.random(2.0f, 4.0f);
		stopMoving();
	}

	@Override
	protected void onAttackTick() {
		moving = true;
		elapsedTime = 0;

		// In state 3 the target is (velX, velY), and no random pick or Y clamp is applied.
		if (state == 3) {
			targetX = velX;
			targetY = velY;

			float distX = targetX - getTargetX();
			float distY = targetY - getTargetY();

			float radian = MathUtils.atan2(distY, distX);
			float[] xy = GameSession.ellipsePoint(radian, maxSpeedX, maxSpeedY);

			if (distX != 0) {
				estimatedArrival = Math.abs(distX / xy[0]);
			} else {
				estimatedArrival = Math.abs(distY / xy[1]);
			}

			DebugLog.logInfo("SHotGirl::findNextPosition() mEsimatedTimeToArriveNextPos = ", estimatedArrival);

			return;
		}

		if (mode == MODE_ROAM) {
			// Half the time it stays in place, turns around and waits 2 to 4 seconds.
			if (MathUtils.randomBoolean()) {
				DebugLog.logInfo("SHotGirl::findNextPosition() - MOVING_ARROUND I'm stay!!!!!!!!!!");

				// stay
				moving = false;
				readyTimer = MathUtils.random(2.0f, 4.0f);

				setFlippedHorizontal2(!isFlippedHorizontal());
			} else {
				DebugLog.logInfo("SHotGirl::findNextPosition() - MOVING_ARROUND I move a bit!!!!!!!!!!!!");

				// move a bit
				float dist = getX() - navigator.getX();

				if (dist > 480 * RGame.SCALE_FACTOR) {
					// move backward
					targetX = getX() + MathUtils.random(-120, 0)
							* RGame.SCALE_FACTOR;
				} else if (dist < -120 * RGame.SCALE_FACTOR) {
					// move forward
					targetX = getX() + MathUtils.random(0, 120)
							* RGame.SCALE_FACTOR;
				} else {
					targetX = getX()
							+ MathUtils.random(-120, 120)
							* RGame.SCALE_FACTOR;
				}

				// The same scheme vertically around MID_Y, with a 60-unit band and steps of up to
				// 60.
				dist = getY() - BaseCharacter.MID_Y;

				if (dist > 60 * RGame.SCALE_FACTOR) {
					// move down
					targetY = getY() + MathUtils.random(-60, 0) * RGame.SCALE_FACTOR;
				} else if (dist < -60 * RGame.SCALE_FACTOR) {
					// move up
					targetY = getY() + MathUtils.random(0, 60) * RGame.SCALE_FACTOR;
				} else {
					targetY = getY()
							+ MathUtils.random(-60, 60)
							* RGame.SCALE_FACTOR;
				}
			}
		} else if (mode == MODE_ADVANCE) {
			// Advance aims 240 to 480 units ahead at a height within 60 of MID_Y.
			targetX = getX() + MathUtils.random(240, 480) * RGame.SCALE_FACTOR;
			targetY = BaseCharacter.MID_Y + MathUtils.random(-60, 60) * RGame.SCALE_FACTOR;
			
			// Already more than 480 ahead means it switches to roam and picks again; roam never
			// recurses, so this call ends.
			if (navigator != null && (getX() - navigator.getX()) > 480 * RGame.SCALE_FACTOR) {
				DebugLog.logInfo("SBadBoy::findNextPosition() - too far from hero");
				mode = MODE_ROAM;
				onAttackTick();
				return;
			}
		} else {
			// Chase aims within 120 horizontally of the navigator and within 60 of MID_Y.
			targetX = navigator.getX() + MathUtils.random(-120, 120) * RGame.SCALE_FACTOR;
			targetY = BaseCharacter.MID_Y + MathUtils.random(-60, 60) * RGame.SCALE_FACTOR;

			DebugLog.logInfo("SHotGirl::findNextPosition() - Nguy hiem qua! tim hero gap!");
		}

		if (!moving) {
			// do nothing!
		} else {
			// The target Y is clamped so that it is not below BOTTOM_Y and not above TOP_Y.
			if (targetY < BaseCharacter.BOTTOM_Y) {
				targetY = BaseCharacter.BOTTOM_Y;
			} else if (targetY > BaseCharacter.TOP_Y) {
				targetY = BaseCharacter.TOP_Y;
			}

			float distX = targetX - getTargetX();
			float distY = targetY - getTargetY();

			float radian = MathUtils.atan2(distY, distX);
			float[] xy = GameSession.ellipsePoint(radian, maxSpeedX, maxSpeedY);

			if (distX != 0) {
				estimatedArrival = Math.abs(distX / xy[0]);
			} else {
				estimatedArrival = Math.abs(distY / xy[1]);
			}

			DebugLog.logInfo("SHotGirl::findNextPosition() mEsimatedTimeToArriveNextPos = ", estimatedArrival);
		}
	}

	@Override
	public void reset4(Hero rdo) {
		super.reset4(rdo);

		maxSpeedX = 100 * RGame.SCALE_FACTOR;
		maxSpeedY = 50 * RGame.SCALE_FACTOR;
		maxHp = GameBalance.calcDumbZombieDamage();
		hp = maxHp;
		active = true;
		readyTimer = 0;
		waitTime = 0;
		mode = MODE_ROAM;
	}
}
