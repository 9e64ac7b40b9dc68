/*
 * Groups GameEventManager entries under a trigger id, with the root entry first in the list, and
 * passes group-wide calls to each entry in list order: reward checks, data reloads, score posting
 * and event fetching. One entry can be marked active, which resets its progress and lets
 * applyToActive route quest progress to it until deactivateAll clears the flag.
 */
package com.zensarel.game.zombieage3.utils;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.fw.data.GroupValue;
import com.zensarel.game.zombieage3.quest.Quest;

import org.andengine.util.call.Callback;

public class ItemGroup extends GroupValue {

	private static final int INDEX_NONE = 0;

	private GameEventManager rootItem;
	private GameEventManager headItem;
	private GameEventManager activeItem;
	private Array<GameEventManager> items;
	private boolean active;

	public ItemGroup(int triggerId, GameEventManager rootItem) {
		super(triggerId);

		this.rootItem = rootItem;

		items = new Array<GameEventManager>();
		items.add(rootItem);

		active = false;
	}

	private GameEventManager addItem(int eventId, String headImage, String otherImage,
			String notifyContent, String wordContent) {
		GameEventManager event = new GameEventManager(eventId, headImage, otherImage, notifyContent,
				wordContent);
		items.add(event);
		return event;
	}

	public GameEventManager getActiveItem() {
		return activeItem;
	}

	public void showAll(final BaseScene pScene, final boolean pAutoCommit) {
		for (int i = 0, size = items.size; i < size; i++) {
			// Stops as soon as the scene has a child scene, whether it was open before the call or
			// opened by an earlier entry's check, so later entries wait for another call.
			if (pScene.hasChildScene()) {
				break;
			}
			items.get(i).checkGlobalReward(pScene, pAutoCommit);
		}
	}

	/**
	 * Expects a non-null entry, since its progress is reset at once; this also re-enables a group
	 * that deactivateAll switched off.
	 */
	public void setActiveItem(GameEventManager activeItem) {
		this.activeItem = activeItem;
		this.activeItem.resetProgress();
		active = true;
	}

	/**
	 * Does nothing before setActiveItem and after deactivateAll; otherwise the progress goes only
	 * to the active entry, and only if that entry is in this group's list.
	 */
	public <T extends Quest> void applyToActive(Class<T> questClass, int pValue) {
		if (activeItem == null || !active) {
			return;
		}

		for (int i = 0, size = items.size; i < size; i++) {
			GameEventManager item = items.get(i);
			if (item == activeItem) {
				item.updateQuestProgress(questClass, pValue);
				break;
			}
		}
	}

	public GameEventManager getHeadItem() {
		return headItem;
	}

	public GameEventManager getRootItem() {
		return rootItem;
	}

	public void refreshAll() {
		for (int i = 0, size = items.size; i < size; i++) {
			items.get(i).onDataLoaded();
		}
	}

	/**
	 * Posts each entry's score with a null callback and a false flag. It then clears the active
	 * flag so applyToActive stops, while activeItem itself stays set.
	 */
	public void deactivateAll() {
		for (int i = 0, size = items.size; i < size; i++) {
			items.get(i).postEventScore((Callback) null, false);
		}

		active = false;
	}

	public void resumeAll() {
		for (int i = 0, size = items.size; i < size; i++) {
			items.get(i).fetchEvent();
		}
	}

}
