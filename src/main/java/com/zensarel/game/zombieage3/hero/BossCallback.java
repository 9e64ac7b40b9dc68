/*
 * On any attack slot, sets the owning MummyBoss's burnState to 14 and makes it chase the nearest
 * zombie; attackIndex is unused.
 */
package com.zensarel.game.zombieage3.hero;

class BossCallback implements BossZombie.SpawnCallback {

    final MummyBoss owner;

    BossCallback(MummyBoss owner) {
        this.owner = owner;
    }

    @Override
    public void onAttackSlot(int attackIndex) {
        owner.burnState = 14;
        owner.chaseNearestZombie();
    }
}
