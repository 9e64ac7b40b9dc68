/*
 * Attack-slot callback for BossDracula: whatever slot index arrives, it sets burnState to 20 and
 * calls sleep.
 */
package com.zensarel.game.zombieage3.hero;

class BossPhaseCallback implements BossZombie.SpawnCallback {
    final BossDracula owner;

    BossPhaseCallback(BossDracula pOwner) {
        super();
        owner = pOwner;
    }

    @Override
    public void onAttackSlot(int pIndex) {
        owner.burnState = 20;
        owner.sleep();
    }

}
