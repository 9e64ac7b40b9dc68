// Plain stand-in for AndEngine GLES2's org.andengine.opengl.shader.PositionColorTextureCoordinatesShaderProgram:
// the shared default program of textured, coloured entities (no GL).
package org.andengine.opengl.shader;

/**
 * Unlike AndEngine, this stub overrides neither link nor bind, so no attribute locations get bound
 * and no uniform values get set.
 */
public class PositionColorTextureCoordinatesShaderProgram extends ShaderProgram {
	public static final String VERTEXSHADER =
			"uniform mat4 u_modelViewProjectionMatrix;\n" +
			"attribute vec4 a_position;\n" +
			"attribute vec4 a_color;\n" +
			"attribute vec2 a_textureCoordinates;\n" +
			"varying vec4 v_color;\n" +
			"varying vec2 v_textureCoordinates;\n" +
			"void main() {\n" +
			"	v_color = a_color;\n" +
			"	v_textureCoordinates = a_textureCoordinates;\n" +
			"	gl_Position = u_modelViewProjectionMatrix * a_position;\n" +
			"}";

	public static final String FRAGMENTSHADER =
			"precision lowp float;\n" +
			"uniform sampler2D u_texture_0;\n" +
			"varying lowp vec4 v_color;\n" +
			"varying mediump vec2 v_textureCoordinates;\n" +
			"void main() {\n" +
			"	gl_FragColor = v_color * texture2D(u_texture_0, v_textureCoordinates);\n" +
			"}";

	private static PositionColorTextureCoordinatesShaderProgram INSTANCE;

	private PositionColorTextureCoordinatesShaderProgram() {
		super(VERTEXSHADER, FRAGMENTSHADER);
	}

	public static synchronized PositionColorTextureCoordinatesShaderProgram getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new PositionColorTextureCoordinatesShaderProgram();
		}
		return INSTANCE;
	}
}
