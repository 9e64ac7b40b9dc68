package com.zensarel.game.fw.quest;

/**
 * A quest is itself a group: its children are the goals it is made of, and it is a child of the
 * QuestGroup of its stage.
 * 
 * @param <C>
 *          type of countable
 * @param <R>
 *          type of reward
 */
public abstract class BaseQuest<C extends Countable, R extends Reward> extends QuestGroup<C, R> implements Trackable {
  public BaseQuest(int id) {
    super(id);
  }

  /**
   * Clears the progress, so the quest can be done again.
   */
  public abstract void reset();

  /**
   * Called when the quest is added to its stage.
   */
  public abstract void onStart();

  public abstract String getStatusText();
}
