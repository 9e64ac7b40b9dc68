/*
 * Click handler that finds the LeaderboardDialog and, if one exists, fills it from the host's
 * reward leaderboard and shows it over the host. fetchLeaderboard gets true only until the first
 * showing, after which leaderboardShown stays true.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.ui.PressableSprite;

class PlayRewardListener implements PressableSprite.ClickListener {
	final DialogHost.HostItemB owner;

	PlayRewardListener(final DialogHost.HostItemB item) {
		this.owner = item;
	}

	@Override
	public void onClick(PressableSprite pPressedSprite) {
		LeaderboardDialog lb = SceneManager.findSceneByClass(LeaderboardDialog.class);
		if (lb != null) {
			lb.setData(owner.host.reward.fetchLeaderboard(!owner.host.leaderboardShown)).showScene(owner.host);
			owner.host.leaderboardShown = true;
		}
	}
}
