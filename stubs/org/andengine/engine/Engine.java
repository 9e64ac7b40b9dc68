// Plain stand-in for AndEngine's org.andengine.engine.Engine. Its update loop runs on the main
// looper: while started it posts itself every 16 ms of looper time and passes the seconds passed
// since the last run (so Robolectric's clock drives it). Each run does the runnables queued with
// runOnUpdateThread, the engine's update handlers, the scene and the camera's HUD, then walks the
// scene and the HUD for drawing (nothing is drawn). Touches on the render view reach the touch
// controller, are turned from surface pixels into scene coordinates and go to the HUD first, then
// to the scene.
package org.andengine.engine;

import java.util.ArrayList;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.UpdateHandlerList;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.controller.ITouchEventCallback;
import org.andengine.input.touch.controller.MultiTouchController;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.shader.ShaderProgramManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Engine implements View.OnTouchListener, ITouchEventCallback {
	private static final long FRAME_MILLIS = 16;

	private final EngineOptions mEngineOptions;
	private final Camera mCamera;
	private Scene mScene;

	private final UpdateHandlerList mUpdateHandlers = new UpdateHandlerList();
	private final ArrayList<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();
	private MultiTouchController mTouchController;

	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final ShaderProgramManager mShaderProgramManager = new ShaderProgramManager();
	private final SoundManager mSoundManager;
	private final MusicManager mMusicManager;
	private final GLState mGLState = new GLState();

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			Engine.this.onTick();
		}
	};
	private boolean mRunning;
	private long mLastTickMillis;

	public Engine(final EngineOptions pEngineOptions) {
		this.mEngineOptions = pEngineOptions;
		this.mCamera = pEngineOptions.getCamera();
		this.mSoundManager = pEngineOptions.getAudioOptions().needsSound() ? new SoundManager() : null;
		this.mMusicManager = pEngineOptions.getAudioOptions().needsMusic() ? new MusicManager() : null;
		this.setTouchController(new MultiTouchController());
	}

	public EngineOptions getEngineOptions() {
		return this.mEngineOptions;
	}

	public Camera getCamera() {
		return this.mCamera;
	}

	public Scene getScene() {
		return this.mScene;
	}

	public void setScene(final Scene pScene) {
		this.mScene = pScene;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.mVertexBufferObjectManager;
	}

	public TextureManager getTextureManager() {
		return this.mTextureManager;
	}

	public FontManager getFontManager() {
		return this.mFontManager;
	}

	public ShaderProgramManager getShaderProgramManager() {
		return this.mShaderProgramManager;
	}

	/** Only when the engine options asked for sound. */
	public SoundManager getSoundManager() throws IllegalStateException {
		if (this.mSoundManager == null) {
			throw new IllegalStateException("To enable the SoundManager, check the EngineOptions!");
		}
		return this.mSoundManager;
	}

	/** Only when the engine options asked for music. */
	public MusicManager getMusicManager() throws IllegalStateException {
		if (this.mMusicManager == null) {
			throw new IllegalStateException("To enable the MusicManager, check the EngineOptions!");
		}
		return this.mMusicManager;
	}

	// ===========================================================
	// Update loop
	// ===========================================================

	public synchronized boolean isRunning() {
		return this.mRunning;
	}

	public synchronized void start() {
		if (!this.mRunning) {
			this.mRunning = true;
			this.mLastTickMillis = SystemClock.uptimeMillis();
			this.mHandler.postDelayed(this.mTick, FRAME_MILLIS);
		}
	}

	public synchronized void stop() {
		if (this.mRunning) {
			this.mRunning = false;
			this.mHandler.removeCallbacks(this.mTick);
		}
	}

	private void onTick() {
		final long now = SystemClock.uptimeMillis();
		final float secondsElapsed;
		synchronized (this) {
			if (!this.mRunning) {
				return;
			}
			secondsElapsed = (now - this.mLastTickMillis) / 1000f;
			this.mLastTickMillis = now;
			this.mHandler.postDelayed(this.mTick, FRAME_MILLIS);
		}
		this.onUpdate(secondsElapsed);
		this.onDrawFrame();
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	public void unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.remove(pUpdateHandler);
	}

	public void clearUpdateHandlers() {
		this.mUpdateHandlers.clear();
	}

	/** Runs pRunnable at the start of the next update; any thread may call this. */
	public void runOnUpdateThread(final Runnable pRunnable) {
		synchronized (this.mUpdateThreadRunnables) {
			this.mUpdateThreadRunnables.add(pRunnable);
		}
	}

	protected void onUpdate(final float pSecondsElapsed) {
		final Runnable[] runnables;
		synchronized (this.mUpdateThreadRunnables) {
			runnables = this.mUpdateThreadRunnables.toArray(new Runnable[this.mUpdateThreadRunnables.size()]);
			this.mUpdateThreadRunnables.clear();
		}
		for (final Runnable runnable : runnables) {
			runnable.run();
		}
		this.mUpdateHandlers.onUpdate(pSecondsElapsed);
		if (this.mScene != null) {
			this.mScene.onUpdate(pSecondsElapsed);
		}
		if (this.mCamera.hasHUD()) {
			this.mCamera.getHUD().onUpdate(pSecondsElapsed);
		}
	}

	/** Walks the scene, then the HUD, for drawing. */
	protected void onDrawFrame() {
		if (this.mScene != null) {
			this.mScene.onDraw(this.mGLState, this.mCamera);
		}
		if (this.mCamera.hasHUD()) {
			this.mCamera.getHUD().onDraw(this.mGLState, this.mCamera);
		}
	}

	// ===========================================================
	// Touch
	// ===========================================================

	public void setTouchController(final MultiTouchController pTouchController) {
		this.mTouchController = pTouchController;
		pTouchController.setTouchEventCallback(this);
	}

	/** The render view's size in pixels: touches are scaled from it to the camera. */
	public void setSurfaceSize(final int pSurfaceWidth, final int pSurfaceHeight) {
		this.mCamera.setSurfaceSize(pSurfaceWidth, pSurfaceHeight);
	}

	/** pSurfaceMotionEvent in pixels of the render view; taken only while the engine runs. */
	@Override
	public boolean onTouch(final View pView, final MotionEvent pSurfaceMotionEvent) {
		if (!this.isRunning()) {
			return false;
		}
		this.mTouchController.onHandleMotionEvent(pSurfaceMotionEvent);
		return true;
	}

	@Override
	public boolean onTouchEvent(final TouchEvent pSurfaceTouchEvent) {
		this.mCamera.convertSurfaceToSceneTouchEvent(pSurfaceTouchEvent, this.mCamera.getSurfaceWidth(), this.mCamera.getSurfaceHeight());
		if (this.mCamera.hasHUD() && this.mCamera.getHUD().onSceneTouchEvent(pSurfaceTouchEvent)) {
			return true;
		}
		return this.mScene != null && this.mScene.onSceneTouchEvent(pSurfaceTouchEvent);
	}
}
