/*
 * When the animation it listens to ends, marks the hero as no longer attacking and lets
 * updateMoveAnim pick the next animation.
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationListener;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationPlayer;

class ResumeAnimListener implements AnimationListener {
  final Hero scene;

  ResumeAnimListener(Hero hero) {
    scene = hero;
  }

  @Override
  public void onStart(AnimationPlayer player) {
  }

  @Override
  public void onFrame(AnimationPlayer player, int frame) {
  }

  @Override
  public void onEnd(AnimationPlayer player) {
    scene.attacking = false;
    // Called after the flag is cleared, so the attack is not treated as still running.
    scene.updateMoveAnim();
  }

  @Override
  public void onRepeat(AnimationPlayer player, int frame) {
  }
}
