/*
 * Singleton AndEngine shader program that draws textures in grayscale while keeping their alpha.
 * link fixes the attribute locations, links the program and stores the uniform locations in static
 * fields. bind then uploads the model-view-projection matrix and texture unit 0 through those
 * locations, and unbind turns back on the colour attribute array that bind turns off.
 */
package com.zensarel.game.zombieage3.shader;

import android.opengl.GLES20;

import org.andengine.opengl.shader.ShaderProgram;
import org.andengine.opengl.shader.constants.ShaderProgramConstants;
import org.andengine.opengl.shader.exception.ShaderProgramLinkException;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.attribute.VertexBufferObjectAttributes;

public class GrayscaleShaderProgram extends ShaderProgram {
	// ===========================================================
	// Constants
	// ===========================================================

	public static final String VERTEXSHADER = "uniform mat4 u_modelViewProjectionMatrix;\n"
			+ "attribute vec4 a_position;\n"
			+ "attribute vec2 a_textureCoordinates;\n"
			+ "varying vec2 v_textureCoordinates;\n"
			+ "void main() {\n"
			+ "\tv_textureCoordinates = a_textureCoordinates;\n"
			+ "\tgl_Position = u_modelViewProjectionMatrix * a_position;\n"
			+ "}";

	/**
	 * Gray is the plain average of red, green and blue with equal weights, so a texel of (0.9,
	 * 0.3, 0.0, 0.5) becomes (0.4, 0.4, 0.4, 0.5).
	 */
	public static final String FRAGMENTSHADER = "precision lowp float;\n"
			+ "uniform sampler2D u_texture_0;\n"
			+ "varying mediump vec2 v_textureCoordinates;\n"
			+ "void main() {\n"
			+ "vec4 color = texture2D(u_texture_0,v_textureCoordinates);\n"
			+ "float gray = (color.r + color.g + color.b) / 3.0;\n"
			+ "vec3 grayscale = vec3(gray);\n"
			+ "gl_FragColor = vec4(grayscale, color.a);\n"
			+ "}";

	// ===========================================================
	// Fields
	// ===========================================================

	private static GrayscaleShaderProgram INSTANCE;

	/**
	 * Both stay at LOCATION_INVALID until link has run, and bind uploads through whatever they
	 * hold.
	 */
	public static int uniformModelViewPositionMatrixLocation = ShaderProgramConstants.LOCATION_INVALID;
	public static int uniformTexture0Location = ShaderProgramConstants.LOCATION_INVALID;

	// ===========================================================
	// Constructors
	// ===========================================================

	public static GrayscaleShaderProgram getInstance() {
		// Created on the first call and the same instance returned afterwards.
		if (INSTANCE == null) {
			INSTANCE = new GrayscaleShaderProgram();
		}
		return INSTANCE;
	}

	private GrayscaleShaderProgram() {
		super(VERTEXSHADER, FRAGMENTSHADER);
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public void bind(GLState pGLState,
			VertexBufferObjectAttributes pVertexBufferObjectAttributes) {
		// The shaders declare no colour attribute, so its array is disabled while this program is
		// bound and re-enabled in unbind.
		GLES20.glDisableVertexAttribArray(ShaderProgramConstants.ATTRIBUTE_COLOR_LOCATION);

		super.bind(pGLState, pVertexBufferObjectAttributes);

		GLES20.glUniformMatrix4fv(
				GrayscaleShaderProgram.uniformModelViewPositionMatrixLocation,
				1, false, pGLState.getModelViewProjectionGLMatrix(), 0);

		// Points the sampler at texture unit 0.
		GLES20.glUniform1i(GrayscaleShaderProgram.uniformTexture0Location, 0);
	}

	@Override
	protected void link(GLState pGLState) throws ShaderProgramLinkException {
		// OpenGL ES applies attribute bindings only when a program is linked, so these must come
		// before super.link, and uniform locations can only be queried after it.
		GLES20.glBindAttribLocation(this.mProgramID, ShaderProgramConstants.ATTRIBUTE_POSITION_LOCATION, ShaderProgramConstants.ATTRIBUTE_POSITION);
		GLES20.glBindAttribLocation(this.mProgramID, ShaderProgramConstants.ATTRIBUTE_TEXTURECOORDINATES_LOCATION, ShaderProgramConstants.ATTRIBUTE_TEXTURECOORDINATES);

		super.link(pGLState);

		GrayscaleShaderProgram.uniformModelViewPositionMatrixLocation = this
				.getUniformLocation(ShaderProgramConstants.UNIFORM_MODELVIEWPROJECTIONMATRIX);
		GrayscaleShaderProgram.uniformTexture0Location = this
				.getUniformLocation(ShaderProgramConstants.UNIFORM_TEXTURE_0);
	}

	@Override
	public void unbind(GLState pGLState) {
		GLES20.glEnableVertexAttribArray(ShaderProgramConstants.ATTRIBUTE_COLOR_LOCATION);

		super.unbind(pGLState);
	}
}
