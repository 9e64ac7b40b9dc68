// Plain stand-in for AndEngine's org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy:
// the render view is the largest size of the given width/height ratio that fits the room offered.
package org.andengine.engine.options.resolutionpolicy;

import android.view.View.MeasureSpec;

import org.andengine.opengl.view.RenderSurfaceView;

public class RatioResolutionPolicy implements IResolutionPolicy {
	private final float mRatio;

	public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) {
		this.mRatio = pWidthRatio / pHeightRatio;
	}

	@Override
	public void onMeasure(final RenderSurfaceView pRenderSurfaceView, final int pWidthMeasureSpec, final int pHeightMeasureSpec) {
		final int specWidth = MeasureSpec.getSize(pWidthMeasureSpec);
		final int specHeight = MeasureSpec.getSize(pHeightMeasureSpec);
		if ((float) specWidth / specHeight < this.mRatio) {
			pRenderSurfaceView.setMeasuredDimensionProxy(specWidth, Math.round(specWidth / this.mRatio));
		} else {
			pRenderSurfaceView.setMeasuredDimensionProxy(Math.round(specHeight * this.mRatio), specHeight);
		}
	}
}
