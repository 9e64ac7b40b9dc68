package com.zensarel.game.fw.quest;

/**
 * Simple quest does not have multiple goals.
 * 
 * @param <C>
 *          type of countable
 * @param <R>
 *          type of reward
 */
public abstract class SimpleQuest<C extends Countable, R extends Reward> extends BaseQuest<C, R> {

  public SimpleQuest(int id) {
    super(id);
  }

  /**
   * Ignores the index and always passes 0, so every index yields the same single quest.
   */
  @Override
  public BaseQuest<C, R> getQuest(int i) {
    return super.getQuest(0);
  }
}
