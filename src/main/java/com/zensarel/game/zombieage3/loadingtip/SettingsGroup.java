/*
 * Stores numbered settings as saved children. Ids 0 to 5, 7, 8 and 10 to 13 are booleans that
 * default to true, id 6 is an integer tutorial progress that defaults to 0, and id 14 is a
 * BikeTutGroup; no child uses id 9. The flag methods look a child up by id and act only when it is
 * a BooleanValue.
 */
package com.zensarel.game.zombieage3.loadingtip;

import com.zensarel.game.fw.data.BooleanValue;
import com.zensarel.game.fw.data.GroupValue;
import com.zensarel.game.fw.data.ScrambledIntValue;
import com.zensarel.game.fw.data.ValueBase;

public class SettingsGroup extends GroupValue {
    /**
     * The FLAG and OPTION constants with the same number refer to the same child id.
     */
    public static final int FLAG_0 = 0;
    public static final int FLAG_1 = 1;
    public static final int FLAG_2 = 2;
    public static final int FLAG_3 = 3;
    public static final int FLAG_4 = 4;
    public static final int FLAG_5 = 5;
    public static final int FLAG_6 = 6;
    public static final int FLAG_7 = 7;
    public static final int FLAG_8 = 8;
    public static final int FLAG_9 = 9;
    public static final int OPTION_0 = 0;
    public static final int OPTION_1 = 1;
    public static final int OPTION_2 = 2;
    public static final int OPTION_3 = 3;
    public static final int OPTION_4 = 4;
    public static final int OPTION_5 = 5;
    public static final int OPTION_6 = 6;
    public static final int OPTION_7 = 7;
    public static final int OPTION_8 = 8;
    public static final int FLAG_10 = 10;
    public static final int FLAG_11 = 11;
    public static final int FLAG_12 = 12;
    public static final int FLAG_13 = 13;
    public static final int FLAG_14 = 14;
    private ScrambledIntValue levelGroup;
    private BikeTutGroup extraGroup;

    public SettingsGroup(int id) {
        super(id);
        addChild(new BooleanValue(0, true));
        addChild(new BooleanValue(1, true));
        addChild(new BooleanValue(2, true));
        addChild(new BooleanValue(3, true));
        addChild(new BooleanValue(4, true));
        addChild(new BooleanValue(5, true));
        levelGroup = addChild(new ScrambledIntValue(6, 0));
        addChild(new BooleanValue(7, true));
        addChild(new BooleanValue(8, true));
        addChild(new BooleanValue(10, true));
        addChild(new BooleanValue(11, true));
        addChild(new BooleanValue(12, true));
        addChild(new BooleanValue(13, true));
        extraGroup = addChild(new BikeTutGroup(14));
    }

    public ScrambledIntValue getTutorialProgress() {
        return levelGroup;
    }

    public void setFlag(int index, boolean isOn) {
        ValueBase data = this.findChildById(index);
        // Ids that are not booleans (6, 9, 14 or any unknown id) are ignored without error; a
        // matching flag is saved on its own.
        if (data instanceof BooleanValue) {
            ((BooleanValue) data).setValue(isOn);
            data.save();
        }
    }

    // Flags that are not stored as booleans count as set.
    public boolean getFlag(int index) {
        ValueBase data = this.findChildById(index);
        if (data instanceof BooleanValue) {
            return ((BooleanValue) data).getValue();
        }
        return true;
    }

    /**
     * Behaves exactly like getFlag, including returning true for ids that are not booleans.
     */
    public boolean isFlagSet(int index) {
        ValueBase data = this.findChildById(index);
        if (data instanceof BooleanValue) {
            return ((BooleanValue) data).getValue();
        }
        return true;
    }

    public BikeTutGroup getExtraGroup() {
        return extraGroup;
    }
}
