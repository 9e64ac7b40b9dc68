/*
 * Runs when a bomb-related entity modifier on a Zombie finishes. If the zombie is alive and its
 * blind, burn and knockbackY values are all zero or below, it either resyncs the second body
 * player to the main one or resets the state. The resync applies to zombieType 17 on its animName,
 * "sleeping" or "wake_up".
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.fw.core.DebugLog;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class BombEndModifierListener implements IEntityModifier.IEntityModifierListener {
  final Zombie owner;

  BombEndModifierListener(Zombie zombie) {
    this.owner = zombie;
  }

  @Override public void onModifierStarted(IModifier<IEntity> iModifier, IEntity entity) {
    // skip
  }

  @Override public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
    //---------+ reset idle
    if (owner.hp > 0
        && owner.blindTimer <= 0
        && owner.burnTimer2 <= 0
        && owner.burnTimer <= 0
        && owner.knockbackY <= 0) {
      if (owner.zombieType == 17) {
        if (owner.bodyAnim.getCurrentName().equals(owner.animName)
                || owner.bodyAnim.getCurrentName().equals("sleeping")
                || owner.bodyAnim.getCurrentName().equals("wake_up")) {
          DebugLog.logInfo("SZombie::getShotByBomb() 5");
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
    // This line sits outside the condition, so the flag is dropped even when the reset above was
    // skipped.
    owner.isKnockedBack = false;
  }
}
