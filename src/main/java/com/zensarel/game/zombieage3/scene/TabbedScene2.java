/*
 * Abstract base for scenes that share five tabs (hero, guns, bike, boosts and backup), each with a
 * number badge. initViews creates the tabs and badges, and enterScene refreshes the boost and
 * backup badge counts before passing control to TabbedScene.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.hud.NumberBadge;
import com.zensarel.game.zombieage3.hud.TabButton;

import org.andengine.opengl.font.IFont;
import org.andengine.util.call.Callback;

public abstract class TabbedScene2 extends TabbedScene
{

	protected TabButton bikeTab;
	protected TabButton heroTab;
	protected TabButton gunTab;
	protected TabButton boostTab;
	protected TabButton backupTab;

	public TabbedScene2(int id)
	{
		super(id);
	}

	@Override
	public void enterScene(boolean popupAttached, final Callback<Void> callback)
	{

		// The boost badge shows the board's available count; it is skipped when the scene id is
		// 47, the number initViews passes to addTab for boostTab.
		if (getSceneId() != 47)
		{
			boostTab.updateBadge(GameSession.getInstance().getBoard().countAvailable());
		}

		// The backup badge shows the backup group's count, except when the scene id is 23, the
		// number given to backupTab's addTab.
		if (getSceneId() != 23)
		{
			backupTab.updateBadge(GameSession.getInstance()
					.getDataManager()
					.getBackUpGroup()
					.getCount());
		}

		super.enterScene(popupAttached, callback);
	}

	/**
	 * Declared final, so subclasses cannot change the tab set; each tab's third addTab argument is
	 * the same kind of number that enterScene compares with the scene id.
	 */
	@Override
	protected final void initViews()
	{
		IFont regularFont = FontCache.getFont("font40.fnt");
		heroTab = addTab("tab_hero", "tab_hero_inactive", 50);
		gunTab = addTab("tab_guns", "tab_guns_inactive", 46);
		bikeTab = addTab("tab_bike", "tab_bike_inactive", 86);
		boostTab = addTab("tab_boosts", "tab_boosts_inactive", 47);
		backupTab = addTab("tab_backup", "tab_backup_inactive", 23);

		heroTab.attachBadge(NumberBadge.create("notification.png", regularFont, 0, this));
		gunTab.attachBadge(NumberBadge.create("notification.png", regularFont, 0, this));
		boostTab.attachBadge(NumberBadge.create("notification.png", regularFont, 0, this));
		backupTab.attachBadge(NumberBadge.create("notification.png", regularFont, 0, this));
		bikeTab.attachBadge(NumberBadge.create("notification.png", regularFont, 0, this));
	}
}
