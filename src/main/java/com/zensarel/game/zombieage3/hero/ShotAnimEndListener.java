/*
 * Chooses a Zombie's next behaviour when the listened animation ends. It stops early when
 * isFireImmune() is true, and plays a one-shot "get_blind" while blindTimer is positive. Otherwise
 * a movable zombie that is not facing right goes through the same idle, follow or reset2 decision
 * as IdleAnimListener. Remaining zombies are reset, except zombieType 17 on animName, "sleeping"
 * or "wake_up", whose second body player is resynced instead.
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite;

class ShotAnimEndListener implements CharacterSprite.AnimationListener {
  final Zombie owner;

  ShotAnimEndListener(Zombie zombie) {
    this.owner = zombie;
  }

  @Override public void onStart(CharacterSprite.AnimationPlayer animationPlayer) {
    // skip
  }

  @Override public void onFrame(CharacterSprite.AnimationPlayer animationPlayer, int i) {
    // skip
  }

  @Override public void onEnd(CharacterSprite.AnimationPlayer animationPlayer) {
    DebugLog.logInfo("SBossButcher::getShotWithoutDelay() Animation ENDED! isSkillCasting() - ", owner.isFireImmune());
    // Returning here leaves both body players and the velocity untouched.
    if (owner.isFireImmune()) {
      return;
    }

    //---------+ get blind related
    if (owner.blindTimer > 0) {
      // Velocity is zeroed before the blind animation, and blindness takes priority over every
      // branch below.
      owner.setVelocity(0, 0);
      owner.bodyAnim.play("get_blind", false);
      owner.bodyAnim2.play("get_blind", false);
      return;
    }

    //---------+ resume idle
    if (owner.canMove == true && !owner.isFacingRight()) {
      owner.bodyAnim2.play("idle", true, -1);
      if (owner.zombieType == 5) {
        if (!owner.attacking) {
          if (owner.target != null) {
            owner.followTarget(owner.target);
          }
          else {
            owner.bodyAnim2.play("idle", true, -1);
            owner.bodyAnim.play("idle", true, -1);
          }
        }
        else if (owner.ageTimer > owner.getAttackRange()) {
          owner.reset2();
        }
        else {
          owner.bodyAnim2.play("idle", true, -1);
          owner.bodyAnim.play("idle", true, -1);
        }
      }
      else {
        // For types other than 5, a main player already on animName with direction 0 only has its
        // frame and repeat count mirrored onto the second player.
        if (owner.direction == 0 && owner.bodyAnim.getCurrentName().equals(owner.animName)) {
          owner.bodyAnim2.play(owner.bodyAnim.getCurrentName(), owner.bodyAnim.getFrameIndex(), owner.bodyAnim.getRepeatCount());
        }
        else {
          if (!owner.attacking) {
            if (owner.target != null) {
              owner.followTarget(owner.target);
            }
            else {
              owner.bodyAnim2.play("idle", true, -1);
              owner.bodyAnim.play("idle", true, -1);
            }
          }
          else if (owner.ageTimer > owner.getAttackRange()) {
            owner.reset2();
          }
          else {
            owner.bodyAnim2.play("idle", true, -1);
            owner.bodyAnim.play("idle", true, -1);
          }
        }
      }
    }
    else if (owner.zombieType == 17) {
      if (owner.bodyAnim.getCurrentName().equals(owner.animName)
              || owner.bodyAnim.getCurrentName().equals("sleeping")
              || owner.bodyAnim.getCurrentName().equals("wake_up")) {
        DebugLog.logInfo("SZombie::getShotWithoutDelay() 3 ", owner.bodyAnim.getCurrentName(), owner.bodyAnim.getFrameIndex(), owner.bodyAnim.getRepeatCount());
        owner.bodyAnim2.play(owner.bodyAnim.getCurrentName(), owner.bodyAnim.getFrameIndex(), owner.bodyAnim.getRepeatCount());
      }
      else {
        DebugLog.logInfo("SZombie::getShotWithoutDelay() 4");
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
