/*
 * Adapts AndEngine's entity modifier listener to two hooks: modifier start and finish events are
 * forwarded to onStart and onFinish. Both hooks are empty here, so reacting to an animation means
 * overriding them, with the owning CoinEffect reachable through owner.
 */
package com.zensarel.game.zombieage3.hud;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class PanelModifierListener
  implements IEntityModifier.IEntityModifierListener
{
  final CoinEffect owner;

  PanelModifierListener(CoinEffect paramCoinEffect) {
    owner = paramCoinEffect;
  }

  public void onFinish(IModifier<IEntity> paramIModifier, IEntity paramIEntity) {}

  public void onStart(IModifier<IEntity> paramIModifier, IEntity paramIEntity) {}

  @Override
  public void onModifierFinished(IModifier<IEntity> paramIModifier, IEntity paramObject) {
    onFinish(paramIModifier, paramObject);
  }

  @Override
  public void onModifierStarted(IModifier<IEntity> paramIModifier, IEntity paramObject) {
    onStart(paramIModifier, paramObject);
  }
}
