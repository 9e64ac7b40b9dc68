// Plain stand-in for AndEngine's org.andengine.engine.options.resolutionpolicy.IResolutionPolicy:
// decides the size of the render view within the room its parent offers.
package org.andengine.engine.options.resolutionpolicy;

import org.andengine.opengl.view.RenderSurfaceView;

public interface IResolutionPolicy {
	void onMeasure(RenderSurfaceView pRenderSurfaceView, int pWidthMeasureSpec, int pHeightMeasureSpec);
}
