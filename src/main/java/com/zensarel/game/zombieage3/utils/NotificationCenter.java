/*
 * Schedules local reminders for full energy, new days, weapon upgrades, hero training and event
 * end as alarms through AlarmScheduleTask. Each public add method goes through
 * scheduleAppNotification, which adds the app name as title and a fixed icon, and then through
 * scheduleNotification. That method drops the request when notifications are off or the delay is
 * not positive, and otherwise posts the task to the game activity's UI thread. The on/off flag is
 * stored in AlarmReceiver.enabled.
 */
package com.zensarel.game.zombieage3.utils;

import android.app.Activity;

import com.abc.abc.R;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.Hero;
import com.zensarel.game.zombieage3.loadingtip.EnergyManager;

public class NotificationCenter {

    /**
     * These ids double as PendingIntent request codes, so a repeat call with the same id replaces
     * the earlier alarm. Upgrade and training add the weapon or hero id to their base, so weapon
     * 12 uses 30012, and ids of 10000 or more would reach the next range.
     */
    private final static int ID_NEW_DAY_1 = 10001;
    private final static int ID_NEW_DAY_2 = 10002;
    private final static int ID_NEW_DAY_3 = 10003;
    private final static int ID_NEW_DAY_4 = 10007;
    private final static int ID_TRAINING = 20000;
    private final static int ID_UPGRADE = 30000;
    private final static int ID_ENERGY = 40000;
    private final static int ID_EVENT_END = 50000;

    private final static int DELAY_MILLIS = 1000 * 60;

    public static void addEnergyNotification() {
        DebugLog.logInfo("NotificationCenter::addEnergyNotification()");
        if (isEnabled()) {
            if (GameSession.isReady()) {
                GameSession gameSession = GameSession.getInstance();
                if (gameSession != null) {
                    EnergyManager energyManager = gameSession.getDataManager().getSurvivorData().getEnergyManager();
                    // Schedules only when energy is empty, using the remaining refill time as the
                    // delay.
                    if (energyManager.isEmpty()) {
                        scheduleAppNotification(ID_ENERGY, RES.notf_energy_full, energyManager.getRemainTime(),
                                DELAY_MILLIS);
                    }
                }
            }
        }
    }

    private static void scheduleNotification(int id, int iconId, String title, String content, long delay, int delayInc) {
        if (isEnabled()) {
            // A zero or negative delay, such as an event that has already ended, schedules
            // nothing.
            if (delay > 0) {
                Activity context = RGame.getContext();
                // delayInc lands in the task's kind slot and delay in delayMillis, so the alarm
                // fires at delay plus the task's fixed five minutes.
                context.runOnUiThread(new AlarmScheduleTask(context, id, iconId, title, content, delayInc, delay));
            }
        }
    }

    private static void scheduleAppNotification(int id, String tickerText, long delay, int delayInc) {
        Activity context = RGame.getContext();
        scheduleNotification(id, R.drawable.abc_list_selector_holo_light,
                context.getResources().getString(com.zensarel.game.zombie3mod.R.string.app_name), tickerText, delay, delayInc);
    }

    public static void addNewDayNotifications(long delay) {
        DebugLog.logInfo("NotificationCenter::addNewDayNotf()", delay);
        if (isEnabled()) {
            // The first two reminders each pick one of these two texts; MathUtils.random(0, 1)
            // includes both ends.
            final String randoms[] = new String[]{RES.notf_new_day1, RES.notf_new_day2};

            scheduleAppNotification(ID_NEW_DAY_1, randoms[MathUtils.random(0, 1)], delay, DELAY_MILLIS);
            // The offsets after the first reminder are 86,400,000 ms (one day), 172,800,000 ms
            // (two days) and 518,400,000 ms (six days).
            scheduleAppNotification(ID_NEW_DAY_2, randoms[MathUtils.random(0, 1)], delay + 86400000L, DELAY_MILLIS);
            scheduleAppNotification(ID_NEW_DAY_3, RES.notf_new_day3, delay + 172800000L, DELAY_MILLIS);
            scheduleAppNotification(ID_NEW_DAY_4, RES.notf_new_day4, delay + 518400000L, DELAY_MILLIS);
        }
    }

    public static void addUpgradeNotification(long delay, WeaponStats weapon) {
        DebugLog.logInfo("NotificationCenter::addUpgradeNotf()", delay);
        // Upgrades shorter than 3,600,000 ms, one hour, get no reminder. This method does not call
        // isEnabled itself and relies on the check in scheduleNotification.
        if (delay >= 3600000L) {
            final String message = TextUtils.format(RES.upgrade_weapon_header, weapon.getShortName(),
                    weapon.getLevel() + 1);
            scheduleAppNotification(ID_UPGRADE + weapon.getId(), message, delay, DELAY_MILLIS);
        }
    }

    public static void addTrainingNotification(long delay, Hero hero) {
        DebugLog.logInfo("NotificationCenter::addTrainningNotf()", delay);
        if (delay >= 3600000L) {
            // Fills the upgrade header text with the hero's name and next level, so a hero at
            // level 4 shows 5.
            final String message = TextUtils.format(RES.upgrade_weapon_header, hero.getName(),
                    hero.getLevel() + 1);
            scheduleAppNotification(ID_TRAINING + hero.getId(), message, delay, DELAY_MILLIS);
        }
    }

    public static void setEnabled(boolean enabled) {
        // Turning the flag off blocks new schedules here, but the shown code cancels no alarm that
        // is already registered.
        AlarmReceiver.enabled = enabled;
    }

    public static void addEventEndNotification(long msRemaining) {
        DebugLog.logInfo("NotificationCenter::addEventEndNotification()", msRemaining);
        if (isEnabled()) {
            scheduleAppNotification(ID_EVENT_END, RES.notf_event_end, msRemaining, DELAY_MILLIS);
        }
    }

    private static boolean isEnabled() {
        DebugLog.logInfo("NotificationCenter::checkEnable() AlarmReceiver.enabled", AlarmReceiver.enabled);
        return AlarmReceiver.enabled;
    }
}
