/*
 * Drives an attack animation on the hero by playing sound 35 on six fixed frames. When the
 * animation ends, it restores layer speeds, clears the attack state, may fire again and notifies
 * the hero's listener.
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.fw.core.AudioManager;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationListener;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationPlayer;

class AttackFrameListener2 implements AnimationListener {
  final Hero scene;

  AttackFrameListener2(Hero hero) {
    scene = hero;
  }

  @Override
  public void onStart(AnimationPlayer player) {
  }

  @Override
  public void onFrame(AnimationPlayer player, int frame) {
    // sound cue on selected frames of the animation
    if (frame == 10 || frame == 16 || frame == 23 || frame == 31
        || frame == 33 || frame == 41) {
      AudioManager.playSoundOnce(35);
    }
  }

  @Override
  public void onEnd(AnimationPlayer player) {
    // All four layers get the same speed from getDuration, so they stay in step afterwards.
    scene.bodyAnim.setSpeed(scene.getDuration());
    scene.footAnim.setSpeed(scene.getDuration());
    scene.upperAnim.setSpeed(scene.getDuration());
    scene.armAnim.setSpeed(scene.getDuration());
    scene.attacking3 = false;
    scene.resetState(false);
    // If cooldownDone is set, a new attack starts before the listener hears onComplete.
    if (scene.cooldownDone) {
      scene.onTouchFire();
    }

    if (scene.listener != null) {
      scene.listener.onComplete();
    }
  }

  @Override
  public void onRepeat(AnimationPlayer player, int frame) {
  }
}
