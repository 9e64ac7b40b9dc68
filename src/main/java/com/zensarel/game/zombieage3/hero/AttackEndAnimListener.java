/*
 * Reacts to the end of an animation on a Zombie by notifying the shared ZombiePool listener and
 * then moving the zombie to a new action state. The start, frame and repeat callbacks do nothing.
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.zombieage3.effects.ZombiePool;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite;

class AttackEndAnimListener implements CharacterSprite.AnimationListener {
  final Zombie owner;

  AttackEndAnimListener(Zombie zombie) {
    this.owner = zombie;
  }

  @Override public void onStart(CharacterSprite.AnimationPlayer animationPlayer) {
    // skip
  }

  @Override public void onFrame(CharacterSprite.AnimationPlayer animationPlayer, int i) {
    // skip
  }

  @Override public void onEnd(CharacterSprite.AnimationPlayer animationPlayer) {
    // The pool is notified before setActionState runs, so the notification happens while the
    // zombie is still in its previous action state.
    ZombiePool.getInstance().notifyListener();
    owner.setActionState(3, 0, 3, -1);
  }

  @Override public void onRepeat(CharacterSprite.AnimationPlayer animationPlayer, int i) {
    // skip
  }
}
