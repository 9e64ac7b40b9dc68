package com.zensarel.game.fw.quest;

/**
 * Marker type for what a quest counts.
 */
public interface Countable {

}
