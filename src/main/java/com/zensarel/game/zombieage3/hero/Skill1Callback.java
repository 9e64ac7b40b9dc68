package com.zensarel.game.zombieage3.hero;

/**
 * Attack-slot callback for EinsteinBoss: ignoring the slot index, it sets burnState to 11 and
 * starts skill 1.
 */
class Skill1Callback implements BossZombie.SpawnCallback {
    final EinsteinBoss owner;

    Skill1Callback(EinsteinBoss pOwner) {
        super();
        owner = pOwner;
    }

    @Override
    public void onAttackSlot(int pIndex) {
        owner.burnState = 11;
        owner.castSkill1();
    }

}
