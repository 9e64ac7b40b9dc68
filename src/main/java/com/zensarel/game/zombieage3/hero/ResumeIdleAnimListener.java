/*
 * When the animation it is attached to ends, this listener hands the owning Zombie back to
 * resetState. Every other animation callback does nothing.
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.zombieage3.projectiles.CharacterSprite;

class ResumeIdleAnimListener implements CharacterSprite.AnimationListener {
  final Zombie owner;

  ResumeIdleAnimListener(Zombie zombie) {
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
