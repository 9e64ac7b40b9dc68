/*
 * On any attack slot, this callback sets burnState to 9 and starts the skill1 swing through
 * startSkillOne.
 */
package com.zensarel.game.zombieage3.hero;

class SkillNineCallback implements BossZombie.SpawnCallback {
	
	final SkillTwoAction owner;

	SkillNineCallback(SkillTwoAction skill) {
		owner = skill;
	}

	@Override
	public void onAttackSlot(int index) {
		owner.burnState = 9;
		owner.startSkillOne();
	}

}
