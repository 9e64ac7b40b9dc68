/*
 * Launches the skill 2 knife from bodyAnim2. The knife goes out at frame 19 or later, or at the
 * end if that frame was never reported. The triggered flag cleared by startSkill2 allows only one
 * knife per play, and roar follows the end.
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationListener;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationPlayer;

class Skill2Listener implements AnimationListener {

	final BossButcher boss;

	Skill2Listener(BossButcher pBoss) {
		boss = pBoss;
	}

	@Override
	public void onStart(AnimationPlayer pAnimation) {

	}

	@Override
	public void onFrame(AnimationPlayer pAnimation, int frameIndex) {
		// The check is >= rather than ==, so a skipped frame still launches the knife.
		if (!boss.triggered && frameIndex >= 19) {
			boss.triggered = true;
			boss.fireProjectile();
		}
	}

	@Override
	public void onEnd(AnimationPlayer pAnimation) {
		if (!boss.triggered) {
			boss.triggered = true;
			boss.fireProjectile();
		}

		boss.roar();
	}

	@Override
	public void onRepeat(AnimationPlayer pAnimation, int pFrameIndex) {

	}
}
