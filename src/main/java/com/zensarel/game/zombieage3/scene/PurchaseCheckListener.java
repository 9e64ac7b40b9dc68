/*
 * Click handler that calls proceed() on the host only when the energy manager reports enough
 * energy. Otherwise it finds the NoEnergyPopup and, if one exists, shows it through
 * showSceneWithCallback with the host, false and null.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.zombieage3.gameplay.GameSession;

class PurchaseCheckListener implements PressableSprite.ClickListener {
	final DialogHost owner;

	PurchaseCheckListener(final com.zensarel.game.zombieage3.scene.DialogHost host) {
		this.owner = host;
	}

	@Override
	public void onClick(PressableSprite pPressedSprite) {
		if (GameSession.getInstance().getDataManager().getEnergyData().getEnergyManager().isEnough()) {
			owner.proceed();
		} else {
			NoEnergyPopup popup = SceneManager.findSceneByClass(NoEnergyPopup.class);
			if (popup != null) {
				popup.showSceneWithCallback(owner, false, null);
			}
		}
	}
}
