/*
 * Handles the boss's attack-slot notification by setting its burnState to 0 and starting a
 * throw-up sequence. With a one-in-ten chance it uses the "big" variant (mode 4–6, 2–4 throws);
 * otherwise mode 2–4 with 3–5 throws.
 */
package com.zensarel.game.zombieage3.hero;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.zombieage3.utils.BloodEffects;

class AttackCooldownCallback implements BossZombie.SpawnCallback {

	final BossBigDaddy boss;

	AttackCooldownCallback(BossBigDaddy boss) {
		this.boss = boss;
	}

	@Override
	public void onAttackSlot(int attackSlot) {
		boss.burnState = 0;
		Array<Integer> thoseFlesh = new Array<Integer>();
		for (int i = 0; i < BloodEffects.GREEN_PIECE_PAIRS.length - 1; i++) {
			thoseFlesh.add(i);
		}
		if (1 > MathUtils.random(0, 9)) {
			boss.startThrowUp(MathUtils.random(4, 6), MathUtils.random(2, 4), thoseFlesh, true);
		} else {
			boss.startThrowUp(MathUtils.random(2, 4), MathUtils.random(3, 5), thoseFlesh, false);
		}
	}

}
