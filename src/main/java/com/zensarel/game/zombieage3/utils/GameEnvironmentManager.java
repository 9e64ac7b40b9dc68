/*
 * Drives random weather changes on a fixed five-minute schedule. The game loop passes frame time
 * to update, which checks the schedule about once a second. When an interval has passed, a
 * weighted roll picks a weather index and hands it to the WeatherEffect listener. init must run
 * before getInstance, and setListener must run before the first roll.
 */
package com.zensarel.game.zombieage3.utils;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.zombieage3.logic.RewardCalculator;
import com.zensarel.game.zombieage3.map.WeatherEffect;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GameEnvironmentManager {

    public static final int WEATHER_CLEAR = 0;
    public static final int WEATHER_RAIN = 1;

    /**
     * Weights per weather index against a roll of 1 to 100: indices 1 and 3 get 15 each, 0 and 2
     * never come up, and the remaining 70 fall through.
     */
    private static final int[] WEATHER_WEIGHTS = new int[]{0, 15, 0, 15};
    private static final int WEATHER_INTERVAL_MS = 300 * 1000;

    private static GameEnvironmentManager instance;

    private int currentWeather = -1;
    private boolean paused;
    private float elapsedTime;
    private long lastSwitchTime = 0;
    private WeatherEffect weatherListener;

    private GameEnvironmentManager() {
    }

    public static void init() {
        instance = new GameEnvironmentManager();
    }

    public static GameEnvironmentManager getInstance() {
        return instance;
    }

    private boolean isWeatherAllowed() {
        return !RewardCalculator.isOddHour();
    }

    private void switchWeather(int weatherId, boolean updateTime) {
        this.currentWeather = weatherId;
        weatherListener.load(weatherId);
        if (updateTime) {
            lastSwitchTime = System.currentTimeMillis();
        }
        DebugLog.logInfo("GameEnvironmentManager::swichToWeather() weatherId", weatherId, "mLastTimeSwitchWeather",
                new SimpleDateFormat("dd/MM/yyyy hh:mm:ss").format(new Date(lastSwitchTime)));
    }

    private void updateWeatherTimer() {
        long now = System.currentTimeMillis();
        // The first check starts the schedule at the current time and rolls at once.
        if (lastSwitchTime <= 0) {
            lastSwitchTime = now;
            rollWeather();
        } else {
            long diff = now - lastSwitchTime;
            if (diff >= WEATHER_INTERVAL_MS) {
                // Advances by whole intervals so the schedule stays on its grid: a diff of 700000
                // ms adds 600000 and keeps 100000 toward the next roll.
                lastSwitchTime += (diff / WEATHER_INTERVAL_MS) * WEATHER_INTERVAL_MS;
                rollWeather();
            }
        }
    }

    private void rollWeather() {
        // Trace: a roll of 1 to 15 picks index 1. A roll of 16 to 30 passes index 2 with acc at 15
        // and picks index 3. A roll of 31 to 100 leaves effectId at -1, the value currentWeather
        // starts with.
        int rand = MathUtils.random(1, 100);
        int acc = 0;
        int effectId = -1;
        for (int i = 0; i < WEATHER_WEIGHTS.length; i++) {
            if (rand <= WEATHER_WEIGHTS[i] + acc) {
                effectId = i;
                break;
            }
            acc += WEATHER_WEIGHTS[i];
        }
        // Passing false leaves lastSwitchTime as the timer already set it.
        switchWeather(effectId, false);
    }

    public void update(float delta) {
        if (paused) {
            return;
        }
        elapsedTime += delta;
        if (elapsedTime >= 1) {
            // Subtracting one second instead of resetting to zero lets a long frame be caught up
            // over later frames.
            elapsedTime -= 1;
            updateWeatherTimer();
        }
    }

    public void setListener(WeatherEffect listener) {
        this.weatherListener = listener;
    }

    public int getWeather() {
        return currentWeather;
    }

    public int getWeatherFlag() {
        return isWeatherAllowed() ? 1 : 0;
    }

    /**
     * Checks the schedule immediately, even while paused.
     */
    public void tick() {
        updateWeatherTimer();
    }

    public void togglePause() {
        paused = !paused;
    }

}
