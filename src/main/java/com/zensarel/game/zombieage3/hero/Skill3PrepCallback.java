/*
 * A spawn callback, registered by setAction, that sets burnState to 8 and then calls
 * prepareSkill3.
 */
package com.zensarel.game.zombieage3.hero;

class Skill3PrepCallback implements BossZombie.SpawnCallback {
	final BossButcher boss;

	Skill3PrepCallback(BossButcher pBoss) {
		boss = pBoss;
	}

	@Override
	public void onAttackSlot(int pSlotIndex) {
		boss.burnState = 8;
		boss.prepareSkill3();
	}
}
