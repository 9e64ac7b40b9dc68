/*
 * Picks the hero's next layer animations when the animation it listens to ends. It plays idle when
 * the hero stands still and walk when the hero has velocity, and only the body goes idle while
 * attacking or moving.
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationListener;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationPlayer;

class IdleWalkAnimListener implements AnimationListener {
  final Hero scene;

  IdleWalkAnimListener(Hero hero) {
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
    if (!scene.attacking && !scene.moving) {
      if (scene.getVelocityX() == 0 && scene.getVelocityY() == 0) {
        scene.bodyAnim.play("idle", -1);
        scene.upperAnim.play("idle", -1);
        scene.armAnim.play("idle", -1);
        scene.footAnim.play("idle", -1);
      } else {
        // The body, upper and arm layers start walk at the foot layer's current frame so they stay
        // in step with the feet; the foot layer itself is not restarted.
        scene.bodyAnim.play("walk", true, scene.footAnim.getFrameIndex(),
            -1);
        scene.upperAnim.play("walk", true, scene.footAnim.getFrameIndex(),
            -1);
        scene.armAnim.play("walk", true, scene.footAnim.getFrameIndex(), -1);
        scene.applyMove();
      }
    } else {
      scene.bodyAnim.play("idle", -1);
    }
  }

  @Override
  public void onRepeat(AnimationPlayer player, int frame) {
  }
}
