// Plain stand-in for AndEngine GLES2's org.andengine.entity.text.vbo.ITextVertexBufferObject: the vertex data of
// a Text, told when its colour or its letters change.
package org.andengine.entity.text.vbo;

import org.andengine.entity.text.Text;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public interface ITextVertexBufferObject {
	public VertexBufferObjectManager getVertexBufferObjectManager();

	public void onUpdateColor(final Text pText);

	public void onUpdateVertices(final Text pText);
}
