// Plain stand-in for AndEngine GLES2's org.andengine.opengl.shader.constants.ShaderProgramConstants: the
// attribute and uniform names and locations that shader programs bind.
package org.andengine.opengl.shader.constants;

public class ShaderProgramConstants {
	public static final int LOCATION_INVALID = -1;

	public static final String ATTRIBUTE_POSITION = "a_position";
	public static final int ATTRIBUTE_POSITION_LOCATION = 0;
	public static final String ATTRIBUTE_COLOR = "a_color";
	public static final int ATTRIBUTE_COLOR_LOCATION = 1;
	public static final String ATTRIBUTE_TEXTURECOORDINATES = "a_textureCoordinates";
	public static final int ATTRIBUTE_TEXTURECOORDINATES_LOCATION = 3;

	public static final String UNIFORM_MODELVIEWPROJECTIONMATRIX = "u_modelViewProjectionMatrix";
	public static final String UNIFORM_TEXTURE_0 = "u_texture_0";
}
