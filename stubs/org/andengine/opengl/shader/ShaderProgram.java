// Plain stand-in for AndEngine GLES2's org.andengine.opengl.shader.ShaderProgram: keeps its shader sources and
// the uniform and attribute locations that a link hands out. There is no GL: link, bind and unbind only keep
// state, so subclasses that override them compile and run the rest of their logic.
package org.andengine.opengl.shader;

import java.util.HashMap;

import org.andengine.opengl.shader.constants.ShaderProgramConstants;
import org.andengine.opengl.shader.exception.ShaderProgramLinkException;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.attribute.VertexBufferObjectAttributes;

public class ShaderProgram {
	private static int sNextProgramID = 1;

	protected final String mVertexShaderSource;
	protected final String mFragmentShaderSource;
	protected int mProgramID = -1;
	protected boolean mCompiled;
	protected final HashMap<String, Integer> mUniformLocations = new HashMap<String, Integer>();

	public ShaderProgram(final String pVertexShaderSource, final String pFragmentShaderSource) {
		this.mVertexShaderSource = pVertexShaderSource;
		this.mFragmentShaderSource = pFragmentShaderSource;
	}

	/** Gives the program an id, links it (no GL) and marks it compiled. */
	protected void compile(final GLState pGLState) throws ShaderProgramLinkException {
		synchronized (ShaderProgram.class) {
			this.mProgramID = ShaderProgram.sNextProgramID++;
		}
		this.link(pGLState);
		this.mCompiled = true;
	}

	/** Hands out a location for each uniform the sources declare. */
	protected void link(final GLState pGLState) throws ShaderProgramLinkException {
		this.mUniformLocations.clear();
		for (final String source : new String[] { this.mVertexShaderSource, this.mFragmentShaderSource }) {
			for (final String line : source.split("\n")) {
				final String declaration = line.trim();
				if (declaration.startsWith("uniform ")) {
					final String[] words = declaration.replace(";", "").split("\\s+");
					final String name = words[words.length - 1];
					if (!this.mUniformLocations.containsKey(name)) {
						this.mUniformLocations.put(name, this.mUniformLocations.size());
					}
				}
			}
		}
	}

	public void bind(final GLState pGLState, final VertexBufferObjectAttributes pVertexBufferObjectAttributes) throws ShaderProgramLinkException {
		if (!this.mCompiled) {
			this.compile(pGLState);
		}
	}

	public void unbind(final GLState pGLState) {
	}

	public int getUniformLocation(final String pUniformName) {
		final Integer location = this.mUniformLocations.get(pUniformName);
		return location == null ? ShaderProgramConstants.LOCATION_INVALID : location;
	}
}
