// Plain stand-in for AndEngine's org.andengine.ui.activity.BaseGameActivity.
//
// onCreate: onCreateEngineOptions, onCreateEngine, the options applied (orientation, full screen,
// volume keys), onSetContentView (a RenderSurfaceView showing the engine). After the first resume,
// once the main looper runs again (where AndEngine waits for its GL surface): onCreateResources,
// then from its callback onCreateScene, then from that one (the scene is handed to the engine)
// onPopulateScene, then from its callback the game counts as created and, if the activity is
// still resumed, onResumeGame starts the engine. onPause pauses the game (the engine stops), a
// later onResume resumes it.
package org.andengine.ui.activity;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.IRendererListener;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.IGameInterface;

public abstract class BaseGameActivity extends Activity implements IGameInterface, IRendererListener {
	protected Engine mEngine;
	protected RenderSurfaceView mRenderSurfaceView;

	private boolean mGamePaused;
	private boolean mGameCreated;
	private boolean mCreateGameRequested;
	private boolean mActivityResumed;

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		this.mGamePaused = true;
		this.mEngine = this.onCreateEngine(this.onCreateEngineOptions());
		this.applyEngineOptions();
		this.onSetContentView();
	}

	@Override
	public Engine onCreateEngine(final EngineOptions pEngineOptions) {
		return new Engine(pEngineOptions);
	}

	private void applyEngineOptions() {
		final EngineOptions engineOptions = this.mEngine.getEngineOptions();
		if (engineOptions.isFullscreen()) {
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		if (engineOptions.getAudioOptions().needsMusic() || engineOptions.getAudioOptions().needsSound()) {
			this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		}
		this.setRequestedOrientation(engineOptions.getScreenOrientation().getActivityInfoOrientation());
	}

	/** Shows a RenderSurfaceView for the engine, centred. */
	protected void onSetContentView() {
		this.mRenderSurfaceView = new RenderSurfaceView(this);
		this.mRenderSurfaceView.setRenderer(this.mEngine, this);
		final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER);
		this.setContentView(this.mRenderSurfaceView, layoutParams);
	}

	@Override
	public void onSurfaceChanged(final int pWidth, final int pHeight) {
		this.mEngine.setSurfaceSize(pWidth, pHeight);
	}

	@Override
	protected synchronized void onResume() {
		// AndEngine resumes its RenderSurfaceView here and pauses it in onPause; this stub never
		// does, as its view runs no GL thread.
		super.onResume();
		this.mActivityResumed = true;
		if (!this.mGameCreated) {
			if (!this.mCreateGameRequested) {
				this.mCreateGameRequested = true;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						BaseGameActivity.this.onCreateGame();
					}
				});
			}
		} else if (this.mGamePaused) {
			this.onResumeGame();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.mActivityResumed = false;
		if (!this.mGamePaused) {
			this.onPauseGame();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This stub only stops the engine; AndEngine's onDestroy instead destroys the engine and
		// runs the game's resource teardown steps.
		this.mEngine.stop();
	}

	private void onCreateGame() {
		final OnPopulateSceneCallback onPopulateSceneCallback = new OnPopulateSceneCallback() {
			@Override
			public void onPopulateSceneFinished() {
				BaseGameActivity.this.onGameCreated();
			}
		};
		final OnCreateSceneCallback onCreateSceneCallback = new OnCreateSceneCallback() {
			@Override
			public void onCreateSceneFinished(final Scene pScene) {
				BaseGameActivity.this.mEngine.setScene(pScene);
				try {
					BaseGameActivity.this.onPopulateScene(pScene, onPopulateSceneCallback);
				} catch (final Exception e) {
					throw new RuntimeException("onPopulateScene failed", e);
				}
			}
		};
		final OnCreateResourcesCallback onCreateResourcesCallback = new OnCreateResourcesCallback() {
			@Override
			public void onCreateResourcesFinished() {
				try {
					BaseGameActivity.this.onCreateScene(onCreateSceneCallback);
				} catch (final Exception e) {
					throw new RuntimeException("onCreateScene failed", e);
				}
			}
		};
		// A failure in any create step is rethrown here; AndEngine instead logs it through Debug.e
		// and goes on.
		try {
			this.onCreateResources(onCreateResourcesCallback);
		} catch (final Exception e) {
			throw new RuntimeException("onCreateResources failed", e);
		}
	}

	private void onGameCreated() {
		this.mGameCreated = true;
		if (this.mActivityResumed && this.mGamePaused) {
			this.onResumeGame();
		}
	}

	@Override
	public synchronized void onResumeGame() {
		this.mEngine.start();
		this.mGamePaused = false;
	}

	@Override
	public synchronized void onPauseGame() {
		this.mGamePaused = true;
		this.mEngine.stop();
	}

	public Engine getEngine() {
		return this.mEngine;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.mEngine.getVertexBufferObjectManager();
	}

	public TextureManager getTextureManager() {
		return this.mEngine.getTextureManager();
	}

	public FontManager getFontManager() {
		return this.mEngine.getFontManager();
	}

	public SoundManager getSoundManager() {
		return this.mEngine.getSoundManager();
	}

	public MusicManager getMusicManager() {
		return this.mEngine.getMusicManager();
	}

	/** Runs pRunnable at the start of the engine's next update. */
	public void runOnUpdateThread(final Runnable pRunnable) {
		this.mEngine.runOnUpdateThread(pRunnable);
	}

	public void toastOnUIThread(final CharSequence pText) {
		this.toastOnUIThread(pText, Toast.LENGTH_LONG);
	}

	public void toastOnUIThread(final CharSequence pText, final int pDuration) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(BaseGameActivity.this, pText, pDuration).show();
			}
		});
	}
}
