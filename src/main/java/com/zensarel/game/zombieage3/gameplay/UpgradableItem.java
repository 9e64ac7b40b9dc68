/*
 * Stores an upgrade entry as six child values and decodes its data string (five integers joined by
 * semicolons) into tier, type, variant, slot and fallback key. Before decoding, resolve caps the
 * tier at the session maximum. It also replaces an unknown hero or weapon id with the one from the
 * level field, or else with the first hero or weapon. upgrade and update copy the level field into
 * the data field, reload and save, and upgrade also schedules a timer whose length comes from
 * computeCost. getCache binds the timer on first use, and recycle releases it after reloading the
 * stored values.
 */
package com.zensarel.game.zombieage3.gameplay;

import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.data.BooleanValue;
import com.zensarel.game.fw.data.GroupValue;
import com.zensarel.game.fw.data.StringValue;
import com.zensarel.game.zombieage3.logic.LevelCostTable;
import com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats;
import com.zensarel.game.zombieage3.utils.FormattedTimer;

public class UpgradableItem extends GroupValue {

    private static final String DELIMITER = ";";

    /**
     * Consecutive child keys 0 to 5, one for each child value created in the constructor.
     */
    private static final int NAME_INDEX = 0;
    private static final int DATA_INDEX = NAME_INDEX + 1;
    private static final int TEXT_INDEX = DATA_INDEX + 1;
    private static final int LEVEL_INDEX = TEXT_INDEX + 1;
    private static final int EXTRA_INDEX = LEVEL_INDEX + 1;
    private static final int LOCK_INDEX = EXTRA_INDEX + 1;

    private StringValue nameField;
    private StringValue dataField;
    private StringValue textField;
    private StringValue levelField;
    private StringValue extraField;
    private BooleanValue lockField;

    /**
     * Decoded from the data string by load; all are zero when that string fails isValid.
     */
    private int tier;
    private int slot;
    private int type;
    private int variant;
    private int fallbackKey;

    /**
     * Bound on first use by getCache and set back to null by recycle.
     */
    private FormattedTimer cache;

    private UpgradableItem(int key) {
        super(key);
        nameField = addChild(new StringValue(NAME_INDEX));
        dataField = addChild(new StringValue(DATA_INDEX));
        textField = addChild(new StringValue(TEXT_INDEX));
        levelField = addChild(new StringValue(LEVEL_INDEX));
        extraField = addChild(new StringValue(EXTRA_INDEX));
        lockField = addChild(new BooleanValue(LOCK_INDEX));
    }

    /**
     * Binds on the first call; if bindTimer returns null, cache stays null and the next call tries
     * again.
     */
    private FormattedTimer getCache() {
        if (cache == null) {
            cache = GameSession.getInstance().getDataManager().getTimerManager().bindTimer(this);
        }
        return cache;
    }

    public static UpgradableItem create(int key) {
        return new UpgradableItem(key);
    }

    /**
     * Reverse of Parsed.parse: encode(2, 3, 1, 7, 4) gives "2;3;1;7;4".
     */
    public static String encode(int tier, int type, int variant, int itemId, int rank) {
        return TextUtils.format("%d" + DELIMITER + "%d" + DELIMITER + "%d" + DELIMITER + "%d" + DELIMITER + "%d", tier, type,
                variant, itemId, rank);
    }

    /**
     * Resolves currentData against the level field before decoding, so a type or slot with no
     * matching hero or weapon is replaced first. A null currentText leaves the text field
     * unchanged.
     */
    private void load(String currentData, String currentText) {
        if (currentText != null) {
            textField.setValue(currentText);
        }

        String verifySlot = resolve(currentData, levelField.getValue());
        Parsed parsed = new Parsed().parse(verifySlot);

        this.tier = parsed.tier;
        this.type = parsed.type;
        this.variant = parsed.variant;
        this.slot = parsed.slot;
        this.fallbackKey = parsed.fallbackKey;
    }

    /**
     * Clamps the encoded data to existing heroes and weapons, falling back to
     * the given data or the first entries. Returns the original string when nothing changed.
     */
    private String resolve(String currentData, String fallbackData) {
        boolean modified = false;
        // An unparsable string decodes to all zeros, so its ids are resolved as hero type 0 and
        // weapon id 0.
        Parsed parsed = new Parsed().parse(currentData);
        int currentTier = parsed.tier;
        int currentType = parsed.type;
        int currentVariant = parsed.variant;

        int itemId = parsed.slot;
        int rank = parsed.fallbackKey;

        Parsed parsedFallback = null;
        // A null or empty fallback means a missing hero or weapon goes straight to the first one.
        if (fallbackData != null && fallbackData.length() > 0) {
            parsedFallback = new Parsed().parse(fallbackData);
        }
        // Only the upper bound is enforced: a tier of 5 with a maximum of 3 becomes 3 and marks
        // the data modified.
        if (currentTier > GameSession.getMaxTier()) {
            currentTier = GameSession.getMaxTier();
            modified = true;
        }

        // hero
        HeroManager heroManager = GameSession.getInstance().getHeroManager();
        Hero hero = heroManager.findByType(currentType);
        // The variant changes only when the hero is missing: it is taken from the fallback when
        // there is one, then clamped to the new hero's capacity limit. A found hero keeps its
        // variant unchecked.
        if (hero == null) {
            if (parsedFallback != null) {
                hero = heroManager.findByType(parsedFallback.type);
                currentVariant = parsedFallback.variant;
            }
            if (hero == null) {
                hero = heroManager.getFirstHero();
            }
            currentType = hero.getType();
            modified = true;

            if (currentVariant > hero.getCapacityLimit()) {
                currentVariant = hero.getCapacityLimit();
            }
        }

        // weapon
        WeaponBag weaponBag = GameSession.getInstance().getWeaponBag();
        WeaponStats weapon = weaponBag.getWeaponById(itemId);
        // For a missing weapon, the rank is taken from the fallback when one exists, then clamped
        // to the weapon's star limit. The weapon found replaces the missing id.
        if (weapon == null) {
            if (parsedFallback != null) {
                weapon = weaponBag.getWeaponById(parsedFallback.slot);
                rank = parsedFallback.fallbackKey;
            }
            if (weapon == null) {
                weapon = weaponBag.getFirstWeapon();
            }
            itemId = weapon.getId();
            modified = true;

            if (rank > weapon.getCapacityLimit()) {
                rank = weapon.getCapacityLimit();
            }
        }
        // When nothing changed, the input instance itself is returned rather than a re-encoded
        // copy.
        return modified ? encode(currentTier, currentType, currentVariant, itemId, rank) : currentData;
    }

    /**
     * Needs at least five fields, and every field, extra ones included, must parse as an int:
     * "1;2;3;4;5;6" passes, while "1;2;x;4;5" and "1;2;3;4" fail. split drops trailing empty
     * fields, so "1;2;3;4;5;" passes.
     */
    public static boolean isValid(String itemData) {
        if (itemData != null) {
            String[] substrings = itemData.split(DELIMITER);
            if (substrings.length >= 5) {
                for (int i = 0; i < substrings.length; i++) {
                    try {
                        Integer.parseInt(substrings[i]);
                    } catch (Exception e) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * This and the next two getters fall back to 0 or false when no timer could be bound.
     */
    public int getCount() {
        FormattedTimer cache = getCache();
        return cache != null ? cache.getRemainingValue() : 0;
    }

    public long getTimestamp() {
        FormattedTimer cache = getCache();
        return cache != null ? cache.getRemaining() : 0l;
    }

    public boolean isReady() {
        FormattedTimer cache = getCache();
        return cache != null ? cache.isFinished() : false;
    }

    /**
     * The level looked up is the largest of the hero's unlock threshold, the weapon's unlock
     * threshold and the tier. With thresholds 3 and 5 and tier 4, level 5 is used, and its table
     * value is multiplied by 60. It relies on type and slot naming an existing hero and weapon,
     * which resolve arranges during load.
     */
    public int computeCost() {
        WeaponStats weapon = GameSession.getInstance().getWeaponBag().getWeaponById(getSlot());
        Hero hero = GameSession.getInstance().getHeroManager().findByType(getType());
        return LevelCostTable
                .getLevelCost(Math.max(Math.max(hero.getUnlockThreshold(), weapon.getUnlockThreshold()), tier)) * 60;
    }

    /**
     * Tier 2, type 3 and slot 7 give 20307; keys stay distinct only while type and slot are below
     * 100.
     */
    public int getUniqueKey() {
        // Define by unique sum of tier, slot, hero
        return getTier() * 10000 + getType() * 100 + getSlot();
    }

    public boolean isLocked() {
        return lockField.getValue();
    }

    /**
     * Loading first matters, because computeCost reads the tier, type and slot just decoded from
     * the level field. The level field is resolved against itself as fallback, and the extra field
     * becomes the text.
     */
    public void upgrade() {
        load(levelField.getValue(), extraField.getValue());
        dataField.setValue(levelField.getValue());
        int duration = computeCost();
        GameSession.getInstance().getDataManager().getTimerManager().scheduleTimer(this, duration);
        save();
    }

    public void cancelUpgrade() {
        getCache().cancel();
    }

    /**
     * Restores the fields from the stored values, then releases the timer; clearing cache makes
     * the next getCache bind a fresh one.
     */
    public void recycle() {
        load();
        GameSession.getInstance().getDataManager().getTimerManager().unbindTimer(this);
        cache = null;
    }

    public int getTier() {
        return tier;
    }

    /**
     * The new data is resolved against the previous level value, stored in both the level and data
     * fields, then decoded and saved. currentText goes to the extra field and, through load, to
     * the text field when it is not null.
     */
    public void update(String currentData, String currentText) {
        String verifySlot = resolve(currentData, levelField.getValue());
        levelField.setValue(verifySlot);
        extraField.setValue(currentText);
        dataField.setValue(levelField.getValue());
        load(levelField.getValue(), currentText);
        save();
    }

    public UpgradableItem setName(String name) {
        nameField.setValue(name);
        return this;
    }

    public UpgradableItem setLocked(boolean locked) {
        lockField.setValue(locked);
        return this;
    }

    /**
     * Reloads the children through the superclass, then decodes the data field together with the
     * stored text.
     */
    @Override
    public void load() {
        super.load();
        load(dataField.getValue(), textField.getValue());
    }

    public int getType() {
        return type;
    }

    public int getVariant() {
        return variant;
    }

    public int getSlot() {
        return slot;
    }

    public int getFallbackKey() {
        return fallbackKey;
    }

    public String getDataText() {
        return textField.getValue();
    }

    public String getNameText() {
        return nameField.getValue();
    }

    /**
     * Scratch decoder: parse returns this so it can follow new directly. Invalid input zeroes
     * every field instead of keeping earlier values.
     */
    class Parsed {
        public int tier;
        public int type;
        public int variant;
        public int slot;
        public int fallbackKey;

        public Parsed parse(String fullData) {
            if (isValid(fullData)) {
                String[] substrings = fullData.split(DELIMITER);
                tier = Integer.parseInt(substrings[0]);
                type = Integer.parseInt(substrings[1]);
                variant = Integer.parseInt(substrings[2]);
                slot = Integer.parseInt(substrings[3]);
                fallbackKey = Integer.parseInt(substrings[4]);
            } else {
                fallbackKey = 0;
                slot = 0;
                variant = 0;
                type = 0;
                tier = 0;
            }
            return this;
        }
    }
}
