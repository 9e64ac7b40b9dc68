/*
 * Chooses a follow-up animation when the one it listens to ends, using two names given at
 * construction: soundName while standing still and alternateSoundName while the velocity is
 * non-zero.
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationListener;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationPlayer;

class SoundCueListener implements AnimationListener {
  final Hero scene;

  private final String soundName;
  private final String alternateSoundName;

  SoundCueListener(Hero hero, String soundName, String alternateSoundName) {
    scene = hero;
    this.soundName = soundName;
    this.alternateSoundName = alternateSoundName;
  }

  @Override
  public void onStart(AnimationPlayer player) {
  }

  @Override
  public void onFrame(AnimationPlayer player, int frame) {

  }

  @Override
  public void onEnd(AnimationPlayer player) {
    // While attacking or moving, the layers are left as they are.
    if (!scene.attacking && !scene.moving) {
      if (scene.getVelocityX() == 0 && scene.getVelocityY() == 0) {
        // Starts from the foot layer's current frame to stay in step; the upper layer follows only
        // when armed is set.
        scene.bodyAnim.play(soundName, scene.footAnim.getFrameIndex(), -1);
        if (scene.armed)
          scene.upperAnim.play(soundName, scene.footAnim.getFrameIndex(), -1);
      } else {
        scene.bodyAnim.play(alternateSoundName, scene.footAnim.getFrameIndex(), -1);
        if (scene.armed)
          scene.upperAnim.play(alternateSoundName, scene.footAnim.getFrameIndex(), -1);
      }
    }
  }

  @Override
  public void onRepeat(AnimationPlayer player, int frame) {
  }
}
