/*
 * A boss with two attacks. castOnTarget picks a random target and plays skill2_start, then
 * SkillDelayListener, DelayFinishListener and jumpTo lead to SkillImpactListener's blast.
 * startSkillOne plays skill1, whose frames SkillHitListener resolves. setAction registers the
 * callbacks that start these two attacks, and pickRandomAttackPoint chooses between the two
 * positions.
 */
package com.zensarel.game.zombieage3.hero;

import static com.zensarel.game.fw.activity.RGame.SCALE_FACTOR;

import android.graphics.Point;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.core.AudioManager;
import com.zensarel.game.zombieage3.effects.ZombiePool;
import com.zensarel.game.zombieage3.gameplay.Zombie;
import com.zensarel.game.zombieage3.projectiles.SortableLayer;

import org.andengine.entity.IEntity;

public class SkillTwoAction extends BossZombie {

	public static String SKILL_START = "skill2_start";
	public static String SKILL_FINISH = "skill2_finish";
	public static String SKILL_ONE = "skill1";

	public SkillTwoAction(SortableLayer layer, IEntity parent) {
		super(layer, parent);

		// Row 0 holds x, y and a distance that findTargetDirection and SkillHitListener's range
		// use. Row 1 holds only x and y, so only row 0 may be read at index 2.
		positions = new float[][] { {320 * SCALE_FACTOR, 150 * SCALE_FACTOR, 20 * SCALE_FACTOR},
				{600 * SCALE_FACTOR, 150 * SCALE_FACTOR }};
	}

	final void jumpTo(float x, float y) {
		setPosition(x, y);

		bodyAnim.play(SKILL_FINISH, 0);
		bodyAnim2.play(SKILL_FINISH, 0, new SkillImpactListener(this));
	}

	void castOnTarget(float delayTime) {
		// dismissed stays true until SkillImpactListener.onEnd clears it, or until the no-target
		// branch below does.
		dismissed = true;
		frozen2 = false;
		setVelocity(0, 0);

		Array targets = ZombiePool.getInstance().getTargets();

		// An empty target list gives null; otherwise each target is equally likely.
		Target target = targets.size > 0 ? (Target) targets.get(MathUtils.random(0, targets.size - 1)) : null;

		if (target != null) {
			setCanMove(false);
			
			AudioManager.playSoundOnce(28);
			bodyAnim.play(SKILL_START, 0);
			bodyAnim2.play(SKILL_START, 0, new SkillDelayListener(this, target, delayTime));
		} else {
			// With no target, the cast is dropped. actionTimer gets a random int from 5 to 15,
			// aiState is set to 1 and stateTimer gets 1 to 2 seconds.
			dismissed = false;

			actionTimer = MathUtils.random(5, 15);
			skipAction = false;
			aiState = 1;
			stateTimer = MathUtils.random(1f, 2f);
		}
	}

	final void startSkillOne() {
		// This clears SkillHitListener's once-per-swing latch for the new swing.
		frozen2 = false;
		
		bodyAnim.play(SKILL_ONE, 0);
		bodyAnim2.play(SKILL_ONE, 0, new SkillHitListener(this));
	}

	@Override
	public void setAction(Zombie z, int index) {
		super.setAction(z, index);
		
		barOffsetX = 110 * SCALE_FACTOR;
		barOffsetY = baseHeight - 30 * SCALE_FACTOR;
		
		// Each setAction call appends two more entries to spawnCallbacks.
		spawnCallbacks.add(new SkillNineCallback(this));
		spawnCallbacks.add(new SkillTenCallback(this));
	}

	@Override
	protected Point pickRandomAttackPoint() {
		float[][] positions = this.positions;
		Array p = new Array();

		// In each Point, x is the position index and y is the direction found; a direction of 0
		// means that position is not added.
		int rdf = findTargetDirection(positions[0][0], positions[0][1], positions[0][2]);
		if (rdf != 0) {
			p.add(new Point(0, rdf));
		}

		rdf = getTargetDirection(positions[1][0], positions[1][1]);
		if (rdf != 0) {
			p.add(new Point(1, rdf));
		}

		if (p.size > 0) {
			if (p.size == 1) {
				return (Point) p.get(0);
			}
			
			// With both positions available, each one is picked with a 50% chance.
			if(MathUtils.random(0, 99) < 50) {
				return (Point) p.get(0);
			} else {
				return (Point) p.get(1);
			}
		}

		return null;
	}

	@Override
	protected void onManagedUpdate(float secondsElapsed) {
		super.onManagedUpdate(secondsElapsed);
		
	}
}
