/*
 * Decides what a Zombie does after an animation ends. A zombie that can move and is not facing
 * right replays a looping "idle" on its second body player and then follows its target, calls
 * reset2, or loops idle on both players. For types other than 5, a main player on animName with
 * direction 0 only gets the second player resynced. Any other zombie is reset.
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.zombieage3.projectiles.CharacterSprite;

class IdleAnimListener implements CharacterSprite.AnimationListener
{
    final Zombie owner;

    IdleAnimListener(Zombie zombie)
    {
        owner = zombie;
    }

    @Override
    public void onStart(CharacterSprite.AnimationPlayer animationPlayer)
    {
        // skip
    }

    @Override
    public void onFrame(CharacterSprite.AnimationPlayer animationPlayer, int i)
    {
        // skip
    }

    @Override
    public void onEnd(CharacterSprite.AnimationPlayer animationPlayer)
    {
        // canMove is compared with true. A zombie that cannot move, or that faces right, falls
        // through to resetState.
        if (owner.canMove == true && !owner.isFacingRight())
        {
            owner.bodyAnim2.play("idle", true, -1);
            // Type 5 skips the animName resync check below and goes straight to the target and
            // attack decision.
            if (owner.zombieType == 5)
            {
                if (!owner.attacking)
                {
                    // A non-attacking zombie follows its target when it has one, and otherwise
                    // idles on both players.
                    if (owner.target != null)
                    {
                        owner.followTarget(owner.target);
                    }
                    else
                    {
                        owner.bodyAnim2.play("idle", true, -1);
                        owner.bodyAnim.play("idle", true, -1);
                    }
                }
                else if (owner.ageTimer > owner.getAttackRange())
                {
                    owner.reset2();
                }
                else
                {
                    owner.bodyAnim2.play("idle", true, -1);
                    owner.bodyAnim.play("idle", true, -1);
                }
            }
            else
            {
                if (owner.direction == 0 && owner.bodyAnim.getCurrentName().equals(owner.animName))
                {
                    // The frame index and repeat count are copied, so the second body layer
                    // continues from the same point as the main one instead of starting over.
                    owner.bodyAnim2.play(owner.bodyAnim.getCurrentName(), owner.bodyAnim.getFrameIndex(), owner.bodyAnim.getRepeatCount());
                }
                else
                {
                    if (!owner.attacking)
                    {
                        if (owner.target != null)
                        {
                            owner.followTarget(owner.target);
                        }
                        else {
                            owner.bodyAnim2.play("idle", true, -1);
                            owner.bodyAnim.play("idle", true, -1);
                        }
                    }
                    else if (owner.ageTimer > owner.getAttackRange())
                    {
                        owner.reset2();
                    }
                    else
                    {
                        owner.bodyAnim2.play("idle", true, -1);
                        owner.bodyAnim.play("idle", true, -1);
                    }
                }
            }
        }
        else
        {
            owner.resetState();
        }
    }

    @Override
    public void onRepeat(CharacterSprite.AnimationPlayer animationPlayer, int i)
    {
        // skip
    }
}
