/*
 * Animation listener whose only effect is to call resetState on the owning Zombie when the
 * animation ends. The start, frame and repeat callbacks are ignored.
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.zombieage3.projectiles.CharacterSprite;

class ResumeAttackAnimListener implements CharacterSprite.AnimationListener {
  final Zombie owner;

  ResumeAttackAnimListener(Zombie zombie) {
    this.owner = zombie;
  }

  @Override public void onStart(CharacterSprite.AnimationPlayer animationPlayer) {
    // skip
  }

  @Override public void onFrame(CharacterSprite.AnimationPlayer animationPlayer, int i) {
    // skip
  }

  @Override public void onEnd(CharacterSprite.AnimationPlayer animationPlayer) {
    owner.resetState();
  }

  @Override public void onRepeat(CharacterSprite.AnimationPlayer animationPlayer, int i) {
    // skip
  }
}
