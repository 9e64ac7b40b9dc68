/*
 * A countable that reports zero for both count and limit.
 */
package com.zensarel.game.fw.quest;

public class ZeroCountable implements Countable {

  public int getCount() {
    return 0;
  }

  public int getLimit() {
    return 0;
  }
}
