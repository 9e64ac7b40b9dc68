/*
 * Runs when the closing skill animation started by ZombieSpawnCallback finishes, and picks the
 * boss's next move through the parent's owner. Only onEnd does anything; the start, frame and
 * repeat callbacks are empty.
 */
package com.zensarel.game.zombieage3.hero;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite;

class AttackCallback implements CharacterSprite.AnimationListener {
    final ZombieSpawnCallback parent;
    private final boolean flag;

    AttackCallback(ZombieSpawnCallback parent, boolean flag) {
        this.parent = parent;
        this.flag = flag;
    }

    @Override
    public void onStart(CharacterSprite.AnimationPlayer player) {
    }

    @Override
    public void onFrame(CharacterSprite.AnimationPlayer player, int frame) {
    }

    @Override
    public void onEnd(CharacterSprite.AnimationPlayer player) {
        // Both burnTimer and knockbackY positive, or flag false, always ends in roar(); otherwise
        // a coin flip chooses between roar() and the timed state below.
        if (this.flag && (this.parent.owner.burnTimer <= 0.0f || this.parent.owner.knockbackY <= 0.0f)) {
            if (MathUtils.randomBoolean()) {
                this.parent.owner.roar();
            } else {
                // MathUtils.random(2, 4) is inclusive, so actionTimer becomes 2, 3 or 4.
                this.parent.owner.actionTimer = MathUtils.random(2, 4);
                this.parent.owner.skipAction = true;
                this.parent.owner.aiState = 1;
                this.parent.owner.stateTimer = 4.5f;
                this.parent.owner.resetState();
            }
        } else {
            this.parent.owner.roar();
        }
    }

    @Override
    public void onRepeat(CharacterSprite.AnimationPlayer player, int frame) {
    }
}
