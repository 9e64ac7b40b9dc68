package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationListener;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationPlayer;

/**
 * When a clip ends, sets attacking2 and holds the upper, arm and body layers on the weapon's idle
 * frame.
 */
class ShowIdleListener implements AnimationListener {
  final Hero scene;

  ShowIdleListener(Hero hero) {
    scene = hero;
  }

  @Override
  public void onStart(AnimationPlayer player) {
  }

  @Override
  public void onFrame(AnimationPlayer player, int frame) {
  }

  @Override
  public void onEnd(AnimationPlayer pGameEntity) {
    scene.attacking2 = true;
    // Movement is applied only when cameraDelta or velocityY is nonzero.
    if (scene.cameraDelta != 0 || scene.velocityY != 0) {
      scene.applyMove();
    }
    // The foot layer is left running, and only the other three layers are frozen on the last
    // frame of the ready animation.
    scene.upperAnim.showFrame(scene.upperAnim.getFrameCount() - 1);
    scene.armAnim.showFrame(scene.armAnim.getFrameCount() - 1);
    scene.bodyAnim.showFrame(scene.bodyAnim.getFrameCount() - 1);
  }

  @Override
  public void onRepeat(AnimationPlayer pGameEntity, int frame) {
  }
}
