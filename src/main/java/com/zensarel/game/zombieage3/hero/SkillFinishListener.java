/*
 * When SKILL_START2 ends on bodyAnim2, this listener passes its stored arguments to the
 * SkillBoss's playSkillAttack. It reaches the boss through the parent SkillCastListener's owner,
 * so that parent must be built first.
 */
package com.zensarel.game.zombieage3.hero;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationListener;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationPlayer;

class SkillFinishListener implements AnimationListener {

	final SkillCastListener parent;
	private final int level;
	private final Array indices;
	private final boolean withEffect;
	private final boolean keepTargets;

	SkillFinishListener(SkillCastListener listener, int level, Array indices,
			boolean withEffect, boolean keepTargets) {
		this.parent = listener;
		this.level = level;
		this.indices = indices;
		this.withEffect = withEffect;
		this.keepTargets = keepTargets;
	}

	@Override
	public void onStart(AnimationPlayer player) {
	}

	@Override
	public void onFrame(AnimationPlayer player, int frame) {
	}

	@Override
	public void onEnd(AnimationPlayer player) {
		// This uses the values copied into this listener's fields, not the parent's fields.
		parent.owner.playSkillAttack(level, indices, withEffect,
				keepTargets);
	}

	@Override
	public void onRepeat(AnimationPlayer player, int frame) {
	}
}
