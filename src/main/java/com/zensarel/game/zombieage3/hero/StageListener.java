/*
 * Handles a BossZombie attack-slot callback by setting burnState to 2 and then calling
 * findNearestTarget; the index is not used.
 */
package com.zensarel.game.zombieage3.hero;

class StageListener implements BossZombie.SpawnCallback {
    final BossBigDaddy owner;

    StageListener(BossBigDaddy owner) {
        this.owner = owner;
    }

    @Override
    public void onAttackSlot(int index) {
        owner.burnState = 2;
        owner.findNearestTarget();
    }
}
