/*
 * On any attack slot, this callback sets burnState to 10 and starts the jump attack with a
 * 0.5-second delay.
 */
package com.zensarel.game.zombieage3.hero;

class SkillTenCallback implements BossZombie.SpawnCallback {

	final SkillTwoAction owner;

	SkillTenCallback(SkillTwoAction skill) {
		owner = skill;
	}

	@Override
	public void onAttackSlot(int index) {
		owner.burnState = 10;
		owner.castOnTarget(0.5f);
	}

}
