/*
 * Ordered reward list of Goal children, kept twice: in the GroupValue children and in a local
 * goals array. Both addChild overrides and load keep the two in step. The add helpers give each
 * new goal the current child count as its id and return this for chaining. The sums, copy,
 * progress check and completion count all walk the local array.
 */
package com.zensarel.game.zombieage3.quest;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.data.GroupValue;
import com.zensarel.game.fw.data.ValueBase;
import com.zensarel.game.fw.quest.Reward;

public class GoalList extends GroupValue implements Reward {

	/**
	 * Goal kinds stored in Goal's type field; only TYPE_COINS and TYPE_ITEMS feed sumCoins and
	 * sumItems.
	 */
	public static final int TYPE_COINS = 0;
	public static final int TYPE_ITEMS = 1;
	public static final int TYPE_KILLS = 2;
	public static final int TYPE_BOOSTS = 3;
	public static final int TYPE_UPGRADES  = 4;
	public static final int TYPE_SHOTS = 5;
	public static final int TYPE_TRAINS = 6;
	
	private Array<Goal> goals;
	
	public GoalList(int id) {
		super(id);
		goals = new Array<>();
	}
	
	public static GoalList create(int id) {
		return new GoalList(id);
	}

	public Array<Goal> getGoals() {
		return goals;
	}
	
	@Override
	public <T extends ValueBase> T addChild(int index, T child) {
		T result = super.addChild(index, child);
		if (index != -1) {
			goals.insert(index, (Goal) child);
		}
		return result;
	}

	@Override
	public <T extends ValueBase> T addChild(T child) {
		T result = null;
		if (child instanceof Goal) {
			goals.add((Goal) child);
			result = super.addChild(child);
		}
		return result;
	}
	
	public GoalList addKind2Goal(int type, int count) {
		return addGoalOf(2, type, count);
	}
	
	/**
	 * The id equals childCount before adding, so in an empty list the first goal gets id 0 and the
	 * next id 1.
	 */
	public GoalList addGoalOf(int kind, int type, int count) {
		addGoal(Goal.create(childCount(), kind, type, count));
		return this;
	}
	
	public GoalList copyGoalsFrom(GoalList other) {
		return copyGoalsFrom(other, other.childCount());
	}
	
	/**
	 * Existing goals are reset first, then the first min(childCount, other size) are overwritten
	 * in place or appended. With three goals here and two in other, goals 0 and 1 are copied and
	 * goal 2 stays as kind 0 with count 0.
	 */
	public GoalList copyGoalsFrom(GoalList other, int childCount) {
		resetAll();
		Array<Goal> othergoals = other.getGoals();
		int count = Math.min(childCount, othergoals.size);
		for (int i = 0; i < count; i++) {
			if (i < goals.size) {
				goals.get(i).copyFrom(othergoals.get(i));
			} else {
				addChild(Goal.createKind0(goals.size, 0).copyFrom(othergoals.get(i)));
			}
		}
		return this;
	}
	
	public GoalList addGoal(Goal goal) {
		addChild(goal);
		return this;
	}
	
	public GoalList addGoals(Goal... goals) {
		for (int i=0; i<goals.length; i++) {
			addChild(goals[i]);
		}
		return this;
	}

	public Goal getGoal(int index) {
		return goals.get(index);
	}

	public GoalList addCoinGoal(int count) {
		return addGoalOf(TYPE_COINS, 0, count);
	}

	@Override
	public void load() {
		super.load();
		// Rebuilds the mirror from the loaded children so getGoal indexes match the stored order.
		goals.clear();
		for (int i = 0, total = childCount(); i < total; i++) {
			goals.add((Goal) children.get(i));
		}
	}

	public GoalList addItemGoal(int count) {
		return addGoalOf(TYPE_ITEMS, 0, count);
	}

	public GoalList addBoostGoal(int count) {
		return addGoalOf(TYPE_BOOSTS, 0, count);
	}

	public GoalList addShotGoal(int count) {
		// Shot, train and upgrade goals put count in the value slot with a count of one, so
		// addShotGoal(5) serializes as "5,5,1".
		return addGoalOf(TYPE_SHOTS, count, 1);
	}
	
	public GoalList addTrainGoal(int count) {
		return addGoalOf(TYPE_TRAINS, count, 1);
	}
	
	public GoalList addUpgradeGoal(int count) {
		return addGoalOf(TYPE_UPGRADES, count, 1);
	}

	public int sumCoins() {
		int sum = 0;
		for (int i = 0; i < goals.size; i++) {
			sum += goals.get(i).getCoins();
		}
		return sum;
	}
	
	public int sumItems() {
		int sum = 0;
		for (int i = 0; i < goals.size; i++) {
			sum += goals.get(i).getItems();
		}
		return sum;
	}

	public GoalList copy() {
		GoalList g = new GoalList(getId());
		Array<Goal> balance = getGoals();
		for (int i = 0; i < balance.size; i++) {
			g.addGoal(Goal.createKind0(i, 0).copyFrom(balance.get(i)));
		}
		return g;
	}
	
	public boolean hasProgress() {
		boolean result = false;
		for (int i = 0; i < goals.size; i++) {
			Goal goal = goals.get(i);
			if (goal != null && goal.getCount() > 0) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	public void resetAll() {
		for (int i = 0; i < goals.size; i++) {
			Goal goal = goals.get(i);
			if (goal != null) {
				goal.reset();
			}
		}
	}

	public int countCompleted() {
		Array<Goal> balance = getGoals();
		int count = 0;
		for (int i=0, size=balance.size; i<size; i++) {
			// Counts goals with a positive count, whatever their kind.
			count = balance.get(i).hasCount() ? count+1 : count;
		}
		return count;
	}
	
}
