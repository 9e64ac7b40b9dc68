/*
 * A sprite that turns on GL dithering in preDraw before the normal drawing runs, so its texture is
 * drawn with dithering.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.fw.animation.BaseSprite;

import org.andengine.engine.camera.Camera;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

class DitherSprite extends BaseSprite {
    final GameHud owner;
    
    DitherSprite(GameHud owner, float pX, float pY, float pWidth, float pHeight, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pWidth, pHeight, pTextureRegion, pVertexBufferObjectManager);
        this.owner = owner;
    }

    @Override
    protected void preDraw(GLState pGLState, Camera pCamera) {
        // Dither must be enabled before super.preDraw so it is active while this sprite's own
        // vertices are drawn.
        pGLState.enableDither();
        super.preDraw(pGLState, pCamera);
    }        
}
