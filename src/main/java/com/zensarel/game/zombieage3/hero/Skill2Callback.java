/*
 * A spawn callback, registered by setAction, that sets the boss's burnState to 7 and starts skill
 * 2.
 */
package com.zensarel.game.zombieage3.hero;

class Skill2Callback implements BossZombie.SpawnCallback {

	final BossButcher boss;

	Skill2Callback(BossButcher pBoss) {
		boss = pBoss;
	}

	@Override
	public void onAttackSlot(int pSlotIndex) {
		boss.burnState = 7;
		boss.startSkill2();
	}
}
