/*
 * Runs when a SkillBoss's first cast animation ends and starts the second stage. It resets the
 * cast counters and plays SKILL_START2 on both body layers. It attaches a SkillFinishListener to
 * bodyAnim2, so the end of that layer's animation triggers the attack.
 */
package com.zensarel.game.zombieage3.hero;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationListener;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationPlayer;

class SkillCastListener implements AnimationListener {

	final SkillBoss owner;
	private final int level;
	private final int duration;
	private final Array indices;
	private final boolean withEffect;
	private final boolean keepTargets;

	SkillCastListener(SkillBoss skill, int level, int duration, Array indices,
			boolean withEffect, boolean keepTargets) {
		owner = skill;

		this.level = level;
		this.duration = duration;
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
		// These counters are raised by SpawnAttackListener during the attack, so clearing them
		// here starts each attack from zero.
		owner.castCount = 0;
		owner.castIndex = 0;

		owner.bodyAnim.play(SkillBoss.SKILL_START2, level);
		owner.bodyAnim.setMode(1);
		// Only bodyAnim2 gets a listener, so that layer's timing drives the rest of the sequence.
		owner.bodyAnim2.play(SkillBoss.SKILL_START2, level, new SkillFinishListener(
				this, duration, indices, withEffect, keepTargets));
		owner.bodyAnim2.setMode(1);
	}

	@Override
	public void onRepeat(AnimationPlayer player, int frame) {
	}
}
