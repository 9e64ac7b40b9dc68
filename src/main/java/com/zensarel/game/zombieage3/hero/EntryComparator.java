/*
 * Orders Tunable entries ascending by getValue; compare simply delegates to compareOrder.
 */
package com.zensarel.game.zombieage3.hero;

import java.util.Comparator;

class EntryComparator implements Comparator<Tunable> {
  final EntitySorter sorter;

  EntryComparator(EntitySorter entitySorter) {
    sorter = entitySorter;
  }

  public int compareOrder(Tunable e1, Tunable e2) {
    // Negative when e1 is smaller; for example, values 3 and 7 give -4, so 3 sorts first.
    return (e1.getValue() - e2.getValue());
  }

  @Override
  public int compare(Tunable lhs, Tunable rhs) {
    return compareOrder(lhs, rhs);
  }
}
