/*
 * Keeps the save data's countdowns as a tree of six child groups under this GroupValue. The groups
 * hold per-weapon, per-hero, per-item and per-bike upgrade timers, plus global ones: the day
 * timer, the free-spin timer, a second reward timer and a group counter. Timers added at load are
 * created but not started. The add and schedule methods start them from the session's server time
 * and the update clock, and a timer only ticks once it is added to UpdateManager. onChanged and
 * resync2 walk all six groups to register active timers or to pause everything while the server
 * time is unset. Timer events go to listener objects that are given this manager.
 */
package com.zensarel.game.zombieage3.utils;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.UpdateManager;
import com.zensarel.game.fw.data.GroupValue;
import com.zensarel.game.fw.data.ValueBase;
import com.zensarel.game.zombieage3.gameplay.Bike;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.Hero;
import com.zensarel.game.zombieage3.gameplay.UpgradableItem;
import com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats;
import com.zensarel.game.zombieage3.loadingtip.InfoData;
import com.zensarel.game.zombieage3.logic.GameBalance;

public class TimeCounterManager extends GroupValue {
    private static final int COUNTER_FIRST = 0;
    private static final int COUNTER_SECOND = 1;
    private static final int COUNTER_THIRD = 2;
    private static final int COUNTER_FOURTH = 3;
    private static final int COUNTER_FIFTH = 4;
    private static final int COUNTER_SIXTH = 5;
    private static final int GROUP_FIRST = 0;
    private static final int GROUP_SECOND = 1;
    private static final int GROUP_THIRD = 2;
    private static final int GROUP_DEFAULT = 0;

    private GroupValue itemGroup;
    private GroupValue secondaryGroup;
    private GroupValue rootGroup;
    private GroupValue thirdGroup;
    private GroupValue subGroup;
    private GroupValue c2Group;
    /**
     * Timers from outside the groups that resync2 pauses and resumes with the rest. Each object is
     * kept only once.
     */
    private Array<CountdownTimer> pendingCounters;
    private CountdownTimer.TimerListener itemListener;
    private CountdownTimer.TimerListener secondaryListener;
    private CountdownTimer.TimerListener thirdListener;
    /**
     * The day timer, id 0 in rootGroup, handled by TimerTickListener.
     */
    private CountdownTimer startCounter;
    /**
     * The group counter, id 0 in thirdGroup, created with no listener.
     */
    private CountdownTimer groupCounter;
    /**
     * Id 1 in rootGroup, handled by GameTimerEndListener. This is the timer that
     * getCoinRewardCounter and getFreeSpinTimer return and that ensureMainCounter starts.
     */
    private CountdownTimer mainCounter;
    /**
     * Id 2 in rootGroup, handled by GameTimerTickListener. Only startCoinRewardCountDown starts
     * it.
     */
    private CountdownTimer coinRewardCounter;

    private TimeCounterManager(int id) {
        super(id);

        pendingCounters = new Array<CountdownTimer>();

        itemListener = new ItemCountdownListener(this);
        // Group ids are fixed here: weapons 0, heroes 1, global timers 2, group counter 3, items 4
        // and bikes 5. Timer ids are looked up within one group, so the timers in rootGroup and
        // thirdGroup can both use id 0.
        itemGroup = (GroupValue) addChild(new GroupValue(GROUP_DEFAULT));

        secondaryListener = new SecondaryCountdownListener(this);
        secondaryGroup = (GroupValue) addChild(new GroupValue(1));

        rootGroup = (GroupValue) addChild(new GroupValue(2));
        TimerTickListener tickListener = new TimerTickListener(this);
        startCounter = new CountdownTimer(COUNTER_FIRST);
        rootGroup.addChild(startCounter.setListener(tickListener));

        GameTimerEndListener endListener = new GameTimerEndListener(this);
        mainCounter = rootGroup.addChild(new CountdownTimer(COUNTER_SECOND).setListener(endListener));

        GameTimerTickListener coinRewardListener = new GameTimerTickListener(this);
        coinRewardCounter = rootGroup.addChild(new CountdownTimer(COUNTER_THIRD).setListener(coinRewardListener));

        thirdGroup = (GroupValue) addChild(new GroupValue(3));
        groupCounter = thirdGroup.addChild(new CountdownTimer(0));

        subGroup = (GroupValue) addChild(new GroupValue(COUNTER_FIFTH));
        c2Group = (GroupValue) addChild(new GroupValue(COUNTER_SIXTH));
        // This listener goes on bike timers in c2Group, set by addC2Item and by load.
        thirdListener = new UnitFinishListener(this);
    }

    public static TimeCounterManager createManager(int id) {
        return new TimeCounterManager(id);
    }

    private FormattedTimer findItemEntry(int id, GroupValue group) {
        return group.findChildOfType(id, FormattedTimer.class);
    }

    private void addItemCounter(int id, GroupValue group, int duration, CountdownTimer.TimerListener listener) {
        upsertItemCounter(id, group, duration, listener, false);
    }

    /**
     * An existing child with the id is reused, otherwise a new timer is added. Either way the
     * listener is replaced, the countdown restarts from now and the timer is added to
     * UpdateManager. Calling this twice restarts the full duration instead of extending it: 300 s
     * started, then 300 s again a minute later, ends 300 s after the second call. On a reused
     * timer the useAlternativeText flag is not applied.
     */
    private void upsertItemCounter(int id, GroupValue group, int duration, CountdownTimer.TimerListener listener,
        boolean useAlternativeText) {
        ValueBase child = group.findChildById(id);
        FormattedTimer timer;

        if (child != null) {
            timer = (FormattedTimer) child;
        } else {
            timer = new FormattedTimer(id, duration, useAlternativeText);
            group.addChild(timer);
        }

        timer.setListener(listener);
        timer.start(duration, GameSession.getInstance().getCurrentServerTime(), UpdateManager.currentTime());

        registerCounter(timer);
    }

    private void finishExpiredCounters(GroupValue group) {
        // Every child is cast to CountdownTimer. Only active timers are added to UpdateManager,
        // and inactive ones are left as they are.
        for (int i = 0; i < group.childCount(); i++) {
            CountdownTimer timer = (CountdownTimer) group.getChildAt(i);

            if (timer.isActive()) {
                registerCounter(timer);
            }
        }
    }

    /**
     * Pauses or resumes every child, active or not: true pauses and false resumes.
     */
    private void setGroupDirty(GroupValue group, boolean isDirty) {
        for (int i = 0; i < group.childCount(); i++) {
            ((CountdownTimer) group.getChildAt(i)).setPaused(isDirty);
        }
    }

    private void registerCounter(CountdownTimer timer) {
        UpdateManager.getInstance().add(timer, true);
    }

    /**
     * Each call adds the day timer to UpdateManager before returning it.
     */
    public CountdownTimer getStartCounter() {
        UpdateManager.getInstance().add(startCounter, true);
        return startCounter;
    }

    /**
     * Each lookup below searches only its own group, so the same id can exist in several groups.
     */
    public FormattedTimer getSubItem(UpgradableItem item) {
        return findItemEntry(item.getId(), subGroup);
    }

    public FormattedTimer getItemEntry(WeaponStats weapon) {
        return findItemEntry(weapon.getId(), itemGroup);
    }

    /**
     * The weapon's upgrade timer. An owned weapon below max that has none yet gets one, not
     * started: at load (load), or once it is bought or given; a locked or maxed one without a
     * timer gets null.
     */
    public FormattedTimer createTimer(WeaponStats weapon) {
        if (!weapon.isAtMaxLevel() && weapon.getLevel() > 0 && !itemGroup.hasChildWithId(weapon.getId())) {
            itemGroup.addChild(new FormattedTimer(weapon.getId(), weapon.getCost()).setListener(itemListener));
        }
        return getItemEntry(weapon);
    }

    public FormattedTimer getC2Entry(Bike bike) {
        return findItemEntry(bike.getId(), c2Group);
    }

    public FormattedTimer getSecondaryEntry(Hero hero) {
        return findItemEntry(hero.getId(), secondaryGroup);
    }

    /**
     * Item timers get no listener and use the alternative text form.
     */
    public void addSubItem(UpgradableItem item, int duration) {
        upsertItemCounter(item.getId(), subGroup, duration, null, true);
    }

    public void addItem(WeaponStats weapon, int duration) {
        addItemCounter(weapon.getId(), itemGroup, duration, itemListener);
    }

    public void addC2Item(Bike bike, int duration) {
        addItemCounter(bike.getId(), c2Group, duration, thirdListener);
    }

    public void addSecondaryItem(Hero hero, int duration) {
        addItemCounter(hero.getId(), secondaryGroup, duration, secondaryListener);
    }

    // Callers name the timers by what they time; each name below is one of the members above.

    public FormattedTimer bindTimer(UpgradableItem item) {
        // Creates the item's timer if it is missing, then returns the timer found in subGroup.
        createSubItem(item);
        return getSubItem(item);
    }

    public void scheduleTimer(UpgradableItem item, int duration) {
        addSubItem(item, duration);
    }

    /**
     * Stops the item's timer and drops its stored state; the timer stays in the group, as
     * GroupValue keeps removed children.
     */
    public void unbindTimer(UpgradableItem item) {
        FormattedTimer timer = getSubItem(item);
        if (timer != null) {
            timer.reset();
            UpdateManager.getInstance().remove(timer);
            subGroup.removeChild(timer);
        }
    }

    /** The day timer (the start counter). */
    public CountdownTimer getTimer() {
        return getStartCounter();
    }

    /** The free-spin timer (the main counter). */
    public CountdownTimer getFreeSpinTimer() {
        return getCoinRewardCounter();
    }

    public void restartFreeSpinTimer() {
        // A running free-spin timer keeps its remaining time. Only when none is active does
        // ensureMainCounter start a new one.
        ensureMainCounter();
    }

    /** The primary point's timer (the group counter). */
    public CountdownTimer getCountdownTimer() {
        return getGroupCounter();
    }

    public void refresh() {
        resync2();
    }

    public void trackCounter(CountdownTimer timer) {
        // Array.contains with true compares by identity, so an equal but separate timer object is
        // still added.
        if (!pendingCounters.contains(timer, true)) {
            pendingCounters.add(timer);
        }
    }

    public void startCoinRewardCountDown(boolean forceStart, int tier) {
        // forceStart restarts the timer even while it runs. Without it, an active timer is left
        // alone.
        if (forceStart || !coinRewardCounter.isActive()) {
            long duration;

            // Tiers below 10, including negatives, wait 180 s, tiers 10 to 19 wait 360 s, and tier
            // 20 and up waits 720 s.
            if (tier < 10) {
                duration = 60 * 3; // 3 minutes
            } else if (tier < 20) {
                duration = 60 * 6; // 6 minutes
            } else {
                duration = 60 * 12; // 12 minutes
            }

            DebugLog.logInfo("TimeCounterManager::startCoinRewardCountDown() forceStart", forceStart, "counter", tier,
                "time", duration);

            // The start time varies by up to a third either way. Tier 12 gives 360 s with jitter
            // 120, so the wait falls between 240 s and 480 s.
            long jitter = duration / 3L;
            long randomOffset = MathUtils.random(-jitter, jitter);
            coinRewardCounter.start(duration + randomOffset, GameSession.getInstance().getCurrentServerTime(),
                UpdateManager.currentTime());
            UpdateManager.getInstance().add(coinRewardCounter, true);
        }
    }

    public void createSubItem(UpgradableItem item) {
        // An item that already has a timer is left as it is.
        if (!subGroup.hasChildWithId(item.getId())) {
            FormattedTimer timer = new FormattedTimer(item.getId(), item.computeCost(), true);
            subGroup.addChild(timer);
            // checkFinished runs before the active check, so only a timer that is still active
            // after it is added to UpdateManager.
            timer.checkFinished();

            if (timer.isActive()) {
                registerCounter(timer);
            }
        }
    }

    /**
     * After the base load, adds a missing timer for every weapon, hero and bike above level 0 and
     * below max, then loads those three groups. Bikes are keyed by id, as addC2Item keys them, and
     * these timers are not started here.
     */
    @Override
    public void load() {
        super.load();

        Array<WeaponStats> weapons = GameSession.getInstance().getWeaponBag().getAllWeapons();
        for (int i = 0; i < weapons.size; i++) {
            createTimer(weapons.get(i));
        }

        Array<Hero> heroes = Hero.getHeroes();
        for (int i = 0; i < heroes.size; i++) {
            Hero hero = heroes.get(i);
            int heroId = hero.getId();
            if (!hero.isAtMaxLevel() && hero.getLevel() > 0 && !secondaryGroup.hasChildWithId(heroId)) {
                secondaryGroup.addChild(new FormattedTimer(heroId, hero.getNextDuration()).setListener(secondaryListener));
            }
        }

        Array<Bike> bikes = GameSession.getInstance().getBikeManager().getBikes();
        for (int i = 0; i < bikes.size; i++) {
            Bike bike = bikes.get(i);
            int bikeId = bike.getId();
            if (!bike.isAtMaxLevel() && bike.getLevel() > 0 && !c2Group.hasChildWithId(bikeId)) {
                c2Group.addChild(new FormattedTimer(bikeId, bike.getUpgradeTime()).setListener(thirdListener));
            }
        }

        // Only these three groups are loaded here, after the missing timers have been added to
        // them.
        itemGroup.load();
        secondaryGroup.load();
        c2Group.load();
    }

    @Override
    protected void onChanged() {
        super.onChanged();

        // The day timer and the free-spin timer are fired when inactive, before every active timer
        // in all six groups is added to UpdateManager.
        startCounter.fireIfInactive();
        mainCounter.fireIfInactive();

        finishExpiredCounters(itemGroup);
        finishExpiredCounters(secondaryGroup);
        finishExpiredCounters(rootGroup);
        finishExpiredCounters(thirdGroup);
        finishExpiredCounters(subGroup);
        finishExpiredCounters(c2Group);
    }

    public CountdownTimer getCoinRewardCounter() {
        return mainCounter;
    }

    public CountdownTimer getGroupCounter() {
        return groupCounter;
    }

    public void resync2() {
        // While the session reports the time as unset, every timer is paused. Once it is set, the
        // same pass resumes them.
        boolean isTimeDirty = GameSession.isTimeUnset();
        DebugLog.logInfo("TimeCounterManager::resync() isTimeDirty", isTimeDirty);

        if (startCounter != null) {
            startCounter.fireIfInactive();
        }

        setGroupDirty(itemGroup, isTimeDirty);
        setGroupDirty(secondaryGroup, isTimeDirty);
        setGroupDirty(rootGroup, isTimeDirty);
        setGroupDirty(thirdGroup, isTimeDirty);
        setGroupDirty(subGroup, isTimeDirty);
        setGroupDirty(c2Group, isTimeDirty);

        // The pending list is walked backwards, and null entries are skipped.
        for (int i = pendingCounters.size - 1; i >= 0; i--) {
            CountdownTimer timer = pendingCounters.get(i);
            if (timer != null) {
                timer.setPaused(isTimeDirty);
            }
        }
    }

    public void ensureMainCounter() {
        // A fresh wait is computed only when the timer is not active, from GameBalance and the
        // reward counter.
        if (!mainCounter.isActive()) {
            InfoData rewardData = GameSession.getInstance().getDataManager().getRewardData();
            int waitSeconds = GameBalance.calcTimeForNextFreeSpin(rewardData.getRewardCounter());

            mainCounter.start(waitSeconds, GameSession.getInstance().getCurrentServerTime(),
                UpdateManager.currentTime());
        }
        // The free-spin timer is added to UpdateManager whether or not it was just started.
        UpdateManager.getInstance().add(mainCounter, true);
    }
}
