/*
 * Bound directly to the hero, it fades the glow sprite when the modifier it listens to starts and
 * hides both the armor and the glow when that modifier finishes.
 */
package com.zensarel.game.zombieage3.hero;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class HideFadeListener implements IEntityModifier.IEntityModifierListener {
  final Hero scene;

  HideFadeListener(Hero hero) {
    scene = hero;
  }

  @Override
  public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
    startFadeIn(pModifier, pItem);
  }

  void startFadeIn(IModifier<IEntity> pModifier, IEntity pItem) {
    scene.glowSprite.clearEntityModifiers();
    // Clears running glow modifiers first, then fades alpha from 0.5 to 0 over 0.2 seconds.
    scene.glowSprite.registerEntityModifier(new AlphaModifier(0.2f, 0.5f,
        0.0f));
  }

  @Override
  public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
    hideAll(pModifier, pItem);
  }

  void hideAll(IModifier<IEntity> pModifier, IEntity pItem) {
    scene.armor.setVisible(false);
    scene.glowSprite.setVisible(false);
  }
}
