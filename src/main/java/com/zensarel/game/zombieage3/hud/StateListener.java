/*
 * Reacts to the start and end of a HUD animation at the beginning of a mission. At the start it
 * shows readySprite, and in bike racing it stops firing. At the end it hides readySprite, moves
 * the current spawner to phase 3, and uses up any selected backup item.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.fw.animation.GameEntity;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.Mission;
import com.zensarel.game.zombieage3.gameplay.UpgradableItem;
import com.zensarel.game.zombieage3.game.MissionManager;
import com.zensarel.game.zombieage3.game.ZombieSpawner;
import com.zensarel.game.zombieage3.loadingtip.BackUpGroup;
import com.zensarel.game.zombieage3.utils.SttInfo;

class StateListener implements GameEntity.AnimationListener {

	final ActiveStateListener owner;
	/**
	 * The mission type passed in when the listener is built; only onStart reads it, and onEnd asks
	 * the spawner again.
	 */
	private final int stage;

	StateListener(ActiveStateListener owner, int stage) {
		this.owner = owner;
		this.stage = stage;
	}

	@Override
	public void onStart(GameEntity baseSprite) {
		owner.screen.readySprite.setVisible(true);
		
		if (GameSession.getInstance().hasUnlockedA()) {
			// The sprite is always made visible, but it stays fully transparent until the player
			// has the unlock.
			owner.screen.readySprite.setAlpha(1);
		} else {
			owner.screen.readySprite.setAlpha(0);
		}
		
		
		// Bike racing ends any firing the listener has in progress as the start animation begins.
		if (Mission.isBikeRacing(stage)) {
			owner.screen.listener.onFireEnd();
		}
	}

	@Override
	public void onFrame(GameEntity baseSprite, int tileIndex) {

	}

	@Override
	public void onEnd(GameEntity baseSprite) {
		owner.screen.readySprite.setVisible(false);
		
		ZombieSpawner spawner = MissionManager.getInstance().getCurrent();
		// Phase 3 is set for every mission type, before the backup check.
		spawner.setPhase(3);
		// Mission type 10 and bike racing are excluded, so a selected backup stays selected for
		// those missions.
		if(spawner.getMissionType() != 10 && !Mission.isBikeRacing(spawner.getMissionType())) {
		
			// upgrade backup
			BackUpGroup backupGr = GameSession.getInstance().getDataManager().getBackUpGroup();
			UpgradableItem selectedBackUp = backupGr.getSelectedBackUp();
			// When a backup is selected, it is upgraded once, the selection is cleared with null,
			// and SttInfo is told that the game has started.
			if(selectedBackUp != null) {
				selectedBackUp.upgrade();
				backupGr.setSelectedIndex(null);
				SttInfo.notifyGameStart();
			}
		}
	}

	@Override
	public void onRepeat(GameEntity baseSprite, int tileIndex) {

	}

}
