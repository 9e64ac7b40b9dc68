/*
 * Callback that sets the owning Zombie's aiState to 1. On a coin flip it either clears idleTimer
 * or sets idleTimer to a random value from 0 to 0.5 and starts an attack.
 */
package com.zensarel.game.zombieage3.hero;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.zombieage3.ui.card.AvatarCard;

class RandomDelayCallback implements AvatarCard.Callback2 {
  final Zombie owner;

  RandomDelayCallback(Zombie zombie) {
    this.owner = zombie;
  }

  @Override public void onSelect(Object object) {
    owner.aiState = 1;
    if (MathUtils.randomBoolean()) {
      owner.idleTimer = 0f;
    }
    else {
      owner.idleTimer = MathUtils.random(0f, 0.5f);
      owner.attack();
    }
  }
}
