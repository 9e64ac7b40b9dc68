package com.zensarel.game.zombieage3;

import static com.zensarel.game.zombieage3.ShopDriver.field;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.zensarel.game.zombieage3.effects.ZombiePool;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.World;
import com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats;
import com.zensarel.game.zombieage3.hero.BossZombie;
import com.zensarel.game.zombieage3.hero.Hero;
import com.zensarel.game.zombieage3.hero.Zombie;
import com.zensarel.game.zombieage3.hud.GameHud;
import com.zensarel.game.zombieage3.loadingtip.SettingsGroup;
import com.zensarel.game.zombieage3.scene.GameFlagsConfig;
import com.zensarel.game.zombieage3.scene.GameScene;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.IAreaShape;
import org.andengine.entity.text.Text;

/**
 * Plays the first run's tutorial mission in the game scene: touches the HUD controls where the HUD
 * placed them and lets the engine run. The random source is seeded after loading, so a run plays
 * the same way each time.
 */
final class PlayDriver {
	/** The tutorial steps (the saved progress) in the order the tutorial takes them. */
	private static final int[] STEPS = { 0, 1, 2, 3, 5, 6, 4, 7 };

	final Launcher launcher = new Launcher(null);
	GameScene scene;
	GameHud hud;
	Hero hero;
	private long downTime;

	/** Starts the game into the tutorial mission. */
	void start() {
		launcher.start();
		MathUtils.random.setSeed(1);
		scene = (GameScene) launcher.getEngine().getScene();
		hud = scene.getHud();
		hero = scene.getHero();
	}

	/**
	 * Marks the tutorial passed as its end does (and the first helicopter, training and gun tips),
	 * starts the game again on the world map, puts the given boost (-1: none) on the board and
	 * plays the map's first mission: its mission item, then Play in the mission's popup.
	 */
	void startMission(int boost) throws Exception {
		startMission(boost, 0, 0, 0);
	}

	/**
	 * As startMission(boost), but plays the map's mission item (0-2 the slots, 3 the primary
	 * point) with its slot at the given step and tier, as winning the missions before it leaves
	 * the slot.
	 */
	void startMission(int boost, int item, int step, int tier) throws Exception {
		GameSession.getInstance().unlockFirst();
		SettingsGroup unlock = GameSession.getInstance().getUnlockData();
		unlock.setFlag(7, false);
		unlock.setFlag(10, false);
		unlock.setFlag(11, false);
		GameSession.getInstance().save();
		launcher.close();
		launcher.start();
		if (boost >= 0) {
			// A boost bought and put on the board, as the boost shop does.
			GameSession.getInstance().getSlot(boost).upgradeTo(2);
			GameSession.getInstance().getBoard().equipItemInSlot(boost, 0);
		}
		Scene map = launcher.getEngine().getScene();
		for (int i = 0; i < 5 && map.hasChildScene(); i++) {
			launcher.key(KeyEvent.KEYCODE_BACK);
		}
		if (item < 3) {
			World.getInstance().getMissions()[item].slot = step;
			World.getInstance().getMissions()[item].tier = tier;
		}
		int child = 0;
		for (int n = 0; !(map.getChildByIndex(child) instanceof GameFlagsConfig.MissionItem) || n++ < item;) {
			child++;
		}
		tap(map.getChildByIndex(child));
		idle(1.5f);
		tap((IAreaShape) field(map.getChildScene(), "secondaryButton"));
		for (long end = System.currentTimeMillis() + 60000; !(launcher.getEngine().getScene() instanceof GameScene);) {
			assertTrue("mission loading", System.currentTimeMillis() < end);
			launcher.idle(16);
			Thread.yield();
		}
		MathUtils.random.setSeed(1);
		scene = (GameScene) launcher.getEngine().getScene();
		hud = scene.getHud();
		hero = scene.getHero();
		// The level intro, then the mission box tip, which holds the controls for its 4 s.
		idle(3);
		waitFor(() -> hud.isJoystickEnabled() && (Boolean) field(hud, "controlsEnabled"), 10);
	}

	/** The tutorial step saved so far. */
	static int step() {
		return GameSession.getInstance().getUnlockData().getTutorialProgress().getValue();
	}

	/**
	 * Plays the tutorial as its tips ask until it has saved the given step: the stick pushed right,
	 * fire, the melee button, the weapon panel, fire again (the first zombie comes), the zombie
	 * killed.
	 */
	void playTutorialTo(int target) throws Exception {
		int i = 0;
		while (STEPS[i] != step()) {
			i++;
		}
		for (i++; STEPS[i - 1] != target; i++) {
			final int next = STEPS[i];
			if (next == 2) {
				press("moveStick", 40, 0);
				release("moveStick");
			} else if (next == 3 || next == 4) {
				tap("fireButton");
			} else if (next == 5) {
				tap("attackButton");
			} else if (next == 6) {
				tap("weaponPanel");
			} else if (next == 7) {
				waitFor(() -> nearestZombie() != null && nearestZombie().getX() - hero.getX() < 60, 30);
				while (step() != 7) {
					tap("attackButton");
					idle(1);
				}
			}
			waitFor(() -> step() == next, 15);
			idle(0.5f);
		}
	}

	/** A finger down on the HUD control's centre, moved by dx, dy and held a second. */
	void press(String control, float dx, float dy) {
		press(control, dx, dy, 1);
	}

	/** A finger down on the HUD control's centre, moved by dx, dy and held the given seconds. */
	void press(String control, float dx, float dy, float seconds) {
		float[] at = centre(control);
		touch(MotionEvent.ACTION_DOWN, at[0], at[1]);
		touch(MotionEvent.ACTION_MOVE, at[0] + dx, at[1] + dy);
		idle(seconds);
	}

	/**
	 * Pushes the stick toward the point (scene coordinates) in short strokes until the condition
	 * holds, for at most the given engine seconds.
	 */
	void walkTo(Callable<float[]> point, Callable<Boolean> done, float seconds) throws Exception {
		for (float t = 0; !done.call(); t += 0.25f) {
			assertTrue("walked " + seconds + " s", t < seconds);
			float dx = point.call()[0] - hero.getX();
			float dy = point.call()[1] - hero.getY();
			float length = Math.max(1, (float) Math.hypot(dx, dy));
			press("moveStick", dx / length * 40, dy / length * 40, 0.25f);
			release("moveStick");
		}
	}

	/** A quarter-second stroke of the stick toward the point, or a quarter second's wait within 8 px of it. */
	void stepToward(float x, float y) {
		float dx = x - hero.getX();
		float dy = y - hero.getY();
		float length = (float) Math.hypot(dx, dy);
		if (length > 8) {
			press("moveStick", dx / length * 40, dy / length * 40, 0.25f);
			release("moveStick");
		} else {
			idle(0.25f);
		}
	}

	/** Every living zombie but the bosses takes a killing melee hit, as the hero's swing deals it. */
	static void killZombies() {
		for (Zombie zombie : new Array<>(ZombiePool.getInstance().getLiveZombies())) {
			if (!(zombie instanceof BossZombie)) {
				zombie.takeMeleeHit(100000, 1, 1, false);
			}
		}
	}

	void release(String control) {
		float[] at = centre(control);
		touch(MotionEvent.ACTION_UP, at[0], at[1]);
	}

	/** A finger down and up on the HUD control's centre. */
	void tap(String control) {
		press(control, 0, 0);
		release(control);
	}

	void tap(IEntity entity) {
		float[] at = centre((IAreaShape) entity);
		launcher.tap(at[0], at[1]);
	}

	private float[] centre(String control) {
		return centre((IAreaShape) field(hud, control));
	}

	/** The entity's centre in camera screen coordinates (the HUD follows the camera). */
	private float[] centre(IAreaShape shape) {
		float[] at = shape.convertLocalToSceneCoordinates(shape.getWidth() * 0.5f, shape.getHeight() * 0.5f);
		Camera camera = launcher.getEngine().getCamera();
		return new float[] { at[0] - camera.getXMin(), at[1] - camera.getYMin() };
	}

	private void touch(int action, float x, float y) {
		Camera camera = launcher.getEngine().getCamera();
		if (action == MotionEvent.ACTION_DOWN) {
			downTime = SystemClock.uptimeMillis();
		}
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action,
				x / camera.getWidth() * camera.getSurfaceWidth(), y / camera.getHeight() * camera.getSurfaceHeight(), 0);
		launcher.getActivity().getView().dispatchTouchEvent(event);
		event.recycle();
		launcher.idle(32);
	}

	void idle(float seconds) {
		launcher.idle((long) (seconds * 1000));
	}

	/** Runs the engine until the condition holds, for at most the given engine seconds. */
	void waitFor(Callable<Boolean> condition, float seconds) throws Exception {
		for (float t = 0; !condition.call(); t += 0.1f) {
			assertTrue("waited " + seconds + " s", t < seconds);
			idle(0.1f);
		}
	}

	/** The hero's health as the HUD shows it. */
	int shownHealth() {
		return Integer.parseInt(((Text) field(hud, "healthText")).getText().toString());
	}

	static WeaponStats gun() {
		return GameSession.getInstance().getWeaponBag().getCurrentGun();
	}

	/** The living zombie nearest the hero, or null. */
	Zombie nearestZombie() {
		Zombie nearest = null;
		for (Zombie zombie : ZombiePool.getInstance().getLiveZombies()) {
			if (nearest == null || Math.abs(zombie.getX() - hero.getX()) < Math.abs(nearest.getX() - hero.getX())) {
				nearest = zombie;
			}
		}
		return nearest;
	}
}
