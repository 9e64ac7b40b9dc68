package com.zensarel.game.fw.quest;

/**
 * Marker type for what a quest rewards.
 */
public interface Reward {

}
