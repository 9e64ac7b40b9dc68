/*
 * Chooses the zombie, survivor and boss animations to load for the active mission. Zombies 200 to
 * 204 are always loaded. Event types that GameEventManager supports, and type 10, load zombies 0
 * to 7 and bosses 9 to 17. Other types load only zombies the mission counts, plus bosses chosen by
 * type and target. Types 4, 9 and 102 also load the survivor named by the target id.
 */
package com.zensarel.game.zombieage3;

import com.zensarel.game.fw.core.FloatProperty;
import com.zensarel.game.zombieage3.gameplay.Mission;
import com.zensarel.game.zombieage3.gameplay.World;
import com.zensarel.game.zombieage3.quest.KillBossQuest;
import com.zensarel.game.zombieage3.utils.GameEventManager;
import com.zensarel.game.zombieage3.utils.ItemCallback;

class LoadTexturesJob extends ItemCallback
{

    final MainActivity activity;

    LoadTexturesJob(MainActivity build2)
    {
        activity = build2;
    }

    @Override
    public void onEvent(FloatProperty propt)
    {
        boolean loadAll = false;
        boolean isEventMission = false;
        
        Mission active = World.getInstance().getActivePoint();
        int missionType = active.getType();
        // isEventMission is set to the same value, so the zombie branch and the boss branch below
        // follow the same condition.
        loadAll = GameEventManager.isEventTypeSupported(missionType) || missionType == 10;
        
        isEventMission = loadAll;
        
        activity.loadZombieAnimation2(200);
        activity.loadZombieAnimation2(201);
        activity.loadZombieAnimation2(202);
        activity.loadZombieAnimation2(203);
        activity.loadZombieAnimation2(204);
        if (loadAll)
        {
            for (int i = 0; i < 8; i++)
            {
                activity.loadZombieAnimation2(i);
            }
        }
        else
        {
            // Each counter index is a zombie animation index; counters {0, 3, 0, 5} load zombies 1
            // and 3 only.
            int[] totalCounters = active.getTotalCounters();
            for (int i = 0; i < totalCounters.length; i++)
            {
                if (totalCounters[i] <= 0)
                {
                    continue;
                }
                activity.loadZombieAnimation2(i);
            }
        }
        
        if (missionType == 4 || missionType == 9 || missionType == 102)
        {
            activity.loadSurvivorAnimation2(active.getTargetId());
        }
        
        if (isEventMission)
        {
            // i + 9 loads bosses 9 through 17.
            for (int i = 0; i < 9; i++)
            {
                activity.loadBossAnimation2(i + 9);
            }
        }
        else
        {
            int targetId = active.getTargetId();
            // For types 1, 3 and 8, a boss target loads its own animation. Target 16 also loads
            // zombie 7, and target 17 also loads zombie 6. Type 8 adds boss 15 whatever the
            // target.
            if (missionType == 1 || missionType == 3 || missionType == 8)
            {
                if (KillBossQuest.isBossTarget(targetId))
                {
                    activity.loadBossAnimation2(targetId);
                    if (targetId == 16)
                    {
                        activity.loadZombieAnimation2(7);
                    }
                    else if (targetId == 17)
                    {
                        activity.loadZombieAnimation2(6);
                    }
                }
                
                if (missionType == 8)
                {
                    activity.loadBossAnimation2(15);
                }
            }
            else if (missionType == 999)
            {
                // Type 999 is tested before isBikeRacing, so it gets only boss 10 whatever
                // isBikeRacing would return.
                activity.loadBossAnimation2(10);
            }
            else if (Mission.isBikeRacing(missionType))
            {
                // Bike racing loads bosses 9, 10, 11 and 15.
                activity.loadBossAnimation2(9);
                activity.loadBossAnimation2(10);
                activity.loadBossAnimation2(11);
                activity.loadBossAnimation2(15);
            }
        }
    }
}
