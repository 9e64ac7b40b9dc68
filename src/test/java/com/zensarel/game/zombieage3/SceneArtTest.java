package com.zensarel.game.zombieage3;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Hashtable;

import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.server.GameServerStandIn;
import com.zensarel.game.zombieage3.scene.BaseGameScene;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Every scene MainActivity registers opens from the main menu as the game shows it (a full screen
 * by a scene switch, a pop-up over the map) with an image of its own size in each sprite it shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Launcher.QUALIFIERS)
public class SceneArtTest {
	private final MenuDriver driver = new MenuDriver();

	@Before
	public void setUp() throws Exception {
		GameServerStandIn.start(GameServerStandIn.DEFAULT_PORT);
	}

	@After
	public void tearDown() {
		driver.launcher.close();
		GameServerStandIn.stop();
	}

	@Test
	public void everyRegisteredSceneOpensWithItsImages() {
		driver.startAtMap();
		driver.closePopups();
		BaseScene map = driver.shown();
		Hashtable<Integer, BaseScene> registered = ShopDriver.field(SceneManager.getInstance(), "scenes");
		for (BaseScene scene : new ArrayList<BaseScene>(registered.values())) {
			int id = scene.getSceneId();
			// The splash, loading and game scenes open only on the start and a mission's way.
			if (scene == map || id == 0 || id == 10 || id == 26 || id == 45) {
				continue;
			}
			if (scene instanceof BaseGameScene) {
				SceneManager.switchToScene(scene.setTransition(map.getSceneId()));
			} else {
				scene.showScene(map);
			}
			driver.idle(1);
			assertSame(scene, driver.top());
			for (Scene shown = driver.shown(); shown != null; shown = shown.getChildScene()) {
				assertImages(scene.getClass().getSimpleName(), shown);
			}
			SceneManager.switchToScene(map);
			map.clearChildScene();
		}
	}

	private static void assertImages(String where, IEntity entity) {
		for (int i = 0; i < entity.getChildCount(); i++) {
			IEntity child = entity.getChildByIndex(i);
			if (child.isVisible()) {
				if (child instanceof Sprite) {
					ITextureRegion region = ((Sprite) child).getTextureRegion();
					assertNotNull(where, region);
					assertTrue(where, region.getWidth() > 1 && region.getHeight() > 1);
				}
				assertImages(where, child);
			}
		}
	}
}
