// Plain stand-in for AndEngine GLES2's org.andengine.entity.shape.IShape: an entity that can be touched, with a
// blend function and a shader program (kept as state; nothing is drawn).
package org.andengine.entity.shape;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.opengl.shader.ShaderProgram;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public interface IShape extends IEntity, ITouchArea {
	public void setBlendingEnabled(final boolean pBlendingEnabled);

	public void setBlendFunction(final int pBlendFunctionSource, final int pBlendFunctionDestination);

	public VertexBufferObjectManager getVertexBufferObjectManager();

	public void setShaderProgram(final ShaderProgram pShaderProgram);
}
