/*
 * Background sprite of the loading scene that also draws the scene's overlay sprites after itself,
 * so they appear on top of the tip image. The overlays are drawn here rather than attached as
 * children, and an empty or null list draws only the background.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.animation.BaseSprite;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

class LoadingSpriteLayer extends BaseSprite {
    final LoadingScene scene;

	LoadingSpriteLayer(final LoadingScene scene, float pX, float pY, float pWidth, float pHeight,
                       ITextureRegion pITextureRegion, VertexBufferObjectManager vbo) {
        super(pX, pY, pWidth, pHeight, pITextureRegion, vbo);

        this.scene = scene;
    }

    @Override
    protected void onManagedDraw(final GLState pGLState, final Camera pCamera) {
        super.onManagedDraw(pGLState, pCamera);

        // draw the layout sprites over the background
        if (scene.loadingSprites == null || scene.loadingSprites.size <= 0) {
            return;
        }

        // The pushed matrix takes this sprite's translation, so overlay positions count from the
        // background's top-left; the pop restores the matrix for entities drawn later.
        pGLState.pushModelViewGLMatrix();
        this.applyTranslation(pGLState);

        for (int i = 0; i < scene.loadingSprites.size; ++i) {
            final Sprite img =  scene.loadingSprites.get(i);
            if (img != null) {
                img.onDraw(pGLState, pCamera);
            }
        }

        pGLState.popModelViewGLMatrix();
    }
}
