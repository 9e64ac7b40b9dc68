/*
 * A sprite whose per-frame update keeps the hero's glow sprite, while visible, vertically centred
 * glowOffsetY above the hero's y and placed baseOffset to the side the hero faces.
 */
package com.zensarel.game.zombieage3.hero;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

class FollowSprite extends Sprite {
  final Hero scene;

  FollowSprite(Hero hero, float pX, float pY, ITextureRegion pTextureRegion,
      VertexBufferObjectManager pVertexBufferObjectManager) {
    super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
    scene = hero;
  }

  @Override
  protected void onManagedUpdate(float pSecondsElapsed) {
    super.onManagedUpdate(pSecondsElapsed);
    if (scene.glowSprite.isVisible()) {
      if (scene.isFacingRight()) {
        scene.glowSprite.setPosition(scene.getX() + Hero.baseOffset,
            scene.getY() - Hero.glowOffsetY - scene.glowSprite.getHeight()
                * 0.5f);
      } else {
        // Facing left, the scaled width is subtracted so the glow's right edge lands baseOffset
        // left of the hero; the vertical centring uses the unscaled height.
        scene.glowSprite.setPosition(scene.getX() - Hero.baseOffset
            - scene.glowSprite.getWidthScaled(), scene.getY()
            - Hero.glowOffsetY - scene.glowSprite.getHeight() * 0.5f);
      }
    }
  }
}
