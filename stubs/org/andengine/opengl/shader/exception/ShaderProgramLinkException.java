// Plain stand-in for AndEngine GLES2's org.andengine.opengl.shader.exception.ShaderProgramLinkException.
package org.andengine.opengl.shader.exception;

public class ShaderProgramLinkException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public ShaderProgramLinkException(final String pMessage) {
		super(pMessage);
	}
}
