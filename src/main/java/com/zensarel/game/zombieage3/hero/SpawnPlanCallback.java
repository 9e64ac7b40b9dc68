/*
 * Starts a SkillBoss spawn attack. It sets burnState to 3 and builds a fresh list of blood-piece
 * pair indices. It then calls playSkillStart with one of two random parameter sets, and a 1-in-10
 * roll chooses the larger one with the final flag set.
 */
package com.zensarel.game.zombieage3.hero;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.zombieage3.utils.BloodEffects;

class SpawnPlanCallback implements BossZombie.SpawnCallback {

	final SkillBoss owner;

	SpawnPlanCallback(SkillBoss skill) {
		owner = skill;
	}

	@Override
	public void onAttackSlot(int index) {
		owner.burnState = 3;

		Array<Integer> pool = new Array();
		// The loop stops one short, so the last entry of BLOOD_PIECE_PAIRS is never put in the
		// list.
		for (int i = 0; i < BloodEffects.BLOOD_PIECE_PAIRS.length - 1; i++) {
			pool.add(i);
		}

		// random(0, 9) gives a 0 one time in ten, which selects the 4..6 and 2..4 ranges.
		if (1 > MathUtils.random(0, 9)) {
			owner.playSkillStart(MathUtils.random(4, 6),
					MathUtils.random(2, 4), pool, true, true);
		} else {
			owner.playSkillStart(MathUtils.random(2, 5),
					MathUtils.random(3, 5), pool, true, false);
		}
	}
}
