// Plain stand-in for AndEngine GLES2's org.andengine.opengl.shader.PositionColorShaderProgram: the shared
// default program of untextured, coloured entities (no GL).
package org.andengine.opengl.shader;

/**
 * Unlike AndEngine's class, which overrides link and bind to set its attribute locations and
 * upload the matrix, this stub overrides neither.
 */
public class PositionColorShaderProgram extends ShaderProgram {
	public static final String VERTEXSHADER =
			"uniform mat4 u_modelViewProjectionMatrix;\n" +
			"attribute vec4 a_position;\n" +
			"attribute vec4 a_color;\n" +
			"varying vec4 v_color;\n" +
			"void main() {\n" +
			"	v_color = a_color;\n" +
			"	gl_Position = u_modelViewProjectionMatrix * a_position;\n" +
			"}";

	public static final String FRAGMENTSHADER =
			"precision lowp float;\n" +
			"varying vec4 v_color;\n" +
			"void main() {\n" +
			"	gl_FragColor = v_color;\n" +
			"}";

	private static PositionColorShaderProgram INSTANCE;

	private PositionColorShaderProgram() {
		super(VERTEXSHADER, FRAGMENTSHADER);
	}

	public static synchronized PositionColorShaderProgram getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new PositionColorShaderProgram();
		}
		return INSTANCE;
	}
}
