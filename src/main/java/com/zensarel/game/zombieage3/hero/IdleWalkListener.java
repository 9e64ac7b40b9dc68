/*
 * Animation listener that chooses the owner's next clips when the current one ends, after
 * resetting the upper and body speeds to their defaults. For weapon types 4, 15 and 16 it plays
 * idle or walk clips on the upper and body tracks (the 3 variants for type 16, the 2 variants
 * otherwise), re-arms the owner, clears dashing, and resumes idle or movement from its velocity.
 * For any other weapon it sets attacking2, reapplies movement if the owner is moving, and plays
 * the weapon's next fire clip on the upper and arm tracks.
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.zombieage3.projectiles.CharacterSprite;

class IdleWalkListener implements CharacterSprite.AnimationListener {

    final Hero owner;

    IdleWalkListener(final Hero pHero) {
        owner = pHero;
    }

    @Override
    public void onStart(CharacterSprite.AnimationPlayer pAnimationPlayer) {
    }

    @Override
    public void onFrame(CharacterSprite.AnimationPlayer pAnimationPlayer, int pOldFrameIndex) {
    }

    @Override
    public void onEnd(CharacterSprite.AnimationPlayer pAnimationPlayer) {
        owner.upperAnim.setSpeed(owner.upperAnim.getDefaultSpeed());
        owner.bodyAnim.setSpeed(owner.bodyAnim.getDefaultSpeed());

        if (owner.weapon.hasType(4)
                || owner.weapon.hasType(15)
                || owner.weapon.hasType(16)) {

            // The shadow changes only while input is unlocked: type 4 shows it, while 15 and 16
            // hide it, and it is reset to red.
            if (!owner.isInputLocked()) {
                if (owner.weapon.hasType(4)) {
                    owner.shadow.setVisible(true);
                } else {
                    owner.shadow.setVisible(false);
                }
                owner.shadow.setColor(1f, 0f, 0f);
                owner.updateShadow();
            }

            boolean fly = owner.weapon != null && owner.weapon.hasType(16);
            String idleAnim = fly ? "idle3" : "idle2";
            String walkAnim = fly ? "walk3" : "walk2";

            if (owner.cameraDelta == 0 && owner.velocityY == 0) {
                owner.upperAnim.play(idleAnim, false);
                owner.bodyAnim.play(idleAnim, false);
            } else {
                // The walk clip loops, starting one frame behind the foot track's current frame.
                owner.upperAnim.play(walkAnim, true, owner.footAnim.getFrameIndex() - 1, -1);
                owner.bodyAnim.play(walkAnim, true, owner.footAnim.getFrameIndex() - 1, -1);
            }
            owner.armed = true;
            owner.dashing = false;

            float pVelocityX = owner.getVelocityX();
            float pVelocityY = owner.getVelocityY();
            if (pVelocityX == 0 && pVelocityY == 0) {
                owner.playIdle();
            } else {
                owner.move(pVelocityX, pVelocityY);
            }
        } else {
            owner.attacking2 = true;
            if (owner.cameraDelta != 0 || owner.velocityY != 0) {
                owner.applyMove();
            }

            String fireAnim = owner.weapon.nextFireAnim();
            owner.upperAnim.play(fireAnim, false);
            owner.armAnim.play(fireAnim, false);
        }

    }

    @Override
    public void onRepeat(CharacterSprite.AnimationPlayer pAnimationPlayer, int pRepeat) {
    }

}
