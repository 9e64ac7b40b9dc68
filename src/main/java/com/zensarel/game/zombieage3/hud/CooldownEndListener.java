/*
 * Completes a BoostHUD cooldown. When the frame's scale modifier ends, it marks the slot ready,
 * restores the ready texture and the count, may pass the item to the slot's target, and empties
 * the slot once its count has run out. It changes BoostHUD's package-private fields directly.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.weapon.data.GunData;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class CooldownEndListener implements IEntityModifier.IEntityModifierListener
{
    final BoostHUD hud;

    CooldownEndListener(BoostHUD boostHUD)
    {
        this.hud = boostHUD;
    }

    @Override
    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
    {

    }

    @Override
    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
    {
        if (hud.type == 13)
        {
            DebugLog.logInfo("BoostHUD::setCooldown() - DONE!!!!!!!!!!!!!!!!!!");
        }

        hud.ready = true;
        hud.showReadyRegion();
        hud.countText.setVisible(true);

        // Only a type 10 slot with a target passes the item to onSelect, and this happens before
        // the empty check may clear the item.
        if (hud.type == 10 && hud.target != null)
        {
            hud.target.onSelect(hud.item);
        }
        if (hud.count <= 0)
        {
            hud.setVisible(false);
            if (hud.item != null)
            {
                // The cast assumes the item is GunData; the board is given the same getMaxLevel2
                // value that assignItem uses to pick the icon.
                GameSession.getInstance().getBoard().unequipItem(((GunData) hud.item).getMaxLevel2());
            }
            hud.item = null;
        }
    }
}
