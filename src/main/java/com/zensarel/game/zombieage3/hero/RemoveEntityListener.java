/*
 * When an animation ends, frees one effect entity, fixed at construction, back to ExplosionPool2
 * and removes it from the hero's attachments.
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.fw.animation.GameEntity;
import com.zensarel.game.zombieage3.effects.ExplosionPool2;

class RemoveEntityListener implements GameEntity.AnimationListener {
  final Hero scene;

  private final GameEntity entity;

  RemoveEntityListener(Hero hero, GameEntity mEntity) {
    scene = hero;
    entity = mEntity;
  }

  @Override
  public void onStart(GameEntity entity) {
  }

  @Override
  public void onFrame(GameEntity entity, int frame) {
  }

  @Override
  public void onEnd(GameEntity entity) {
    // Uses the stored entity, not the callback argument, so it can watch one animation and remove
    // another.
    ExplosionPool2.getInstance().freeAnimation(this.entity);
    scene.attachments.removeValue(this.entity, false);
  }

  @Override
  public void onRepeat(GameEntity entity, int frame) {
  }
}
