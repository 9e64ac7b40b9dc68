/*
 * Last step of the chain that AttackStartAnimListener starts. When the "attack" animation ends, it
 * notifies ZombiePool's listener and then calls setActionState with the same arguments as
 * AttackEndAnimListener. It reaches the zombie through the parent listener's owner.
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.zombieage3.effects.ZombiePool;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite;

class SkillEndAnimListener implements CharacterSprite.AnimationListener {

  final AttackStartAnimListener parent;

  SkillEndAnimListener(AttackStartAnimListener attackStartAnimListener) {
    this.parent = attackStartAnimListener;
  }

  @Override public void onStart(CharacterSprite.AnimationPlayer animationPlayer) {
    // skip
  }

  @Override public void onFrame(CharacterSprite.AnimationPlayer animationPlayer, int i) {
    // skip
  }

  @Override public void onEnd(CharacterSprite.AnimationPlayer animationPlayer) {
    ZombiePool.getInstance().notifyListener();
    parent.owner.setActionState(3, 0,
        3,
        -1);
  }

  @Override public void onRepeat(CharacterSprite.AnimationPlayer animationPlayer, int i) {
    // skip
  }
}
