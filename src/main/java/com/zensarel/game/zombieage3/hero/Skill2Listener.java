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
		// Throws at the first frame at or past 19.
		if (!boss.skillFired && frameIndex >= 19) {
			boss.skillFired = true;
			boss.fireProjectile();
		}
	}

	@Override
	public void onEnd(AnimationPlayer pAnimation) {
		// Throws anyway if the animation ended earlier, so each cast throws exactly once.
		if (!boss.skillFired) {
			boss.skillFired = true;
			boss.fireProjectile();
		}

		boss.finishSkill();
	}

	@Override
	public void onRepeat(AnimationPlayer pAnimation, int pFrameIndex) {

	}
}
