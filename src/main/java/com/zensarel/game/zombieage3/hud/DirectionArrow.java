/*
 * Sprite whose child arrow turns to face a touch point measured from the sprite's centre, and
 * which reports that angle through two empty hooks that subclasses may override. Quick aims report
 * through onAimAngle and may fade the arrow out. Other aims store the angle, report it through
 * onTargetAngle and show the arrow.
 */
package com.zensarel.game.zombieage3.hud;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.EntityUtils;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class DirectionArrow extends UncoloredSprite {

    private Sprite arrow;
    private boolean active;
    private float targetAngle;
    /**
     * Field initializers run after the super constructor, so mWidth and mHeight already hold the
     * backing sprite's size here.
     */
    private float pivotX = mWidth * 0.5f;
    private float pivotY = mHeight * 0.5f;
    private float elapsedTime;

    public DirectionArrow(float pX, float pY, ITextureRegion pTextureRegionBack,
                          ITextureRegion pTextureRegionArrow, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pTextureRegionBack, pVertexBufferObjectManager);

        arrow = new Sprite(0, 0, pTextureRegionArrow, RGame.vbo);
        arrow.setRotationCenter(arrow.getWidth() / 2F, arrow.getHeight() / 2F);
        EntityUtils.centerInArea(arrow, mWidth, mHeight);

        attachChild(arrow);

        active = true;
    }

    public void reset() {
        active = true;
        elapsedTime = 0;
    }

    public void onAimAngle(float rad) {
    }

    public void aimAt(float pTouchX, float pTouchY, boolean isQuick, boolean pActive) {
        float directX = pTouchX - pivotX;
        float directY = pTouchY - pivotY;
        // A touch exactly on the centre has no direction, so the arrow keeps its current rotation
        // and that becomes the target; active is left unchanged.
        if (directX == 0 && directY == 0) {
            targetAngle = org.andengine.util.math.MathUtils.degToRad(arrow.getRotation());
            onTargetAngle(targetAngle);
        } else {
            // Example: an offset of (10, 10) gives atan2(10, 10) = π/4, so the arrow rotates to 45
            // degrees.
            float targetRad = MathUtils.atan2(directY, directX);
            arrow.setRotation(org.andengine.util.math.MathUtils.radToDeg(targetRad));
            if (isQuick) {
                onAimAngle(targetRad);
                // The arrow fades over 0.3 s only when an inactive arrow is made active; show()
                // clears modifiers and so cancels this fade.
                if (!active && pActive) {
                    arrow.registerEntityModifier(new AlphaModifier(0.3F, 1, 0));
                }
            } else {
                targetAngle = targetRad;
                onTargetAngle(targetAngle);
                show();
            }
            active = pActive;
        }
    }

    public void hide() {
        arrow.setAlpha(0);
    }

    public void onTargetAngle(float rad) {
    }

    public void show() {
        arrow.setAlpha(1);
        arrow.clearEntityModifiers();
    }

    public void pointRight() {
        aimAt(mWidth, pivotY, false, false);
    }

    public void pointToOrigin()
    {
        aimAt(0.0f, 0.0f, true, true);
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
        // while inactive, keep reporting the last target angle after a short delay
        if (!active) {
            // Only reset() sets elapsedTime back to zero, so once more than 0.1 s has passed, the
            // angle is reported on every frame.
            elapsedTime += pSecondsElapsed;
            if (elapsedTime > 0.1F) {
                onTargetAngle(targetAngle);
            }
        }
    }

}
