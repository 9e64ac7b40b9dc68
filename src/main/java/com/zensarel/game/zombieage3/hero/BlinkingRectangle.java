/*
 * Rectangle whose frame update drives its owner's shadow colour while the owner is armed and the
 * shadow is visible. With a target in range, the shadow alternates red and green each time 0.15 s
 * accumulates; otherwise it stays red. The owner's updateShadow runs on each such frame.
 */
package com.zensarel.game.zombieage3.hero;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

class BlinkingRectangle extends Rectangle {
  private float elapsed = 0f;
  private boolean flashOn = true;
  final Hero owner;

  BlinkingRectangle(final Hero pSkill, float pX, float pY, float pWidth, float pHeight,
                    VertexBufferObjectManager vertexBufferObjectManager) {
    super(pX, pY, pWidth, pHeight, vertexBufferObjectManager);
    owner = pSkill;
  }

  @Override
  protected void onManagedUpdate(float pSecondsElapsed) {
    super.onManagedUpdate(pSecondsElapsed);

    if (owner.armed && owner.shadow.isVisible()) {
      owner.updateShadow();
      // elapsed grows only while that condition holds, and resets at each colour toggle.
      elapsed += pSecondsElapsed;

      if (owner.hasTargetInRange) {
        if (elapsed >= 0.15f) {
          flashOn = !flashOn;
          if (flashOn) {
            owner.shadow.setColor(1f, 0f, 0f);
          } else {
            owner.shadow.setColor(0f, 1f, 0f);
          }
          elapsed = 0f;
        }
      } else {
        owner.shadow.setColor(1f, 0f, 0f);
      }
    }
  }
}
