/*
 * Handles the day timer's event. With a session and a positive server time, it asks the daily hunt
 * quest manager to refresh and, on a positive result, restarts the same timer and schedules
 * new-day notifications. It then refreshes whichever of the flags, quest rank and dialog scenes
 * are found. TimeCounterManager attaches it to its start counter.
 */
package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.core.UpdateManager;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.quest.DailyHuntQuestManager;
import com.zensarel.game.zombieage3.scene.DialogHost;
import com.zensarel.game.zombieage3.scene.GameFlagsConfig;
import com.zensarel.game.zombieage3.scene.QuestRankScene;

class TimerTickListener implements CountdownTimer.TimerListener {
    final TimeCounterManager owner;

    TimerTickListener(TimeCounterManager owner) {
        this.owner = owner;
    }

    @Override
    public void onTimerEvent(CountdownTimer source, long id) {
        GameSession game = GameSession.getInstance();
        if (game == null) {
            return;
        }

        long serverTime = game.getCurrentServerTime();
        // A server time of zero or below returns before any quest or scene work.
        if (serverTime <= 0) {
            return;
        }

        ManagerRegistry registry = game.getDataManager();
        if (registry != null) {
            DailyHuntQuestManager balance = registry.getDailyHuntQuestManager();
            // The refresh result is treated as milliseconds and turned into whole seconds for the
            // timer: 3600000 gives 3600 and 1500 gives 1. A result of zero or below leaves the
            // timer stopped.
            long delta = balance.refresh(serverTime);
            if (delta > 0) {
                source.start(delta / 1000, GameSession.getInstance().getCurrentServerTime(), UpdateManager.currentTime());
                // Notifications are scheduled from the remaining time of the timer just restarted.
                NotificationCenter.addNewDayNotifications(source.getRemaining());
            }
        }

        // Each scene refresh runs only when that scene is found.
        GameFlagsConfig pr = SceneManager.findSceneByClass(GameFlagsConfig.class);
        if (pr != null) {
            pr.refresh();
        }

        QuestRankScene qrs = SceneManager.findSceneByClass(QuestRankScene.class);
        if (qrs != null) {
            qrs.refreshContent();
        }

        DialogHost messenger = SceneManager.findSceneByClass(DialogHost.class);
        if (messenger != null) {
            messenger.refreshContent();
        }
    }
}
