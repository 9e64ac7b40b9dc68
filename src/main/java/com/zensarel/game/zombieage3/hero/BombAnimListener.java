/*
 * Handles the end of a bomb-hit animation on a Zombie. For zombieType 17 whose main body player is
 * on its animName, "sleeping" or "wake_up", the second body player is restarted on that same
 * animation at the same frame and repeat count, so both layers stay in step. In every other case
 * the zombie is reset. The start and frame callbacks only log.
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite;

class BombAnimListener implements CharacterSprite.AnimationListener {
  final Zombie owner;

  BombAnimListener(Zombie zombie) {
    this.owner = zombie;
  }

  @Override public void onStart(CharacterSprite.AnimationPlayer animationPlayer) {
    DebugLog.logInfo("SZombie::getShotByBomb() - onAnimationStarted() ");
  }

  @Override public void onFrame(CharacterSprite.AnimationPlayer animationPlayer, int i) {
    DebugLog.logInfo("SZombie::getShotByBomb() - onAnimationFrameChanged() pFrame = ", i);
  }

  @Override public void onEnd(CharacterSprite.AnimationPlayer animationPlayer) {
    DebugLog.logInfo("SZombie::getShotByBomb() - onAnimationFinished() mID = ", owner.zombieType);
    if (owner.zombieType == 17) {
      if (owner.bodyAnim.getCurrentName().equals(owner.animName)
              || owner.bodyAnim.getCurrentName().equals("sleeping")
              || owner.bodyAnim.getCurrentName().equals("wake_up")) {
        DebugLog.logInfo("SZombie::getShotByBomb() 5");
        // Copying the frame index and repeat count lets the second layer continue from the same
        // point instead of starting over.
        owner.bodyAnim2.play(owner.bodyAnim.getCurrentName(), owner.bodyAnim.getFrameIndex(), owner.bodyAnim.getRepeatCount());
      }
      else {
        DebugLog.logInfo("SZombie::getShotByBomb() 6");
        owner.resetState();
      }
    }
    else {
      owner.resetState();
    }
  }

  @Override public void onRepeat(CharacterSprite.AnimationPlayer animationPlayer, int i) {
    // skip
  }
}
