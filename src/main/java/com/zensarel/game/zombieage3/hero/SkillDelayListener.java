/*
 * Runs when the skill2_start animation ends. It reads the chosen target's current position,
 * scatters it a little, and registers a DelayModifier on the boss. When that delay finishes,
 * DelayFinishListener calls jumpTo with the scattered point.
 */
package com.zensarel.game.zombieage3.hero;

import static com.zensarel.game.fw.activity.RGame.SCALE_FACTOR;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationListener;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationPlayer;

import org.andengine.entity.modifier.DelayModifier;

class SkillDelayListener implements AnimationListener {

	final SkillTwoAction owner;
	private final Target target;
	private final float delay;

	SkillDelayListener(SkillTwoAction owner, Target target, float delay) {
		this.owner = owner;

		this.target = target;
		this.delay = delay;
	}
	
	@Override
	public void onStart(AnimationPlayer player) {
	}

	@Override
	public void onFrame(AnimationPlayer player, int frame) {
	}

	@Override
	public void onEnd(AnimationPlayer player) {
		// The position is read when the start animation ends, not when castOnTarget picked the
		// target.
		float xx = target.getTargetX();
		float yy = target.getTargetY();
		
		// At SCALE_FACTOR 1, a target at (400, 200) gives a landing point inside x 370..430 and y
		// 185..215.
		xx += MathUtils.random(-30 * SCALE_FACTOR, 30 * SCALE_FACTOR);
		yy += MathUtils.random(-15 * SCALE_FACTOR, 15 * SCALE_FACTOR);
		
		owner.registerEntityModifier(new DelayModifier(delay,
				new DelayFinishListener(this, xx, yy)));

	}

	@Override
	public void onRepeat(AnimationPlayer player, int frame) {
	}
}
