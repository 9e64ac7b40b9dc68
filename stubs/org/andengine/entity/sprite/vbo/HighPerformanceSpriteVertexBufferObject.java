// Plain stand-in for AndEngine GLES2's org.andengine.entity.sprite.vbo.HighPerformanceSpriteVertexBufferObject:
// with no GL there is nothing to upload, so an update only marks the data dirty.
package org.andengine.entity.sprite.vbo;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.vbo.DrawType;
import org.andengine.opengl.vbo.HighPerformanceVertexBufferObject;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.vbo.attribute.VertexBufferObjectAttributes;

/**
 * Unlike AndEngine, whose version writes the sprite's colour, positions or texture coordinates
 * into the buffer's float data before marking it dirty, these updates write nothing and only mark
 * it dirty.
 */
public class HighPerformanceSpriteVertexBufferObject extends HighPerformanceVertexBufferObject implements ISpriteVertexBufferObject {
	public HighPerformanceSpriteVertexBufferObject(final VertexBufferObjectManager pVertexBufferObjectManager, final int pCapacity, final DrawType pDrawType, final boolean pAutoDispose, final VertexBufferObjectAttributes pVertexBufferObjectAttributes) {
		super(pVertexBufferObjectManager, pCapacity, pDrawType, pAutoDispose, pVertexBufferObjectAttributes);
	}

	@Override
	public void onUpdateColor(final Sprite pSprite) {
		this.setDirtyOnHardware();
	}

	@Override
	public void onUpdateVertices(final Sprite pSprite) {
		this.setDirtyOnHardware();
	}

	@Override
	public void onUpdateTextureCoordinates(final Sprite pSprite) {
		this.setDirtyOnHardware();
	}
}
