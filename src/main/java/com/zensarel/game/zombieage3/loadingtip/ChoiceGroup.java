/*
 * Persists a player's choice among quest rewards as three children: the chosen index (0), the
 * pending reward (1) and a done flag (2). The live Quest is not saved itself; save copies its
 * reward into pendingAction. loadData rebuilds the Quest from the reward table at the saved index
 * and restores it from that copy.
 */
package com.zensarel.game.zombieage3.loadingtip;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.data.BooleanValue;
import com.zensarel.game.fw.data.GroupValue;
import com.zensarel.game.fw.data.ScrambledIntValue;
import com.zensarel.game.zombieage3.quest.Quest;
import com.zensarel.game.zombieage3.utils.RewardTable;

public class ChoiceGroup extends GroupValue {
	private ScrambledIntValue selectedIndex = addChild(new ScrambledIntValue(0));
	private RewardGroup pendingAction = addChild(new RewardGroup(1));
	private BooleanValue doneFlag = addChild(new BooleanValue(2));
	private Quest data;
	
	public ChoiceGroup(int id) {
		super(id);
	}

	public ChoiceGroup setSelectedIndex(int index) {
		selectedIndex.setValue(index);
		// The index is saved on its own at once so loadData can find the choice later.
		selectedIndex.save();
		return this;
	}
	
	public ChoiceGroup setData(Quest data) {
		this.data = data;
		return this;
	}

	public Quest getData() {
		return data;
	}
	
	public Quest loadData(Array<RewardTable> rewards) {
		// The saved index must lie within rewards; libGDX Array.get throws for an index at or past
		// its size.
		setData(rewards.get(selectedIndex.getValue()).getOwner());
		data.loadFrom(pendingAction);
		
		return data;
	}
	
	@Override
	public void save() {
		if (data != null) {
			pendingAction.loadReward(data);
		}
		
		super.save();
	}

	public boolean isDone() {
		return doneFlag.getValue();
	}
	
	public void complete() {
		pendingAction.clearReward();
		doneFlag.setValue(true);
		save();
	}

	public ChoiceGroup reset() {
		doneFlag.setValue(false);
		doneFlag.save();
		return this;
	}
	
}
