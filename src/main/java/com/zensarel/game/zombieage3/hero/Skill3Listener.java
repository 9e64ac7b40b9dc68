package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationListener;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationPlayer;

class Skill3Listener implements AnimationListener {
	final BossButcher boss;

	Skill3Listener(BossButcher pBoss) {
		boss = pBoss;
	}

	@Override
	public void onStart(AnimationPlayer pAnimation) {

	}

	@Override
	public void onFrame(AnimationPlayer pAnimation, int frameIndex) {
		// Hits at frame 13 or later. 9/2 is integer division, so a base of 5 deals 22.
		if (!boss.skillFired && frameIndex >= 13) {
			boss.skillFired = true;
			boss.attackTargets(boss.skillBaseTime * 9 / 2);
		}
	}

	@Override
	public void onEnd(AnimationPlayer pAnimation) {
		// Restores the radii enlarged by prepareSkill3 before the skill ends.
		if (boss.running) {
			boss.ellipseRadiusX = boss.runRadiusX;
			boss.ellipseRadiusY = boss.runRadiusY;
		} else {
			boss.ellipseRadiusX = boss.walkRadiusX;
			boss.ellipseRadiusY = boss.walkRadiusY;
		}

		if (!boss.skillFired) {
			boss.skillFired = true;
			boss.attackTargets(boss.skillBaseTime * 9 / 2);
		}

		boss.finishSkill();
	}

	@Override
	public void onRepeat(AnimationPlayer pAnimation, int pFrameIndex) {

	}
}
