package com.zensarel.game.zombieage3;

import java.lang.reflect.Field;

import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.ui.SelectionBar;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.IAreaShape;

import android.view.KeyEvent;

/**
 * Takes the shop tests to the main menu as a player gets there, and finds and taps what a scene shows.
 */
final class ShopDriver {
	private ShopDriver() {
	}

	/**
	 * First run, then what the tutorials' ends save (MenuDriver.passTutorial), a restart into the map (17),
	 * its intro, and back on the pop-ups it opens on entry (daily login, promotions).
	 */
	static void toMainMenu(Launcher launcher) {
		launcher.start();
		MenuDriver.passTutorial();
		GameSession.getInstance().save();
		launcher.command(new String[] { "restart" });
		launcher.idle(9000);
		closePopups(launcher);
	}

	/**
	 * The player reaches the next rank as playing takes him there: each quest of the rank reaches its
	 * target (the progress play reports), then the rank's reward is claimed as the quest screen does.
	 */
	static void rankUp() {
		com.zensarel.game.zombieage3.quest.QuestManager quests = GameSession.getInstance().getDataManager().getTutorialState();
		for (int i = 0; i < quests.getQuestGroup().childCount(); i++) {
			com.zensarel.game.zombieage3.quest.Quest quest = (com.zensarel.game.zombieage3.quest.Quest) quests.getQuestGroup().getQuest(i);
			quest.setProgress(quest.getTarget());
		}
		if (!quests.tryClaim()) {
			throw new AssertionError("rank not claimed");
		}
	}

	/** Back on each pop-up over the shown scene. */
	static void closePopups(Launcher launcher) {
		for (int i = 0; i < 5 && launcher.getEngine().getScene().hasChildScene(); i++) {
			launcher.key(KeyEvent.KEYCODE_BACK);
			launcher.idle(1000);
		}
	}

	static BaseScene shown(Launcher launcher) {
		Scene scene = launcher.getEngine().getScene();
		while (scene.hasChildScene()) {
			scene = scene.getChildScene();
		}
		return (BaseScene) scene;
	}

	/** A finger on the middle of the entity, as a player taps what is shown. */
	static void tapOn(Launcher launcher, IEntity entity) {
		float[] at = middle(entity);
		launcher.tap(at[0], at[1]);
		launcher.idle(1000);
	}

	/**
	 * A finger put on the middle of the entity and moved by dx, dy over half a second, as a player
	 * scrolls a list.
	 */
	static void drag(Launcher launcher, IEntity entity, float dx, float dy) {
		float[] at = middle(entity);
		org.andengine.engine.camera.Camera camera = launcher.getEngine().getCamera();
		float sx = camera.getSurfaceWidth() / camera.getWidth();
		float sy = camera.getSurfaceHeight() / camera.getHeight();
		long down = android.os.SystemClock.uptimeMillis();
		int steps = 10;
		for (int i = 0; i <= steps + 1; i++) {
			int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN
					: i > steps ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
			float f = Math.min(i, steps) / (float) steps;
			android.view.MotionEvent event = android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(),
					action, (at[0] + dx * f) * sx, (at[1] + dy * f) * sy, 0);
			launcher.getActivity().getView().dispatchTouchEvent(event);
			event.recycle();
			launcher.idle(48);
		}
		launcher.idle(1000);
	}

	/**
	 * Scrolls the list up (a finger moving up on it), or a row of cards left when the card is beyond
	 * the screen's right edge, until the card is on the screen.
	 */
	static void scrollTo(Launcher launcher, IEntity list, IEntity card) {
		// The list's touch area is its first shape.
		IEntity area = find(list, IAreaShape.class);
		boolean row = middle(card)[0] >= com.zensarel.game.fw.activity.RGame.CAMERA_WIDTH;
		for (int i = 0; i < 10 && !onScreen(card); i++) {
			drag(launcher, area, row ? -60 : 0, row ? 0 : -60);
		}
	}

	/** The middle of a shape or card in scene coordinates. */
	private static float[] middle(IEntity entity) {
		if (entity instanceof SelectionBar) {
			SelectionBar card = (SelectionBar) entity;
			return entity.convertLocalToSceneCoordinates(card.getBoundsWidth() * 0.5f, card.getBoundsHeight() * 0.5f);
		}
		IAreaShape shape = (IAreaShape) entity;
		return entity.convertLocalToSceneCoordinates(shape.getWidth() * 0.5f, shape.getHeight() * 0.5f);
	}

	/** A field of the game's object (the scenes keep their buttons in fields). */
	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name + " in " + owner.getClass());
	}

	/** The texts of the visible Text entities under root. */
	static java.util.List<String> texts(IEntity root) {
		java.util.List<String> texts = new java.util.ArrayList<String>();
		for (int i = 0; i < root.getChildCount(); i++) {
			IEntity child = root.getChildByIndex(i);
			if (child.isVisible()) {
				if (child instanceof org.andengine.entity.text.Text) {
					texts.add(((org.andengine.entity.text.Text) child).getText().toString());
				}
				texts.addAll(texts(child));
			}
		}
		return texts;
	}

	/** The first visible entity of the type under root, depth first, or null. */
	static <T> T find(IEntity root, Class<T> type) {
		java.util.List<T> all = findAll(root, type);
		return all.isEmpty() ? null : all.get(0);
	}

	/** The visible entities of the type under root, depth first. */
	static <T> java.util.List<T> findAll(IEntity root, Class<T> type) {
		java.util.List<T> found = new java.util.ArrayList<T>();
		for (int i = 0; i < root.getChildCount(); i++) {
			IEntity child = root.getChildByIndex(i);
			if (child.isVisible()) {
				if (type.isInstance(child)) {
					found.add(type.cast(child));
				}
				found.addAll(findAll(child, type));
			}
		}
		return found;
	}

	/** The tab of a tabbed scene that opens the scene of the id. */
	static IEntity tab(Scene scene, int sceneId) {
		for (com.zensarel.game.zombieage3.hud.TabButton tab : findAll(scene, com.zensarel.game.zombieage3.hud.TabButton.class)) {
			if (tab.getTag() == sceneId) {
				return tab;
			}
		}
		throw new AssertionError("no tab " + sceneId);
	}

	/** Whether the middle of the entity is on the camera's screen. */
	static boolean onScreen(IEntity entity) {
		float[] at = middle(entity);
		return at[0] > 0 && at[0] < com.zensarel.game.fw.activity.RGame.CAMERA_WIDTH && at[1] > 0
				&& at[1] < com.zensarel.game.fw.activity.RGame.CAMERA_HEIGHT;
	}
}
