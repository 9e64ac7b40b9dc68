/*
 * Abstract tabbed scene with bank, combo and free stuff tabs. initViews adds the tabs, leaving out
 * free stuff on television displays. enterScene refreshes the combo tab and the free stuff badge
 * before the base enterScene runs.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.core.DisplayMode;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.zombieage3.gameplay.FreeOffer;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.hud.NumberBadge;
import com.zensarel.game.zombieage3.hud.TabButton;
import com.zensarel.game.zombieage3.loadingtip.FreeStuffGroup;

import org.andengine.opengl.font.IFont;
import org.andengine.util.call.Callback;

public abstract class ShopTabsDialog extends TabbedScene
{
	private TabButton freeStuffTab;
	private TabButton comboTab;

	public ShopTabsDialog(int sceneId)
	{
		super(sceneId);
	}

	@Override
	public void enterScene(boolean withAnimation, Callback<Void> callback)
	{
		// The combo tab is hidden when there are no combo offers, and layoutTabs then lays the
		// tabs out again.
		boolean isOne = GameSession.getInstance().getDataManager().getComboOffers().getCount() <= 0;
		comboTab.setVisible(!isOne);

		layoutTabs();

		// count the free offers that can still be taken
		if (freeStuffTab != null && getSceneId() != 39)
		{
			FreeStuffGroup group = GameSession.getInstance().getDataManager().getFreeStuffGroup();

			// The last child after refreshSortOrder is left out, so with 5 children only indices 0
			// to 3 are checked.
			final int count = group.refreshSortOrder().childCount() - 1;
			int total = 0;
			for (int i = 0; i < count; i++)
			{
				FreeOffer offer = (FreeOffer) group.getChildAt(i);
				// An offer counts when it is not yet rewarded, is type 0 or has a purchase, and
				// isDone is false.
				boolean v = offer.getType() == 0 || offer.getReward() != null;
				if (!offer.isRewarded() && v && !offer.isDone())
				{
					total++;
				}
			}
			freeStuffTab.updateBadge(total);
		}

		super.enterScene(withAnimation, callback);
	}

	@Override
	protected void initViews()
	{
		addTab("tab_bank", "tab_bank_inactive", 29);
		comboTab = addTab("tab_combo", "tab_combo_inactive", 81);

		if (DisplayMode.isTelevision())
			return;

		freeStuffTab = addTab("tab_freestuff", "tab_freestuff_inactive", 39);

		IFont numberFont = FontCache.getFont("font40.fnt");
		// The badge is created with 0; each enterScene later passes the fresh count to the tab
		// through updateBadge.
		NumberBadge badge = NumberBadge.create("notification.png", numberFont, 0, ShopTabsDialog.this);
		freeStuffTab.attachBadge(badge);
	}

}
