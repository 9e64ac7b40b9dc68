/*
 * Animation listener for a hand attack. On start it fires the owner's weapon from the hand1_wm
 * sprite, using the gun type and x offset fixed at construction. On end it clears attacking and
 * moving and has the owner choose its movement clip again.
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.zombieage3.projectiles.CharacterSprite;

class HandAttachListener implements CharacterSprite.AnimationListener {
  final Hero owner;
  private final int pGunType;
  private final float pOffsetX;

  HandAttachListener(final Hero pHero, int pGunType, float pOffsetX) {
    owner = pHero;
    this.pGunType = pGunType;
    this.pOffsetX = pOffsetX;
  }

  @Override
  public void onStart(CharacterSprite.AnimationPlayer pAnimationPlayer) {
    owner.fireWithDamage(pGunType, "hand1_wm", pOffsetX);
  }

  @Override
  public void onFrame(CharacterSprite.AnimationPlayer pAnimationPlayer, int pOldFrameIndex) {
  }

  @Override
  public void onEnd(CharacterSprite.AnimationPlayer pAnimationPlayer) {
    owner.attacking = false;
    owner.moving = false;
    owner.updateMovementAnimation();
  }

  @Override
  public void onRepeat(CharacterSprite.AnimationPlayer pAnimationPlayer, int pRepeat) {
  }
}
