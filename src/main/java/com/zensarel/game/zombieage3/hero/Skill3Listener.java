/*
 * Lands the skill 3 strike at frame 13 or later, or at the end if that frame was never reported.
 * The damage is blastPower * 9 / 2 rounded down, so 5 gives 22. The triggered flag allows only one
 * strike per play.
 */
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
		if (!boss.triggered && frameIndex >= 13) {
			boss.triggered = true;
			boss.attackTargets(boss.blastPower * 9 / 2);
		}
	}

	@Override
	public void onEnd(AnimationPlayer pAnimation) {
		// This undoes the enlarged radii from prepareSkill3. An active boss returns to normalWidth
		// and normalHeight, any other to sizeWidth and sizeHeight. It runs before the late strike
		// and roar.
		if (boss.isActive) {
			boss.attackWidth = boss.normalWidth;
			boss.attackHeight = boss.normalHeight;
		} else {
			boss.attackWidth = boss.sizeWidth;
			boss.attackHeight = boss.sizeHeight;
		}

		if (!boss.triggered) {
			boss.triggered = true;
			boss.attackTargets(boss.blastPower * 9 / 2);
		}

		boss.roar();
	}

	@Override
	public void onRepeat(AnimationPlayer pAnimation, int pFrameIndex) {

	}
}
