// Plain stand-in for AndEngine GLES2's org.andengine.opengl.shader.ShaderProgramManager: keeps the shader
// programs loaded through it (no GL, so none is compiled).
package org.andengine.opengl.shader;

import java.util.ArrayList;

public class ShaderProgramManager {
	private final ArrayList<ShaderProgram> mShaderProgramsManaged = new ArrayList<ShaderProgram>();

	public synchronized void loadShaderProgram(final ShaderProgram pShaderProgram) {
		if (!this.mShaderProgramsManaged.contains(pShaderProgram)) {
			this.mShaderProgramsManaged.add(pShaderProgram);
		}
	}
}
