/*
 * Holds every registered BaseScene by id in a static singleton and switches the engine scene of
 * the RGame given to initialize(). initialize() must run first, since most methods read the
 * instance without a null check. A switch pauses the outgoing scene and records its id as the last
 * scene. It then sets the new scene on the engine, notifies the optional listener and lets the new
 * scene run its entry. getTopScene follows child scenes down to the deepest one.
 */
package com.zensarel.game.fw.core;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.scene.BaseScene;

import java.util.Enumeration;
import java.util.Hashtable;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.util.call.Callback;

public class SceneManager {
	private RGame game;
	private Hashtable<Integer, BaseScene> scenes;
	private static SceneManager instance;
	private SceneChangeListener sceneChangeListener;
	private int lastSceneId = -1;
	
	private SceneManager(RGame game) {
		this.game = game;
		scenes = new Hashtable<Integer, BaseScene>();
	}
	
	/**
	 * Matches the exact class, so a subclass of sceneType or an unregistered id both give null.
	 */
	public static <T extends BaseScene> T getSceneById(int sceneId, Class<T> sceneType) {
		BaseScene result = instance.scenes.get(sceneId);	
		
		return (result != null && result.getClass() == sceneType) ? (T) result : null;
	}
	
	public static <T extends BaseScene> T findSceneByClass(Class<T> sceneType) {
		BaseScene result = null;
		// Hashtable key order is unspecified, so with several scenes of one class any of them may
		// be returned. The loading thread looks up while the main thread removes: the walk holds
		// the table's lock.
		synchronized (instance.scenes) {
			Enumeration<Integer> iter = instance.scenes.keys();		
			while (iter.hasMoreElements()) {
				result = instance.scenes.get(iter.nextElement());
				if (result.getClass() == sceneType) {
					return (T) result;
				}
			}
		}
		
		return null;
	}
	
	public static SceneManager getInstance() {
		return instance;
	}
	
	public static void removeScene(int sceneId) {
		instance.scenes.remove(sceneId);
	}
	
	public static void switchSceneById(int sceneId, boolean showAnim, Callback<Void> callback) {
		switchScene(getScene2(sceneId), showAnim, callback);		
	}
	
	public static void initialize(RGame game) {
		instance = new SceneManager(game);
	}
	
	/**
	 * A second scene with the same id replaces the first.
	 */
	public static void registerScene(BaseScene scene) {
		instance.scenes.put(scene.getSceneId(), scene);
	}
	
	/**
	 * A null scene does nothing, so switching to an unregistered id is skipped silently. The
	 * outgoing scene is paused and its id stored before the engine swaps, so getLastSceneId gives
	 * the scene just left. The listener hears the new id before enterScene runs with the animation
	 * flag and callback.
	 */
	public static void switchScene(BaseScene scene, boolean showAnim, Callback<Void> callback) {
		if (scene != null) {
			BaseScene last = (BaseScene) instance.game.getEngine().getScene();
			last.onPause();
			instance.lastSceneId = last.getSceneId();
			instance.game.getEngine().setScene(scene);
			if (instance.sceneChangeListener != null) {
				instance.sceneChangeListener.onChangeScene(scene.getSceneId());
			}
			
			scene.enterScene(showAnim, callback);
		}
	}
	
	public static void setSceneChangeListener(SceneChangeListener sceneChangeListener) {
		instance.sceneChangeListener = sceneChangeListener;
	}
	
	public static int getLastSceneId() {
		return instance.lastSceneId;
	}
	
	public static BaseScene getScene2(int sceneId) {
		return instance.scenes.get(sceneId);
	}
	
	public static void switchToScene(BaseScene scene) {
		switchScene(scene, false, null);
	}
	
	/**
	 * Returns null without throwing before initialize() or when the game or its engine is not yet
	 * available; the last two cases are logged.
	 */
	public static BaseScene getCurrentScene2() {
		BaseScene result = null;
		if (instance != null) {
			if (instance.game == null) {
				DebugLog.logInfo("SceneManager::getCurrentScene() - mInstance.mGame == null");
			} else if (instance.game.getEngine() == null) {
				DebugLog.logInfo("SceneManager::getCurrentScene() - mInstance.mGame.getEngine() == null");
			} else {
				result = (BaseScene) instance.game.getEngine().getScene();
			}
		}
		
		return result;
	}
	
	/**
	 * The id must be registered: getScene2 returns null for unknown ids and the equals call then
	 * throws.
	 */
	public static boolean isCurrentScene(int id) {
		return getScene2(id).equals(instance.game.getEngine().getScene());
	}
	
	/**
	 * Example: a main scene with a pause child that has a confirm child gives the confirm scene;
	 * with no child scene it gives the main scene.
	 */
	public static BaseScene getTopScene() {
		if (instance != null) {
			BaseScene topScene = (BaseScene) ((BaseScene) instance.game.getEngine().getScene()).getChildScene();
			BaseScene prevScene;
			while (topScene != null) {
				prevScene = topScene;
				topScene = (BaseScene) prevScene.getChildScene();
				if (topScene == null) {
					return prevScene;
				}
			}
			
			return (BaseScene) instance.game.getEngine().getScene();
		} 
		
		return null;
	}
	
	public static void setLastSceneId(int sceneId) {
		instance.lastSceneId = sceneId;
	}
	
	/**
	 * Creates and installs a HUD on the camera when none is set, so later calls return that same
	 * HUD.
	 */
	public static HUD getHud() {
		HUD hud = instance.game.getEngine().getCamera().getHUD();
		if (hud == null) {
			hud = new HUD();
			instance.game.getEngine().getCamera().setHUD(hud);
		}
		
		return hud;
	}
	
	public static void showSceneById(int sceneId) {
		switchSceneById(sceneId, false, null);
	}
	
	/**
	 * Stores the current scene's id as the last scene, not the argument; the argument only goes to
	 * the listener.
	 */
	public static void updateLastSceneId(int sceneId) {
		if (instance != null) {
			BaseScene currentScene = (BaseScene) instance.game.getEngine().getScene();
			instance.lastSceneId = currentScene.getSceneId();
			if (instance.sceneChangeListener != null) {
				instance.sceneChangeListener.onChangeScene(sceneId);
			}
		}
	}
	
	public interface SceneChangeListener {
		void onChangeScene(int sceneId);
	}
}
