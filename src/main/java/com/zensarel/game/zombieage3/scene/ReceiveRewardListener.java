package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.Hero;

class ReceiveRewardListener implements PressableSprite.ClickListener {
	final DialogHost owner;

	ReceiveRewardListener(final com.zensarel.game.zombieage3.scene.DialogHost host) {
		this.owner = host;
	}

	@Override
	public void onClick(PressableSprite pPressedSprite) {
		// An event quest of type 44 (bike riding) opens the bike shop; any other opens the team
		// scene. Both scenes get this host's scene id as their return scene, so closing them comes
		// back here.
		if (owner.reward.getCurrentQuest().getType() == 44) {
			final ShopBikeScene bikeScene = SceneManager.findSceneByClass(ShopBikeScene.class);
			bikeScene.setTransition(owner.getSceneId());
			// Preselects the bike currently chosen in the session.
			bikeScene.selectBike(GameSession.getInstance().getBikeManager().getSelectedBike(), false);
			SceneManager.switchToScene(bikeScene);
		} else {
			final MyTeamScene teamScene = SceneManager.findSceneByClass(MyTeamScene.class);
			// The hero to select is looked up from the session value.
			Hero h = Hero.findByType(GameSession.getInstance().getTimerAValue());
			teamScene.setWeapon(h, false).setTransition(owner.getSceneId());
			SceneManager.switchToScene(teamScene);
		}
	}
}
