/*
 * A BossDracula spawn callback: it sets the boss's burnState to 19, then calls castSkill1.
 */
package com.zensarel.game.zombieage3.hero;

class ArSkillCallback implements BossZombie.SpawnCallback {
	final BossDracula owner;

	ArSkillCallback(BossDracula pOwner) {
		owner = pOwner;
	}

	@Override
	public void onAttackSlot(int pSlotIndex) {
		owner.burnState = 19;
		owner.castSkill1();
	}

}
