/*
 * Ends a pooled effect animation and returns the hero to normal. The entity is freed, dying2 and
 * attacking3 are cleared, state is reset and setupSpriteNodes runs, while any listener locks input
 * and shows the HUD.
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.fw.animation.GameEntity;
import com.zensarel.game.zombieage3.effects.ExplosionPool2;

class ReleaseListener implements GameEntity.AnimationListener {
  final Hero scene;

  ReleaseListener(Hero hero) {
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
    ExplosionPool2.getInstance().freeAnimation(entity);
    scene.dying2 = false;
    scene.resetState(false);
    if (scene.listener != null) {
      scene.listener.setInputLocked(true);
      scene.listener.setHudVisible(true);
    }
    scene.attacking3 = false;
    scene.setupSpriteNodes();
  }

  @Override
  public void onRepeat(GameEntity entity, int frame) {
  }
}
