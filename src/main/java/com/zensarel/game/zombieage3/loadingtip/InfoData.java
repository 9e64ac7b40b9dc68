/*
 * Keeps a player's persistent ad, video, reward and purchase state as scrambled ints and longs,
 * booleans and a float, each added to this GroupValue under its own fixed slot number. Most
 * setters write one child and save only that child, while the daily reset and the coin-reward
 * claim change several children and then save the whole group. The daily reset runs through
 * onNewDay, then resetWithGameTime, then resetSponsoredVideoCount, using the server time from
 * GameSession. Video credits come from watchCount plus the premium flag, and any positive
 * accumulated purchase multiplier unlocks three rounds and the session coin multiplier.
 */
package com.zensarel.game.zombieage3.loadingtip;

import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.data.BooleanValue;
import com.zensarel.game.fw.data.FloatValue;
import com.zensarel.game.fw.data.GroupValue;
import com.zensarel.game.fw.data.ScrambledIntValue;
import com.zensarel.game.fw.data.ScrambledLongValue;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.PurchaseItem;

public class InfoData extends GroupValue {
    private static final int SLOT_0 = 0;

    private static final int SLOT_1 = 1;

    private static final int SLOT_2 = 2;

    private static final int SLOT_3 = 3;

    private static final int SLOT_5 = 5;

    private static final int SLOT_6 = 6;

    private static final int SLOT_7 = 7;

    private static final int SLOT_8 = 8;

    private static final int SLOT_9 = 9;

    private static final int SLOT_10 = 10;

    private static final int SLOT_11 = 11;

    private static final int SLOT_12 = 12;

    // below 0 : reward pending
    private ScrambledIntValue pendingReward = addChild(new ScrambledIntValue(SLOT_0));

    private BooleanValue premium;
    private ScrambledIntValue watchCount;
    private ScrambledIntValue videoCount;
    private ScrambledIntValue coinCount;
    private BooleanValue bonusClaimed;

    private BooleanValue sponsorWatched;
    private ScrambledLongValue resetTime;

    private ScrambledIntValue sponsoredCount;

    private FloatValue multiplier;
    private ScrambledLongValue lastResetTime;
    private ScrambledIntValue rewardCounter;
    private ScrambledIntValue adCounter;
    private ScrambledIntValue coinRewardCounter;
    private BooleanValue rewardEnabled;
    private BooleanValue interstitialEnabled;
    private ScrambledLongValue timestamp;

    private static final int SLOT_13 = 13;
    private static final int SLOT_14 = 14;
    private static final int SLOT_15 = 15;
    private static final int SLOT_16 = 16;
    private static final int SLOT_17 = 17;
    private static final int SLOT_18 = 18;
    private static final int SLOT_19 = 19;
    private BooleanValue weaponRewarded;
    private BooleanValue heroRewarded;

    /**
     * Field initializers run after super(slot), so pendingReward is already added in slot 0 when
     * its value is set to -1 here. The remaining children each take a distinct slot. The non-zero
     * defaults matter: videoCount starts at -2, the marker that the daily reset keeps, adCounter
     * starts at 1, and coinRewardCounter starts at -1.
     */
    public InfoData(int slot) {
        super(slot);

        // reward pending by default
        pendingReward.setValue(-1);

        premium = addChild(new BooleanValue(SLOT_1));
        watchCount = addChild(new ScrambledIntValue(SLOT_2));
        videoCount = addChild(new ScrambledIntValue(SLOT_3, -2));
        coinCount = addChild(new ScrambledIntValue(SLOT_5));
        bonusClaimed = addChild(new BooleanValue(SLOT_6));
        sponsorWatched = addChild(new BooleanValue(SLOT_7));
        resetTime = addChild(new ScrambledLongValue(SLOT_8));
        sponsoredCount = addChild(new ScrambledIntValue(SLOT_9));
        multiplier = addChild(new FloatValue(SLOT_10));
        lastResetTime = addChild(new ScrambledLongValue(SLOT_11));
        rewardCounter = addChild(new ScrambledIntValue(SLOT_12));

        adCounter = addChild(new ScrambledIntValue(SLOT_13, 1));
        coinRewardCounter = addChild(new ScrambledIntValue(SLOT_14, -1));

        // slot-15
        rewardEnabled = addChild(new BooleanValue(SLOT_15, false));

        // slot-16
        interstitialEnabled = addChild(new BooleanValue(SLOT_16, false));

        // slot-17
        timestamp = addChild(new ScrambledLongValue(SLOT_17));
        weaponRewarded = addChild(new BooleanValue(SLOT_18));
        heroRewarded = addChild(new BooleanValue(SLOT_19));
    }

    /**
     * Stores the flag and saves only this child, not the whole group.
     */
    public void setWeaponRewarded(boolean value) {
        weaponRewarded.setValue(value);
        weaponRewarded.save();
    }

    public void setHeroRewarded(boolean value) {
        heroRewarded.setValue(value);
        heroRewarded.save();
    }

    public void onNewDay() {
        resetWithGameTime();
    }

    /**
     * A goal of kind 3 gives free spins of the lucky slot.
     */
    public void addAmount(int spins) {
        // Goes through addWatchCount, so a negative amount can lower the stored count but never
        // below zero.
        addWatchCount(spins);
    }

    /**
     * Continues per run: the first purchase unlocks three, before that there is one.
     */
    public int getMaxRounds() {
        // hasMultiplier is true once setMultiplier has added a positive price, so one paid
        // purchase lifts the limit from 1 to 3 rounds.
        return hasMultiplier() ? 3 : 1;
    }

    public int getFinishedRounds() {
        return getCoinCount();
    }

    public boolean isSpecialUsed() {
        return isSponsorWatched();
    }

    /**
     * Saves only videoCount; onCoinRewardClaimed calls this and then saves the whole group anyway.
     */
    private void incrementVideoCount() {
        int count = getVideoCount();
        videoCount.setValue(count + 1);
        videoCount.save();
    }

    public int getWatchCount() {
        return watchCount.getValue();
    }

    public int getRewardCounter() {
        return rewardCounter.getValue();
    }

    public int getVideoCount() {
        return videoCount.getValue();
    }

    public int getCoinRewardCounter() {
        return coinRewardCounter.getValue();
    }

    /**
     * The log shows the value before the increment, and the method returns the value after it; on
     * a fresh record this goes from -1 to 0, and after a daily reset from 0 to 1.
     */
    public int addCoinRewardCounter() {
        DebugLog.logInfo("InfoData::addCoinRewardCounter getCoinRewardCounter()", getCoinRewardCounter());

        coinRewardCounter.addValue(1);
        coinRewardCounter.save();
        return getCoinRewardCounter();
    }

    public int getCoinCount() {
        return coinCount.getValue();
    }

    public boolean isSponsorWatched() {
        return sponsorWatched.getValue();
    }

    public boolean isBonusClaimed() {
        return bonusClaimed.getValue();
    }

    public void markSponsorWatched() {
        sponsorWatched.setValue(true);
        sponsorWatched.save();
    }

    /**
     * The flag is saved before GameSession adds the bonus cash, and each call adds the cash again.
     */
    public void markBonusClaimed() {
        bonusClaimed.setValue(true);
        bonusClaimed.save();
        GameSession.getInstance().addCash(GameSession.getBonusCash());
    }

    public int getAdCounter() {
        return adCounter.getValue();
    }

    public long getTimestamp() {
        return timestamp.getValue();
    }

    public int getCoinMultiplier() {
        // Coins are multiplied only when a purchase has been recorded; otherwise the factor is 1.
        return getMultiplier() > 0 ? GameSession.getCoinMultiplierValue() : 1;
    }

    public void resetWithGameTime() {
        // Takes the server time rather than the device clock, and resetSponsoredVideoCount writes
        // it to both resetTime and lastResetTime.
        long gameTime = GameSession.getInstance().getCurrentServerTime();
        resetSponsoredVideoCount(gameTime);
    }

    public int getPendingReward() {
        // Reports the sign-in reward (the amount FriendCard offers for signing in) only while slot 0
        // is negative; it stays that way from construction until resetPendingReward stores 0.
        if (pendingReward.getValue() < 0) {
            return GameSession.getFriendRewardAmount();
        } else {
            return 0;
        }
    }

    public void addWatchCount(int delta) {
        int count = getWatchCount();
        // The sum is clamped at zero, so a count of 2 with a delta of -5 becomes -3 and is stored
        // as 0.
        delta += count;
        if (delta < 0) {
            delta = 0;
        }
        watchCount.setValue(delta);
        watchCount.save();
    }

    public void recordAdWatch(long serverTime) {
        // Marks an ad as watched and records when; onCoinRewardClaimed later sets the counter back
        // to 0.
        adCounter.setValue(1);
        adCounter.save();
        timestamp.setValue(serverTime);
        timestamp.save();
    }

    public void setMultiplier(PurchaseItem item) {
        // Adds to the multiplier instead of replacing it, so purchases priced 0.99 and 4.99 leave
        // 5.98.
        multiplier.addValue(item.getRawPrice());
        multiplier.save();
    }

    public void setPremium(boolean value) {
        premium.setValue(value);
        premium.save();
    }

    public void addCoinCount(int delta) {
        coinCount.setValue(getCoinCount() + delta);
        coinCount.save();
    }

    /**
     * When apply is false this only checks for a credit. When it is true, watch credits are spent
     * first, and premium is used only once the count is 0. For example, premium with a count of 0
     * returns true, clears premium and raises rewardCounter by one.
     */
    public boolean consumeVideoCredit(boolean apply) {
        boolean hasPremium = premium.getValue();
        int watchCount = getWatchCount();

        boolean hasCredit = hasPremium || watchCount > 0;

        if (apply && hasCredit) {
            if (watchCount > 0) {
                addWatchCount(-1);
            } else {
                setPremium(false);
                rewardCounter.addValue(1);
            }
        }

        return hasCredit;
    }

    public void setRewardEnabled(boolean value) {
        rewardEnabled.setValue(value);
        rewardEnabled.save();
    }

    public void setInterstitialEnabled(boolean value) {
        interstitialEnabled.setValue(value);
        interstitialEnabled.save();
    }

    public void onCoinRewardClaimed(boolean usedVideoHint) {
        // In memory only here; the save() below persists the zeroed adCounter together with the
        // other changes.
        adCounter.setValue(0);
        // A negative count is still raised even when no video hint was used, so -2 becomes -1 and
        // then 0 over two claims. After that, only claims that used a video hint add to it.
        if (usedVideoHint || getVideoCount() < 0) {
            incrementVideoCount();
        }
        save();
        DebugLog.logInfo("InfoData::onCoinRewardClaimed() watchedVideo", usedVideoHint, "getVideoCount()", getVideoCount());
    }

    private void resetSponsoredVideoCount(long currentTime) {
        DebugLog.logInfo("InfoData::resetSponsoredVideoCount");

        // reset
        sponsoredCount.setValue(0);
        // keep the -2 marker, otherwise restart at -1
        if (videoCount.getValue() >= -1) {
            videoCount.setValue(-1);
        } else {
            videoCount.setValue(-2);
        }
        // The reset uses 0 rather than the constructor default of -1, so the first
        // addCoinRewardCounter after a reset returns 1.
        coinRewardCounter.setValue(0);

        // store new reset time
        setLastResetTime(currentTime);
        setResetTime(currentTime);
        // The group save persists sponsoredCount, videoCount and coinRewardCounter, which were not
        // saved one by one above.
        save();
    }

    public void resetPendingReward() {
        pendingReward.setValue(0);
        pendingReward.save();
    }

    private void setResetTime(long time) {
        resetTime.setValue(time);
        resetTime.save();
    }

    private void setLastResetTime(long time) {
        lastResetTime.setValue(time);
        lastResetTime.save();
    }

    public float getMultiplier() {
        return multiplier.getValue();
    }

    public boolean hasMultiplier() {
        return getMultiplier() > 0;
    }

    /**
     * Premium counts as one extra video, matching consumeVideoCredit, so two watch credits plus
     * premium report 3.
     */
    public int getRemainingVideos() {
        boolean hasPremium = premium.getValue();
        int remairming = getWatchCount();

        if (hasPremium) {
            remairming = remairming + 1;
        }

        return remairming;
    }

    public boolean isRewardEnabled() {
        return rewardEnabled.getValue();
    }

    public boolean isInterstitialEnabled() {
        return interstitialEnabled.getValue();
    }
}
