package com.zensarel.game.zombieage3;

import static com.zensarel.game.zombieage3.ShopDriver.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import android.view.KeyEvent;

import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.loadingtip.SettingsGroup;

import org.andengine.entity.IEntity;
import org.andengine.entity.shape.IAreaShape;

/**
 * Drives the started game for the menu tests: passes the tutorial as the tutorial's own steps
 * mark it, taps entities at their centre and reads the scenes the game shows.
 */
final class MenuDriver {
	/** Time after each tap or key for popups to finish their show animation (0.3 s). */
	private static final long SETTLE_MILLIS = 400;

	final Launcher launcher = new Launcher(null);

	/**
	 * Starts the game, marks the tutorial passed and starts it again, so the start shows the world
	 * map (17) with the popups it opens on entry.
	 */
	void startAtMap() {
		launcher.start();
		passTutorial();
		launcher.close();
		launcher.start();
		assertEquals(17, shown().getSceneId());
	}

	/**
	 * The flags the tutorial clears as it goes: the tutorial mission won (ResultListener), the
	 * helicopter gone (Helicopter.flyAway), the first training (TrainHeroScene) and the first gun
	 * equipped (EquipGunDialog).
	 */
	static void passTutorial() {
		GameSession.getInstance().unlockFirst();
		SettingsGroup unlock = GameSession.getInstance().getUnlockData();
		unlock.setFlag(7, false);
		unlock.setFlag(10, false);
		unlock.setFlag(11, false);
	}

	/** Closes the popups over the shown scene with the back key. */
	void closePopups() {
		for (int i = 0; i < 5 && shown().hasChildScene(); i++) {
			back();
		}
		assertTrue(!shown().hasChildScene());
	}

	/** The scene the engine shows. */
	BaseScene shown() {
		return (BaseScene) launcher.getEngine().getScene();
	}

	/** The innermost child scene of the shown scene, or the shown scene. */
	BaseScene top() {
		return ShopDriver.shown(launcher);
	}

	static <T extends BaseScene> T scene(Class<T> type) {
		return SceneManager.findSceneByClass(type);
	}

	/** A finger down and up at the centre of the entity; then the show animations run. */
	void tap(IEntity entity) {
		IAreaShape shape = (IAreaShape) entity;
		float[] at = entity.convertLocalToSceneCoordinates(shape.getWidth() * 0.5f, shape.getHeight() * 0.5f);
		launcher.tap(at[0], at[1]);
		launcher.idle(SETTLE_MILLIS);
	}

	void tap(Object owner, String field) {
		tap((IEntity) field(owner, field));
	}

	void back() {
		key(KeyEvent.KEYCODE_BACK);
	}

	void key(int code) {
		launcher.key(code);
		launcher.idle(SETTLE_MILLIS);
	}

	void idle(float seconds) {
		launcher.idle((long) (seconds * 1000));
	}

	/** Runs the engine until the condition holds, for at most 30 s of real time (server replies). */
	void waitFor(Callable<Boolean> condition) throws Exception {
		launcher.await(condition, 30);
	}
}
