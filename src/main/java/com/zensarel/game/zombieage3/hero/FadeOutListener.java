/*
 * Second stage of the armor pulse chain built by PulseScaleListener2. When its armor scale
 * modifier starts, the glow fades, and when it finishes, the armor and glow are hidden.
 */
package com.zensarel.game.zombieage3.hero;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class FadeOutListener implements IEntityModifier.IEntityModifierListener {
  final PulseScaleListener2 owner;

  FadeOutListener(PulseScaleListener2 pulseScaleListener) {
    owner = pulseScaleListener;
  }

  @Override
  public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
    startFadeIn(pModifier, pItem);
  }

  void startFadeIn(IModifier<IEntity> pModifier, IEntity pItem) {
    owner.scene.glowSprite.clearEntityModifiers();
    // Clearing first stops earlier glow modifiers from running alongside this 0.2 second fade from
    // alpha 0.5 to 0.
    owner.scene.glowSprite.registerEntityModifier(new AlphaModifier(0.2f,
        0.5f, 0.0f));
  }

  @Override
  public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
    hideAll(pModifier, pItem);
  }

  void hideAll(IModifier<IEntity> pModifier, IEntity pItem) {
    // Hidden once the armor has shrunk to zero height.
    owner.scene.armor.setVisible(false);
    owner.scene.glowSprite.setVisible(false);
  }
}
