/*
 * Forwards modifier start and finish events to empty onStart and onFinish hooks, just as
 * PanelModifierListener does, so behaviour comes from overriding those hooks. The CoinEffect given
 * at construction stays available in owner.
 */
package com.zensarel.game.zombieage3.hud;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class PanelModifierListener2
  implements IEntityModifier.IEntityModifierListener
{
  final CoinEffect owner;

  PanelModifierListener2(CoinEffect paramCoinEffect) {
    owner = paramCoinEffect;
  }

  public void onFinish(IModifier<IEntity> paramIModifier, IEntity paramIEntity)
  {
  }

  public void onStart(IModifier<IEntity> paramIModifier, IEntity paramIEntity) {
  }

  @Override
  public void onModifierFinished(IModifier<IEntity> paramIModifier, IEntity paramObject) {
    onFinish(paramIModifier, paramObject);
  }

  @Override
  public void onModifierStarted(IModifier<IEntity> paramIModifier, IEntity paramObject) {
    onStart(paramIModifier, paramObject);
  }
}
