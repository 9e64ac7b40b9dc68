// Plain stand-in for AndEngine GLES2's org.andengine.entity.sprite.vbo.ISpriteVertexBufferObject: the vertex data
// of a sprite, told when its colour, vertices or texture coordinates change.
package org.andengine.entity.sprite.vbo;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public interface ISpriteVertexBufferObject {
	public VertexBufferObjectManager getVertexBufferObjectManager();

	public void onUpdateColor(final Sprite pSprite);

	public void onUpdateVertices(final Sprite pSprite);

	public void onUpdateTextureCoordinates(final Sprite pSprite);
}
