// Plain stand-in for AndEngine's org.andengine.opengl.view.IRendererListener: told the size of the
// render surface whenever it changes.
package org.andengine.opengl.view;

public interface IRendererListener {
	void onSurfaceChanged(int pWidth, int pHeight);
}
