/*
 * First stage of an armor pulse. When the modifier it listens to finishes and animPhase is 0, the
 * armor's modifiers are replaced by a scale modifier that FadeInListener follows.
 */
package com.zensarel.game.zombieage3.hero;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.util.modifier.IModifier;

class PulseScaleListener implements IEntityModifier.IEntityModifierListener {
  final Hero scene;

  PulseScaleListener(Hero hero) {
    scene = hero;
  }

  @Override
  public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
  }

  void pulse(IModifier<IEntity> pModifier, IEntity pItem) {
    if (scene.animPhase == 0) {
      scene.armor.clearEntityModifiers();
      // Over 0.2 seconds, the X scale stays 1.2 while the Y scale shrinks from 1.0 to 0,
      // flattening the armor away.
      scene.armor.registerEntityModifier(new ScaleModifier(0.2f, 1.2f,
          1.2f, 1.0f, 0.0f, new FadeInListener(this)));
    }
  }

  @Override
  public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
    pulse(pModifier, pItem);
  }
}
