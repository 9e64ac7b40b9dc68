/*
 * Keeps the player's backup list, a selected backup id and a VIP slot count as saved child values,
 * and rebuilds the VIP friend backups from the hero and weapon lists. load recreates list entries
 * up to the saved slot count and makes sure entries named friendvip1 and friendvip2 exist when the
 * list holds fewer than two. It then calls reloadVipBackUp, which rebuilds and re-sorts the list
 * only when the current level differs from the one the VIP backups were last built at. The usable
 * count, the larger of a level threshold and the VIP slot count capped by the number of unlocked
 * entries, bounds the scans in containsBackUp and countEmpty.
 */
package com.zensarel.game.zombieage3.loadingtip;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.data.GroupValue;
import com.zensarel.game.fw.data.ScrambledIntValue;
import com.zensarel.game.fw.data.ValueBase;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.Hero;
import com.zensarel.game.zombieage3.gameplay.UpgradableItem;
import com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats;

public class BackUpGroup extends GroupValue {
    /**
     * Number of entries in backupList; load adds recycled entries until the list reaches this
     * count, so every code path that adds an entry also updates it.
     */
    private ScrambledIntValue backupSlots = addChild(new ScrambledIntValue(0));
    /**
     * Holds a child id rather than a list position, and -1 when nothing is selected.
     */
    private ScrambledIntValue selectedIndex = addChild(new ScrambledIntValue(1, -1));
    private GroupValue backupList = addChild(new GroupValue(2));
    private ScrambledIntValue vipSlotCount = addChild(new ScrambledIntValue(3));
    private static final int ONE = 1;
    private static final int ZERO = 0;
    private static final int TWO = 2;
    private static final int THREE = 3;
    /**
     * Current level at the last VIP rebuild; load sets it to -1 so the next reloadVipBackUp
     * rebuilds.
     */
    private int lastVipLevel;

    public BackUpGroup(int id) {
        super(id);
    }

    private int getSelectedIndex() {
        return selectedIndex.getValue();
    }

    // Builds each VIP friend backup from the last hero and gun unlocked at its rank.
    private void loadVipBackUp() {
        Array<Hero> heroList = GameSession.getInstance().getHeroManager().getHeroes();
        Array<WeaponStats> gunList = GameSession.getInstance().getWeaponBag().getAllWeapons();
        lastVipLevel = GameSession.getInstance().getCurrentLevel();

        for (int i = 0; i < GameSession.getVipBackUpCount(); i++) {
            // The gun level steps by 2 and the hero level by 4 per slot: with level 10 and cap 50,
            // slot 0 gets gun 12 and hero 14, and slot 1 gets gun 14 and hero 18.
            int gunLevel = lastVipLevel + 2 + 2 * i;
            int heroLevel = lastVipLevel + 4 + 4 * i;
            int maxLevel = GameSession.getLevelCap();
            // Slot 0 is capped 4 below the level cap and later slots at the cap: at level 48 with
            // cap 50, slot 0 gets 46 for both, while slot 1 gets gun 50 and hero 50.
            if (i == 0) {
                if (gunLevel > maxLevel - 4) {
                    gunLevel = maxLevel - 4;
                }
                if (heroLevel > maxLevel - 4) {
                    heroLevel = maxLevel - 4;
                }
            } else {
                if (gunLevel > maxLevel) {
                    gunLevel = maxLevel;
                }
                if (heroLevel > maxLevel) {
                    heroLevel = maxLevel;
                }
            }

            // The list must hold at least one hero. If even the first hero's unlock threshold is
            // above heroLevel, the defaults stay: the list's last hero with star 1.
            int heroSize = heroList.size;
            Hero bestHero = heroList.get(heroSize - ONE);
            int heroId = bestHero.getId();
            int bestHeroStar = ONE;
            for (int j = ZERO; j < heroSize; j++) {
                Hero hero = heroList.get(j);
                // The scan stops at the first hero whose threshold is too high, so the last hero
                // before it wins. This picks the strongest unlocked hero only if the list is
                // ordered by threshold.
                if (hero.getUnlockThreshold() > heroLevel) {
                    break;
                }
                heroId = hero.getId();
                // Star scales the capacity limit from two thirds at level 0 up to the full limit
                // at the cap, using integer division: limit 5, cap 50 and level 14 give 5*114/150
                // = 3. The result is then clamped to the range 1 to the limit.
                bestHeroStar = hero.getCapacityLimit() * (2 * maxLevel + heroLevel) / (3 * maxLevel);
                if (bestHeroStar < 1) {
                    bestHeroStar = 1;
                } else if (bestHeroStar > hero.getCapacityLimit()) {
                    bestHeroStar = hero.getCapacityLimit();
                }
                bestHero = hero;
            }

            int gunSize = gunList.size;
            WeaponStats bestWeapon = gunList.get(gunSize - ONE);
            int weaponId = bestWeapon.getId();
            int bestGunStar = ONE;
            for (int j = ZERO; j < gunSize; j++) {
                WeaponStats weapon = gunList.get(j);
                // Inactive weapons neither stop the scan nor replace the pick, because weapon is
                // reset to the current best before the assignment below.
                if (weapon.isActive()) {
                    if (weapon.getUnlockThreshold() > gunLevel) {
                        break;
                    }
                    weaponId = weapon.getId();
                    bestGunStar = weapon.getCapacityLimit() * (2 * maxLevel + gunLevel) / (3 * maxLevel);
                    if (bestGunStar < 1) {
                        bestGunStar = 1;
                    } else if (bestGunStar > weapon.getCapacityLimit()) {
                        bestGunStar = weapon.getCapacityLimit();
                    }
                } else {
                    weapon = bestWeapon;
                }
                bestWeapon = weapon;
            }

            DebugLog.logInfo("BackUpGroup::loadVipBackUp() - gun.getLevelAtMaxStar() = ",
                    bestWeapon.getCapacityLimit(), " -- hero.getLevelAtMaxStar() = ", bestHero.getCapacityLimit(),
                    " -- charLevel = ", bestHeroStar, " -- weaponLevel = ", bestGunStar, " vipRank = ",
                    gunLevel);

            // Looks up by name, so a rebuild overwrites the same friendvipN entry instead of
            // adding a new one.
            UpgradableItem backUp = getOrCreateBackUp(friendVipKey(i));
            backUp.update(UpgradableItem.encode(gunLevel, heroId, bestHeroStar, weaponId, bestGunStar),
                    bestHero.getName());
        }
    }

    /**
     * Keys are 1-based: index 0 gives friendvip1.
     */
    private static String friendVipKey(int index) {
        return "friendvip" + (index + 1);
    }

    // Locks every backup that is not one of the current VIP friend slots.
    public void markStaleBackUps() {
        int backUpCount = backupList.childCount();
        for (int i = 0; i < backUpCount; i++) {
            UpgradableItem backup = backupList.getChildOfType(i, UpgradableItem.class);
            boolean retira = true;
            for (int j = ZERO; j < GameSession.getVipBackUpCount(); j++) {
                // Names are compared ignoring case here, while getOrCreateBackUp matches them
                // exactly.
                if (backup.getNameText().equalsIgnoreCase(friendVipKey(j))) {
                    retira = false;
                    break;
                }
            }
            if (retira) {
                // Entries are only ever locked here, never unlocked, so a VIP key that drops out
                // of range stays locked even if it comes back later.
                backup.setLocked(true);
            }
        }
    }

    public int getVipSlotCount() {
        return vipSlotCount.getValue();
    }

    /**
     * Indexes by list position, which changes whenever registerListener re-sorts the list;
     * getSelectedBackUp looks up by child id instead.
     */
    public UpgradableItem getBackUp(int index) {
        ValueBase value = backupList.getChildAt(index);
        return value == null ? null : (UpgradableItem) value;
    }

    /**
     * Only sets the value; clearSelection is the caller that also saves.
     */
    public void setSelectedIndex(Integer index) {
        if (index == null) {
            selectedIndex.setValue(-1);
        } else {
            selectedIndex.setValue(index);
        }
    }

    public void clearSelection() {
        setSelectedIndex(null);
        save();
    }

    /**
     * Only the first getUsableCount positions are checked, so a matching unlocked entry further
     * down the list is not found.
     */
    public boolean containsBackUp(UpgradableItem target) {
        int backUpSlots = getUsableCount();
        for (int i = 0; i < backUpSlots; i++) {
            UpgradableItem data = (UpgradableItem) backupList.getChildAt(i);
            if (data.getType() == target.getType() && !data.isLocked()) {
                return true;
            }
        }
        return false;
    }

    public UpgradableItem getOrCreateBackUp(String identityKey) {
        UpgradableItem backupData = null;
        int backUpCount = backupList.childCount();
        for (int i = 0; i < backUpCount; i++) {
            UpgradableItem data = (UpgradableItem) backupList.getChildAt(i);
            if (data.getNameText().equals(identityKey)) {
                backupData = data;
                break;
            }
        }
        // A new item takes the current child count as its id. The slot count is updated so load
        // can recreate the item.
        if (backupData == null) {
            backupData = backupList.addChild(UpgradableItem.create(backUpCount));
            backupSlots.setValue(backupList.childCount());
            backupData.setName(identityKey);
            backupData.recycle();
        }
        DebugLog.logInfo("BackUpGroup::getBackupData() identityKey", identityKey,
                "mBackupList.size()", backupList.childCount());
        return backupData;
    }

    @Override
    public void load() {
        // -1 makes reloadVipBackUp rebuild the VIP backups unless the current level is also -1.
        lastVipLevel = -ONE;
        super.load();
        // Recreates as recycled entries any that the saved slot count expects but the load did not
        // restore.
        int backUpSlots = backupSlots.getValue();
        int i = backupList.childCount();
        if (i < backUpSlots) {
            i = backupList.childCount();
            for (; i < backUpSlots; i++) {
                UpgradableItem backupItemData = backupList.addChild(UpgradableItem.create(i));
                backupItemData.recycle();
            }
        }

        i = backupList.childCount();
        // Applies only when fewer than two entries exist; it then creates or finds exactly
        // friendvip1 and friendvip2, whatever the VIP backup count is.
        if (i < 2) {
            for (i = ZERO; i < 2; i++) {
                UpgradableItem backupItemData = getOrCreateBackUp(friendVipKey(i));
                backupItemData.load();
            }
        }
        // lastVipLevel is -1 at this point, so the rebuild runs unless the current level is also
        // -1.
        reloadVipBackUp();
    }

    public void setVipSlotCount(int slotCount) {
        vipSlotCount.setValue(slotCount);
        vipSlotCount.saveAndCommit();
    }

    public UpgradableItem getSelectedBackUp() {
        // The stored value is a child id, so a selection that matches no child, such as -1,
        // returns null.
        ValueBase value = backupList.findChildById(getSelectedIndex());
        if (value != null) {
            return (UpgradableItem) value;
        }
        return null;
    }

    public int countActive() {
        int backupCount = backupList.childCount();
        int count = ZERO;
        for (int i = ZERO; i < backupCount; i++) {
            UpgradableItem data = (UpgradableItem) backupList.getChildAt(i);
            if (!data.isLocked()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Example: threshold 2, VIP slots 3 and 4 unlocked entries give min(3, 4) = 3; with only 1
     * unlocked entry the result is 1.
     */
    public int getUsableCount() {
        int nUserLevel = GameSession.getInstance().getThresholdForLevel();
        int realBackup = Math.max(nUserLevel, getVipSlotCount());
        return Math.min(realBackup, countActive());
    }

    /**
     * The backup tab's badge: backups ready to be called.
     */
    public int getCount() {
        return countEmpty();
    }

    /**
     * An entry counts as ready when its timestamp is zero or negative. Only the first
     * getUsableCount positions are counted.
     */
    public int countEmpty() {
        int backUpSlots = getUsableCount();
        int empty = ZERO;
        for (int i = ZERO; i < backUpSlots; i++) {
            UpgradableItem data = (UpgradableItem) backupList.getChildAt(i);
            if (data.getTimestamp() <= ZERO) {
                empty++;
            }
        }
        return empty;
    }

    public void reloadVipBackUp() {
        int currentLevel = GameSession.getInstance().getCurrentLevel();
        DebugLog.logInfo("BackUpGroup::reloadVipBackUp()", currentLevel != lastVipLevel);

        // Both the rebuild and the sort are skipped while the level is unchanged, so repeated
        // calls at the same level do no work.
        if (currentLevel != lastVipLevel) {
            loadVipBackUp();
            registerListener();
        }
    }

    public void registerListener() {
        // Reorders the children by ComboPackComparator, which changes the list positions that
        // getBackUp and the counting scans use.
        backupList.sortChildren(new ComboPackComparator(this));
    }
}
