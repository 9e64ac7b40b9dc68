/*
 * A blinking sprite whose every update keeps the hero's armor sprite, while visible, mirrored and
 * placed beside the hero according to the way the hero faces.
 */
package com.zensarel.game.zombieage3.hero;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import com.zensarel.game.zombieage3.projectiles.BlinkSprite;

class FacingIndicator extends BlinkSprite {
  final Hero scene;

  FacingIndicator(Hero hero, ITextureRegion 
      pRegion, VertexBufferObjectManager vbo) {
    super(pRegion, vbo);
    scene = hero;
  }

  @Override
  protected void onManagedUpdate(float pSecondsElapsed) {
    super.onManagedUpdate(pSecondsElapsed);
    if (scene.armor.isVisible()) {
      boolean flipped = scene.isFacingRight();
      // Facing right leaves the armor unflipped, and facing left mirrors it.
      scene.armor.setFlippedHorizontal(!flipped);
      if (flipped) {
        scene.armor.setBasePosition(scene.getX() + Hero.rightSpriteOffsetX,
            scene.getY() - Hero.rightSpriteOffsetY);
      } else {
        // Facing left, the armor is shifted by its scaled width so its right edge sits
        // rightSpriteOffsetX left of the hero; with x 100, offset 10 and width 40, it spans 50 to
        // 90.
        scene.armor.setBasePosition(
            scene.getX() - Hero.rightSpriteOffsetX - scene.armor.getWidthScaled(),
            scene.getY() - Hero.rightSpriteOffsetY);
      }
    }
  }
}
