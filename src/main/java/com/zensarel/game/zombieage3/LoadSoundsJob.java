/*
 * Adds the sounds the active mission needs, based on World's active point type. For a bike racing
 * type, only the selected bike's sound id is added. For any other type, it adds each equipped gun,
 * the weapon of the selected backup item, and every weapon in the bag that is unlocked and not
 * locked. The same index can reach addSound2 more than once, for example for a gun that is both
 * equipped and unlocked.
 */
package com.zensarel.game.zombieage3;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.FloatProperty;
import com.zensarel.game.zombieage3.gameplay.Bike;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.Mission;
import com.zensarel.game.zombieage3.gameplay.UpgradableItem;
import com.zensarel.game.zombieage3.gameplay.WeaponBag;
import com.zensarel.game.zombieage3.gameplay.World;
import com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats;
import com.zensarel.game.zombieage3.utils.ItemCallback;

class LoadSoundsJob extends ItemCallback
{

    final MainActivity activity;

    LoadSoundsJob(MainActivity build2)
    {
        activity = build2;
    }

    @Override
    public void onEvent(FloatProperty propt)
    {
        int type = World.getInstance().getActivePoint().getType();
        boolean mission = Mission.isBikeRacing(type);
        if (!mission)
        {
            
            WeaponBag weaponBag = GameSession.getInstance().getWeaponBag();
            // Empty equip slots come back as null and are skipped.
            WeaponStats wepstas[] = weaponBag.getEquippedGuns();
            
            for (int i = 0; i < wepstas.length; i++)
            {
                WeaponStats wep = wepstas[i];
                if (wep == null)
                    continue;
                
                DebugLog.logInfo("MainActivity::createLoadingJob() loadEquippGunSound", wep.getGunName(), wep.getIndex());
                
                activity.addSound2(wep.getIndex());
            }
            // The backup item's slot is used as the weapon id to look up; if there is no item or
            // no matching weapon, nothing is added.
            UpgradableItem equippedItem = GameSession.getInstance().getDataManager().getEquipment().getSelectedBackUp();
            if (equippedItem != null)
            {
                WeaponStats wep = weaponBag.getWeaponById(equippedItem.getSlot());
                if (wep != null)
                {
                    activity.addSound2(wep.getIndex());
                }
            }
            
            Array<WeaponStats> list = weaponBag.getAllWeapons();
            for (int i = 0; i < list.size; i++)
            {
                WeaponStats wep = (WeaponStats) list.get(i);
                if (wep == null)
                    continue;
                
                // Both checks must pass: isUnlocked() true and isLocked() false.
                if (wep.isUnlocked() && !wep.isLocked())
                {
                    activity.addSound2(wep.getIndex());
                }
            }
        }
        else
        {
            Bike mBike = GameSession.getInstance().getBikeManager().getSelectedBike();
            // With no selected bike no sound is added.
            if (mBike != null)
            {
                activity.addSound2(mBike.getSoundId());
            }
        }
    }
}
