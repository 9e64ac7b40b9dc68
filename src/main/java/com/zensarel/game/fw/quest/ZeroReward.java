/*
 * A reward that reports zero for both amount and bonus.
 */
package com.zensarel.game.fw.quest;

public class ZeroReward implements Reward {

  public int getAmount() {
    return 0;
  }

  public int getBonus() {
    return 0;
  }
}
