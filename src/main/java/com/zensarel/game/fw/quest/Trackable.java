package com.zensarel.game.fw.quest;

/**
 * A trackable item with a title, description and status.
 */
public interface Trackable {
  /**
   * Only the accessors are declared here; what title, description and status hold depends on the
   * implementation.
   */
  String getTitle();

  boolean isFinished();

  String getDescription();

  String getStatus();

  void activate();

  boolean isEnabled();
}
