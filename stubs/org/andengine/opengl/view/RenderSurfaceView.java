// Plain stand-in for AndEngine's org.andengine.opengl.view.RenderSurfaceView: the view the game is
// shown in. It renders nothing (no GL thread is started); it sizes itself by the engine's
// resolution policy, passes its touches to the engine and tells its renderer listener its size.
package org.andengine.opengl.view;

import android.content.Context;
import android.opengl.GLSurfaceView;

import org.andengine.engine.Engine;

public class RenderSurfaceView extends GLSurfaceView {
	private Engine mEngine;
	private IRendererListener mRendererListener;

	public RenderSurfaceView(final Context pContext) {
		super(pContext);
	}

	public void setRenderer(final Engine pEngine, final IRendererListener pRendererListener) {
		this.mEngine = pEngine;
		this.mRendererListener = pRendererListener;
		this.setOnTouchListener(pEngine);
	}

	@Override
	protected void onMeasure(final int pWidthMeasureSpec, final int pHeightMeasureSpec) {
		if (this.mEngine == null) {
			super.onMeasure(pWidthMeasureSpec, pHeightMeasureSpec);
		} else {
			this.mEngine.getEngineOptions().getResolutionPolicy().onMeasure(this, pWidthMeasureSpec, pHeightMeasureSpec);
		}
	}

	public void setMeasuredDimensionProxy(final int pMeasuredWidth, final int pMeasuredHeight) {
		this.setMeasuredDimension(pMeasuredWidth, pMeasuredHeight);
	}

	@Override
	protected void onSizeChanged(final int pWidth, final int pHeight, final int pOldWidth, final int pOldHeight) {
		super.onSizeChanged(pWidth, pHeight, pOldWidth, pOldHeight);
		if (this.mRendererListener != null) {
			this.mRendererListener.onSurfaceChanged(pWidth, pHeight);
		}
	}
}
