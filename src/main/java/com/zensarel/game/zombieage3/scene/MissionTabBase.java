/*
 * Base for the quest, goals and event tab scenes (ids 56, 25 and 60), which share one tab bar with
 * number badges on the goals and event tabs. On each entry it refreshes the event tab's visibility
 * and both badges before the base scene entry runs.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.hud.NumberBadge;
import com.zensarel.game.zombieage3.hud.TabButton;
import com.zensarel.game.zombieage3.utils.GameEventManager;

import org.andengine.opengl.font.IFont;
import org.andengine.util.call.Callback;

public abstract class MissionTabBase extends TabbedScene {

	protected float tabWidth;

	protected TabButton questTab;
	protected TabButton goalsTab;
	protected TabButton eventTab;

	public MissionTabBase(int sceneId) {
		super(sceneId);
	}
	
	@Override
	public void enterScene(boolean forward, Callback<Void> callback) {
		final GameEventManager event = GameSession.getInstance().getItemGroup().getRootItem();
		final boolean availEvent = event.isEventAvailable();
		// The event tab is hidden while isEventAvailable reports true; layoutTabs runs after this
		// so the layout reflects the new visibility.
		eventTab.setVisible(!availEvent);
		layoutTabs();

		// The goals badge is left untouched while the goals scene itself (25) is being entered.
		if (getSceneId() != 25) {
			goalsTab.updateBadge(GameSession.getInstance().getDataManager().getQuests().getTotalValue());
		}

		// The event badge is updated only when the event tab is visible and the event scene (60)
		// is not the one being entered.
		if (getSceneId() != 60 && !availEvent) {
			eventTab.updateBadge(event.getClaimableCount());
		}

		super.enterScene(forward, callback);
	}

	@Override
	protected void initViews() {
		questTab = addTab("tab_quest", "tab_quest_inactive", 56);
		goalsTab = addTab("tab_goals", "tab_goals_inactive", 25);
		eventTab = addTab("tab_event", "tab_event_inactive", 60);

		final IFont font = FontCache.getFont("font40.fnt");
		goalsTab.attachBadge(NumberBadge.create("notification.png", font, 0, this));
		eventTab.attachBadge(NumberBadge.create("notification.png", font, 0, this));

		// Width is (backgroundOffsetY + 4.5 scaled units) / 3, e.g. 300 at scale 1 gives 101.5.
		tabWidth = backgroundOffsetY + 4.5f * RGame.SCALE_FACTOR;
		tabWidth /= 3;
	}

	@Override
	public void back() {
		// Transition 20 goes to scene 10; any other transition id is shown directly.
		if (getTransition() == 20) {
			SceneManager.showSceneById(10);
		} else {
			SceneManager.showSceneById(getTransition());
		}
	}

	/**
	 * Sets the goals badge count to 0.
	 */
	public void clearGoalsBadge() {
		goalsTab.updateBadge(0);
	}
}
