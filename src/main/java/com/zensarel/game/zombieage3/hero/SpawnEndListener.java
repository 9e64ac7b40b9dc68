/*
 * Decides what a SkillBoss does after its spawn attack ends. If repeats are allowed and
 * blood-piece indices remain, it flips a coin: either start another cast with the same shrinking
 * list, or roar. In single mode, when burnTimer or knockbackY has run out, the coin is instead
 * between roaring and a reset into a timed state.
 */
package com.zensarel.game.zombieage3.hero;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationListener;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationPlayer;

class SpawnEndListener implements AnimationListener {

	final SpawnAttackListener parent;
	private final boolean allowRepeat;
	private final Array targets;
	private final boolean single;

	SpawnEndListener(SpawnAttackListener listener, boolean allowRepeat,
			Array targets, boolean single) {
		this.parent = listener;
		this.allowRepeat = allowRepeat;
		this.targets = targets;
		this.single = single;
	}

	@Override
	public void onStart(AnimationPlayer player) {
	}

	@Override
	public void onFrame(AnimationPlayer player, int frame) {
	}

	@Override
	public void onEnd(AnimationPlayer player) {
		// When repeats are off, or the index list has been used up, the boss roars.
		if (allowRepeat && targets.size > 0) {
			if (single
					&& (parent.owner.burnTimer <= 0 || parent.owner.knockbackY <= 0)) {
				if (MathUtils.randomBoolean()) {
					parent.owner.roar();
				} else {
					// This branch sets actionTimer to 2..4, skipAction on, aiState 1 and
					// stateTimer 4.5, then calls resetState.
					parent.owner.actionTimer = MathUtils.random(2, 4);
					parent.owner.skipAction = true;
					parent.owner.aiState = 1;
					parent.owner.stateTimer = 4.5f;
					parent.owner.resetState();
				}
			} else {
				if (MathUtils.randomBoolean()) {
					// The follow-up cast passes false for both trailing flags.
					parent.owner.playSkillStart(
							MathUtils.random(1, 2),
							MathUtils.random(1, 2), targets,
							false, false);
				} else {
					parent.owner.roar();
				}
			}
		} else {
			parent.owner.roar();
		}
	}

	@Override
	public void onRepeat(AnimationPlayer player, int frame) {
	}
}
