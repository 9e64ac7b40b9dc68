/*
 * BaseSprite that skips drawing itself and its children unless DisplayMode.isLayoutTv() is true;
 * Pointer.attachSprite creates it as the tagged control sprite.
 */
package com.zensarel.game.controller.focus;

import com.zensarel.game.fw.animation.BaseSprite;
import com.zensarel.game.fw.core.DisplayMode;

import org.andengine.engine.camera.Camera;
import org.andengine.opengl.shader.ShaderProgram;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

class GatedSprite extends BaseSprite {

  GatedSprite(float posX, float posY, ITextureRegion tex, VertexBufferObjectManager vbo,
      ShaderProgram shader) {
    // attachSprite passes position 0,0 here and centers the sprite on its parent afterwards.
    super(posX, posY, tex, vbo, shader);
  }

  @Override
  protected void onManagedDraw(GLState gl, Camera cam) {
    if (DisplayMode.isLayoutTv()) {
      super.onManagedDraw(gl, cam);
    }
  }
}
