// Plain stand-in for AndEngine GLES2's org.andengine.opengl.vbo.VertexBufferObjectManager: with no GL there
// is no buffer to upload; entities and vertex buffer objects only carry it along.
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
