/*
 * Moves from one tabbed scene to another when a tab is clicked. Clicking the current scene's own
 * tab does nothing. Otherwise the target scene gets this scene's transition, lastTag records the
 * scene the switch came from, and the target's shop or team view preselects the current gun, no
 * boost, the hero for getTimerAValue or the selected bike. tabSwitching is true only while
 * switchToScene runs.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.Hero;

class TabClickCallback implements PressableSprite.ClickListener {
	
	final TabbedScene scene;
	
	/**
	 * Scene id of the tab's target; addTab passes the same value as the tab's tag.
	 */
	private final int tabId;

	TabClickCallback(TabbedScene tabbedScene, int tabId) {
		this.scene = tabbedScene;
		this.tabId = tabId;
	}

	@Override
	public void onClick(PressableSprite pSprite) {
		if (tabId != scene.getSceneId()) {
			BaseScene scene2 = SceneManager.getScene2(tabId);
			scene2.setTransition(scene.getTransition());
			TabbedScene.lastTag = scene.getSceneId();

			// preselect the current item in the target scene
			if (tabId == 46) {
				SceneManager.findSceneByClass(ShopWeaponScene.class).suggestGun(GameSession.getInstance().getWeaponBag().getActiveGun(), false);
			} else if (tabId == 47) {
				((ShopBoostsScene) SceneManager.findSceneByClass(ShopBoostsScene.class)).suggestItem(null);
			} else if (tabId == 50) {
				int tag = GameSession.getInstance().getTimerAValue();
				((MyTeamScene) SceneManager.findSceneByClass(MyTeamScene.class)).setWeapon(Hero.findByType(tag), false);
			} else if (tabId == 86) {
				((ShopBikeScene) SceneManager.findSceneByClass(ShopBikeScene.class)).selectBike(GameSession.getInstance().getBikeManager().getSelectedBike(), false);

			}

			TabbedScene.tabSwitching = true;
			SceneManager.switchToScene(scene2);
			TabbedScene.tabSwitching = false;
		}
	}
}
