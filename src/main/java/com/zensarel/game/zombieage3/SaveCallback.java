/*
 * Handles a callback whose object is a String key. It rolls a goal with
 * RewardCalculator.rollVideoReward(true) and stores it on the session. It then reports the coin
 * reward through EventTracking with that key. Finally it applies the goal to the GameFlagsConfig
 * scene if SceneManager finds one.
 */
package com.zensarel.game.zombieage3;

import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.zombieage3.loadingtip.InfoData;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.logic.RewardCalculator;
import com.zensarel.game.zombieage3.quest.Goal;
import com.zensarel.game.zombieage3.scene.GameFlagsConfig;
import com.zensarel.game.zombieage3.utils.EventTracking;

import org.andengine.util.call.Callback;

class SaveCallback implements Callback
{

    final MainActivity activity;

    SaveCallback(MainActivity build)
    {
        activity = build;
    }

    public void startNewGame(String key)
    {
        GameSession session = GameSession.getInstance();
        
        Goal goal = RewardCalculator.rollVideoReward(true);
        
        session.setGoal(goal);
        InfoData infoData = session.getDataManager().getInfoData();
        DebugLog.logInfo("InfoData::setGameMode() - infoData.addCoinRewardCounter();");
        // EventTracking receives the value returned by addCoinRewardCounter, with false as its
        // first argument.
        EventTracking.onCoinReward(false, key, infoData.addCoinRewardCounter());
        
        GameFlagsConfig gameFlagsConfig = SceneManager.findSceneByClass(GameFlagsConfig.class);
        // With no GameFlagsConfig scene found, the goal is kept only on the session.
        if (gameFlagsConfig != null)
        {
            gameFlagsConfig.applyGoal(goal);
        }
    }

    @Override
    public void onCallback(Object obj)
    {
        startNewGame((String) obj);
    }
}
