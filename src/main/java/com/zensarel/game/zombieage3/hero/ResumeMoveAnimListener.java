/*
 * Calls the owning Zombie's resetState once the listened animation finishes. It reacts to no other
 * animation event.
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.zombieage3.projectiles.CharacterSprite;

class ResumeMoveAnimListener implements CharacterSprite.AnimationListener {
  final Zombie owner;

  ResumeMoveAnimListener(Zombie zombie) {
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
