/*
 * On any attack slot, sets the SkillAttack's burnState to 13 and plays its skill animation;
 * attackIndex is unused.
 */
package com.zensarel.game.zombieage3.hero;

class SkillAttackCallback implements BossZombie.SpawnCallback {

    final SkillAttack owner;

    SkillAttackCallback(SkillAttack owner) {
        this.owner = owner;
    }

    @Override
    public void onAttackSlot(int attackIndex) {
        owner.burnState = 13;
        owner.playSkillAnimation();
    }
}
