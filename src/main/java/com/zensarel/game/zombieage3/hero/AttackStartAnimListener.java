/*
 * Chains two animations on a Zombie. When the first one ends, the zombie's motion is stopped and
 * "attack" is played on its second body player, with a SkillEndAnimListener that finishes the
 * sequence.
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.zombieage3.projectiles.CharacterSprite;

class AttackStartAnimListener implements CharacterSprite.AnimationListener {
  final Zombie owner;

  AttackStartAnimListener(Zombie zombie) {
    this.owner = zombie;
  }

  @Override public void onStart(CharacterSprite.AnimationPlayer animationPlayer) {
    // skip
  }

  @Override public void onFrame(CharacterSprite.AnimationPlayer animationPlayer, int i) {
    // skip
  }

  @Override public void onEnd(CharacterSprite.AnimationPlayer animationPlayer) {
    // Both velocity pairs are zeroed so that the zombie stands still while the attack plays.
    owner.setVelocity(0, 0);
    owner.velocityX2 = 0f;
    owner.velocityY2 = 0f;
    // The new listener gets this object and reaches the zombie through its owner field.
    owner.bodyAnim2.play("attack", 0, new SkillEndAnimListener(this));
  }

  @Override public void onRepeat(CharacterSprite.AnimationPlayer animationPlayer, int i) {
    // skip
  }
}
