/*
 * Wraps a one-off hero animation by hiding the shadow at its start. At its end, the upper and body
 * speeds return to their defaults, attacking, moving and dashing are cleared, and the movement
 * animation is chosen again.
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationListener;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationPlayer;

class ShowResultListener implements AnimationListener {
  final Hero scene;

  ShowResultListener(Hero hero) {
    scene = hero;
  }

  @Override
  public void onStart(AnimationPlayer player) {
    // onEnd leaves the shadow as it is.
    scene.shadow.setVisible(false);
  }

  @Override
  public void onFrame(AnimationPlayer player, int frame) {
  }

  @Override
  public void onEnd(AnimationPlayer player) {
    scene.upperAnim.setSpeed(scene.upperAnim
        .getDefaultSpeed());
    scene.bodyAnim.setSpeed(scene.bodyAnim.getDefaultSpeed());

    scene.attacking = false;
    scene.moving = false;
    scene.dashing = false;
    scene.updateMovementAnimation();
  }

  @Override
  public void onRepeat(AnimationPlayer player, int frame) {
  }
}
