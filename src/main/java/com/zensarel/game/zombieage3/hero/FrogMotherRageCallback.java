/*
 * On any attack slot, sets the FrogMotherSkill's burnState to 16 and enters its rage mode;
 * attackIndex is unused.
 */
package com.zensarel.game.zombieage3.hero;

class FrogMotherRageCallback implements BossZombie.SpawnCallback {

    final FrogMotherSkill owner;

    FrogMotherRageCallback(FrogMotherSkill owner) {
        this.owner = owner;
    }

    @Override
    public void onAttackSlot(int attackIndex) {
        owner.burnState = 16;
        owner.enterRageMode();
    }
}
