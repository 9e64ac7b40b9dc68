/*
 * When an animation ends, clears the hero's attacking, moving and alternateIdle flags and then
 * asks the hero to choose its movement animation again.
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationListener;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationPlayer;

class ResetStateListener implements AnimationListener {
  final Hero scene;

  ResetStateListener(Hero hero) {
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
    scene.moving = false;
    scene.alternateIdle = false;
    // Runs last, so the choice is made with all three flags already false.
    scene.updateMovementAnimation();
  }

  @Override
  public void onRepeat(AnimationPlayer player, int frame) {

  }
}
