/*
 * A value group whose children are quests, with a reward and a stage number kept as plain fields
 * beside them. The finished count, percentage and progress text are all computed from each child's
 * isFinished. activateAll and resetAll walk the children and skip null entries.
 */
package com.zensarel.game.fw.quest;

import com.zensarel.game.fw.data.GroupValue;

public class QuestGroup<C extends Countable, R extends Reward> extends GroupValue {

  private R mReward;
  /**
   * Defaults to 1 until setStage is called; getStage returns this value.
   */
  private int mStage = 1;

  protected QuestGroup(int id) {
    super(id);
  }

  public void resetAll() {
    int n = childCount();

    for (int i = 0; i < n; i++) {
      BaseQuest<C, R> quest = getQuest(i);
      if (quest != null) {
        quest.reset();
      }
    }

    // A single save covers the whole group after every quest is reset.
    save();
  }

  public int getStage() {
    return mStage;
  }

  public void setReward(R reward) {
    mReward = reward;
  }

  public void setStage(int stage) {
    mStage = stage;
  }

  public BaseQuest<C, R> getQuest(int index) {
    return (BaseQuest<C, R>) getChildAt(index);
  }

  public R getReward() {
    return mReward;
  }

  /**
   * Get number of finished quests
   */
  public int countFinished() {
    int n = childCount();
    int count = 0;

    for (int i = 0; i < n; i++) {
      if (getQuest(i).isFinished()) {
        count++;
      }
    }

    return count;
  }

  /**
   * An empty group counts as all finished.
   */
  public boolean isAllFinished() {
    int n = childCount();

    for (int i = 0; i < n; i++) {
      if (!getQuest(i).isFinished()) {
        return false;
      }
    }

    return true;
  }

  public int getPercent() {
    // Example: 2 of 3 finished gives 66, truncated. With no children, 0f/0 is NaN, which the int
    // cast turns into 0.
    int val = (int) (countFinished() * 100f / childCount());
    if (val < 0) {
      val = 0;
    }

    if (val > 100) {
      val = 100;
    }

    return val;
  }

  public String getProgressText() {
    int v = countFinished();
    return v + "/" + childCount();
  }

  public void activateAll() {
    int n = childCount();

    for (int i = 0; i < n; i++) {
      BaseQuest<C, R> quest = getQuest(i);
      if (quest != null && !quest.isFinished()) {
        quest.activate();
      }
    }
  }
}
