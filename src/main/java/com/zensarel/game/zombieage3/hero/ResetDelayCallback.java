/*
 * Callback that puts the owning Zombie into aiState 1 with idleTimer cleared, whatever object is
 * passed in.
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.zombieage3.ui.card.AvatarCard;

class ResetDelayCallback implements AvatarCard.Callback2 {
  final Zombie owner;

  ResetDelayCallback(Zombie zombie) {
    this.owner = zombie;
  }

  @Override public void onSelect(Object object) {
    owner.aiState = 1;
    owner.idleTimer = 0f;
  }
}
