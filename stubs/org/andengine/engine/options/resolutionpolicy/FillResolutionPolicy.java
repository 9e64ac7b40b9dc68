// Plain stand-in for AndEngine's org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy:
// the render view takes all the room offered (the camera is stretched to it).
package org.andengine.engine.options.resolutionpolicy;

import android.view.View.MeasureSpec;

import org.andengine.opengl.view.RenderSurfaceView;

public class FillResolutionPolicy implements IResolutionPolicy {
	@Override
	public void onMeasure(final RenderSurfaceView pRenderSurfaceView, final int pWidthMeasureSpec, final int pHeightMeasureSpec) {
		pRenderSurfaceView.setMeasuredDimensionProxy(MeasureSpec.getSize(pWidthMeasureSpec), MeasureSpec.getSize(pHeightMeasureSpec));
	}
}
