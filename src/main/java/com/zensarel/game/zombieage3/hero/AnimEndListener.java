/*
 * Reacts to the end of a hero attack animation by clearing the attacking flag and restoring the
 * weapon layer sprite for weapon ids 25 and 32. It then refreshes the movement animation and may
 * start another attack at once.
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.fw.animation.LayeredSprite;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationListener;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationPlayer;

class AnimEndListener implements AnimationListener {
  final Hero scene;

  AnimEndListener(Hero hero) {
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
    // Cleared before updateMoveAnim and onTouchFire run, so both calls see the attack as over.
    scene.attacking = false;
    // For weapon id 25 or 32, the layer found by the name w22_1 gets a texture picked by the id
    // and is enabled again.
    if (scene.weapon.getId() == 25) {
      LayeredSprite s = ((LayeredSprite) scene.sprites
          .get(scene.indexOfSprite("w22_1")));
      s.setTextureRegion(TextureCache.getRegion("w22_1.png"));
      s.enabled = true;
    } else if (scene.weapon.getId() == 32) {
      LayeredSprite s = ((LayeredSprite) scene.sprites
          .get(scene.indexOfSprite("w22_1")));
      s.setTextureRegion(TextureCache.getRegion("w29_1.png"));
      s.enabled = true;
    }
    scene.updateMoveAnim();
    // A new attack starts only while the hero is not flipped, attacking4 is set and the hero is
    // not invulnerable.
    if (!scene.flipped && scene.attacking4 && !scene.invulnerable) {
      scene.onTouchFire();
    }
  }

  @Override
  public void onRepeat(AnimationPlayer player, int frame) {
  }
}
