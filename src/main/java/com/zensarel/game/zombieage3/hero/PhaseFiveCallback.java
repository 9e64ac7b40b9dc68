/*
 * On any attack slot, this callback sets burnState to 5 and calls prepareSkill; it ignores the
 * slot index.
 */
package com.zensarel.game.zombieage3.hero;

class PhaseFiveCallback implements BossZombie.SpawnCallback {

	final SkillBoss owner;

	PhaseFiveCallback(SkillBoss skill) {
		owner = skill;
	}

	@Override
	public void onAttackSlot(int index) {
		owner.burnState = 5;
		owner.prepareSkill();
	}
}
