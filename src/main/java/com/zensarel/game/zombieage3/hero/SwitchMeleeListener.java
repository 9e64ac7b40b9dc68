/*
 * When the firing animation ends, plays the weapon's next fire animation on all three layers,
 * spends one ammo2 and switches the Backup to melee once ammo2 runs out.
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationListener;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationPlayer;

class SwitchMeleeListener implements AnimationListener
{
    final Backup owner;
    
    SwitchMeleeListener(Backup owner)
    {
        this.owner = owner;
    }

    @Override
    public void onStart(AnimationPlayer player)
    {
    }

    @Override
    public void onFrame(AnimationPlayer player, int frame)
    {
    }

    @Override
    public void onEnd(AnimationPlayer player)
    {
        // nextFireAnim is called once and its name shared, so the upper, arm and body layers all
        // play the same animation.
        String fireAnim = owner.weapon.nextFireAnim();
        owner.upperAnim.play(fireAnim, false);
        owner.armAnim.play(fireAnim, false);
        owner.bodyAnim.play(fireAnim, false);

        owner.onStopAction();
        owner.ammo2--;

        // With ammo2 at 1 the decrement leaves 0 and switchMelee runs; a count already below zero
        // also triggers it.
        if (owner.ammo2 <= 0)
        {
            DebugLog.logInfo("SBackup::switchMelee() - 2");
            owner.switchMelee();
        }

    }

    @Override
    public void onRepeat(AnimationPlayer player, int frame)
    {
    }
}
