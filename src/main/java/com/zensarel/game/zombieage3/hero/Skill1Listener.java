/*
 * Drives the skill 1 melee strike from bodyAnim2. The strike lands once, at frame 19 or later, or
 * when the animation ends if that frame never arrived. The shared triggered flag, cleared by
 * startSkill1, keeps it to one hit, and roar always follows the end.
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationListener;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationPlayer;

class Skill1Listener implements AnimationListener {

	final BossButcher boss;

	Skill1Listener(BossButcher pBoss) {
		boss = pBoss;
	}

	@Override
	public void onStart(AnimationPlayer pAnimation) {

	}

	@Override
	public void onFrame(AnimationPlayer pAnimation, int frameIndex) {
		if (!boss.triggered && frameIndex >= 19) {
			boss.triggered = true;
			// Integer division rounds down, so a blastPower of 5 strikes for 7.
			boss.attackTargets(boss.blastPower * 3 / 2);
		}
	}

	@Override
	public void onEnd(AnimationPlayer pAnimation) {
		if (!boss.triggered) {
			boss.triggered = true;
			boss.attackTargets(boss.blastPower * 3 / 2);
		}

		boss.roar();
	}

	@Override
	public void onRepeat(AnimationPlayer pAnimation, int pFrameIndex) {

	}
}
