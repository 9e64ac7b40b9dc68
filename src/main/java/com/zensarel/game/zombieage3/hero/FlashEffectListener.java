/*
 * Animation listener that spawns one small blood effect 75 scaled units from its owner once the
 * clip moves past frame 15. The effect goes to +x when facingLeft is true and to -x otherwise. The
 * owner's paused3 flag gates it, so only the first qualifying frame spawns until the flag is
 * cleared elsewhere.
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.zombieage3.effects.EffectPool;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite;

class FlashEffectListener implements CharacterSprite.AnimationListener {
  final Hero owner;

  FlashEffectListener(final Hero pHero) {
    owner = pHero;
  }

  @Override
  public void onStart(CharacterSprite.AnimationPlayer pAnimationPlayer) {
  }

  @Override
  public void onFrame(CharacterSprite.AnimationPlayer pAnimationPlayer, int pOldFrameIndex) {
    if (!owner.paused3 && pOldFrameIndex > 15) {
      owner.paused3 = true;
      if (owner.facingLeft) {
        EffectPool.getInstance().spawnSmallBlood(owner.getX() + 75 * RGame.SCALE_FACTOR, owner.getY(), 1, 4);
      } else {
        EffectPool.getInstance().spawnSmallBlood(owner.getX() - 75 * RGame.SCALE_FACTOR, owner.getY(), 1, 4);
      }
    }
  }

  @Override
  public void onEnd(CharacterSprite.AnimationPlayer pAnimationPlayer) {
  }

  @Override
  public void onRepeat(CharacterSprite.AnimationPlayer pAnimationPlayer, int pRepeat) {
  }
}
