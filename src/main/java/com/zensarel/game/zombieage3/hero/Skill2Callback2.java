package com.zensarel.game.zombieage3.hero;

/**
 * Attack-slot callback for EinsteinBoss: ignoring the slot index, it sets burnState to 12 and
 * tries a dash.
 */
class Skill2Callback2 implements BossZombie.SpawnCallback {
    final EinsteinBoss owner;

    Skill2Callback2(EinsteinBoss pOwner) {
        super();
        owner = pOwner;
    }

    @Override
    public void onAttackSlot(int pIndex) {
        owner.burnState = 12;
        owner.dash();
    }

}
