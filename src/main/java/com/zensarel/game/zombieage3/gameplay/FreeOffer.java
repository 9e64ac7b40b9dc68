package com.zensarel.game.zombieage3.gameplay;

import android.content.pm.PackageManager;

import com.zensarel.game.framework.ads.AdManager;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.data.BooleanValue;
import com.zensarel.game.fw.data.GroupValue;
import com.zensarel.game.zombieage3.quest.Goal;
import com.zensarel.game.zombieage3.utils.EventTracking;

import org.andengine.util.call.Callback;

/**
 * One entry of the free-stuff list (FreeStuffGroup), saved under its offer id. Type 0 opens
 * rewarded content through its callback, type 1 opens a page link (like or rate) and type 2 opens
 * the store page of an app to install. A link or install offer becomes done when the player comes
 * back to the game (FreeStuffGroup.checkCurrentItem runs checkPurchase on the offer last opened); an
 * install offer only once the app is installed. Its reward, if any, is granted once.
 */
public class FreeOffer extends GroupValue {
	public static final int TYPE_REWARDED_CONTENT = 0;
	public static final int TYPE_LINK = 1;
	public static final int TYPE_INSTALL = 2;

	private String name;
	private String label;
	private String icon;
	private int type;
	private Goal reward;
	private String link;
	private String packageName;
	private Callback<FreeOffer> onSelect;
	private String image;
	private String pressedImage;
	private String doneImage;
	private boolean hidden;

	private BooleanValue done;
	private BooleanValue rewarded;

	private FreeOffer(int id) {
		super(id);
		done = addChild(new BooleanValue(0, false));
		rewarded = addChild(new BooleanValue(1, false));
	}

	@SuppressWarnings("unchecked")
	public static FreeOffer create(int id, String name, String label, String icon, int type, Goal reward,
			String link, String packageName, Callback onSelect, String image, String pressedImage,
			String doneImage, boolean hidden) {
		FreeOffer offer = new FreeOffer(id);
		offer.name = name;
		offer.label = label;
		offer.icon = icon;
		offer.type = type;
		offer.reward = reward;
		offer.link = link;
		offer.packageName = packageName;
		offer.onSelect = onSelect;
		offer.image = image;
		offer.pressedImage = pressedImage;
		offer.doneImage = doneImage;
		offer.hidden = hidden;
		return offer;
	}

	/**
	 * Runs the offer's callback, or opens its link or store page and remembers the offer so that
	 * the return to the game checks it. False when there is nothing to open.
	 */
	public boolean activate() {
		if (onSelect != null) {
			onSelect.onCallback(this);
			return true;
		}
		String target = type == TYPE_INSTALL && packageName != null ? AdManager.buildMarketUrl(packageName) : link;
		if (target == null) {
			return false;
		}
		GameSession.getInstance().getDataManager().getPlayerProfile().setCurrentItem(this);
		RGame.getContext().gotoLink(target);
		return true;
	}

	/**
	 * Marks the offer done and grants its reward once. An install offer waits until its app is
	 * installed. True when this call changed the offer.
	 */
	public boolean checkPurchase() {
		if (done.getValue() || (type == TYPE_INSTALL && !isInstalled())) {
			return false;
		}
		done.setValue(true);
		if (reward != null && !rewarded.getValue()) {
			rewarded.setValue(true);
			GameSession.getInstance().applyGoal(reward, false);
			EventTracking.onStuffCollected(this);
		}
		saveAndCommit();
		return true;
	}

	private boolean isInstalled() {
		try {
			RGame.getContext().getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Done, or for an install offer its app already on the device.
	 */
	public boolean isDone() {
		return done.getValue() || (type == TYPE_INSTALL && packageName != null && isInstalled());
	}

	public boolean isRewarded() {
		return rewarded.getValue();
	}

	public boolean isHidden() {
		return hidden;
	}

	public int getType() {
		return type;
	}

	public Goal getReward() {
		return reward;
	}

	public String getName() {
		return name;
	}

	public String getLabel() {
		return label;
	}

	/** The avatar image. */
	public String getSubtitle() {
		return icon;
	}

	public String getPrimaryImage() {
		return image;
	}

	public String getSecondaryImage() {
		return pressedImage;
	}

	public String getStateImage() {
		return doneImage;
	}
}
