/*
 * Returns a finished effect entity to the ExplosionPool2 singleton as soon as its animation ends;
 * the other callbacks do nothing.
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.fw.animation.GameEntity;
import com.zensarel.game.zombieage3.effects.ExplosionPool2;

class ItemClickListener implements GameEntity.AnimationListener {
  final Hero scene;

  ItemClickListener(Hero hero) {
    scene = hero;
  }

  @Override
  public void onStart(GameEntity entity) {
  }

  @Override
  public void onFrame(GameEntity entity, int frame) {
  }

  @Override
  public void onEnd(GameEntity entity) {
    // Frees whichever entity ended, so one instance can serve many pooled effects.
    ExplosionPool2.getInstance().freeAnimation(entity);
  }

  @Override
  public void onRepeat(GameEntity entity, int frame) {
  }
}
