/*
 * Loads every weapon definition from the asset gun.txt, read as lines with the asset key from
 * XorCipher. The first line is a tab-separated header whose names become a name-to-position map,
 * so each later row is read by column name rather than by fixed position. Each row's cells become
 * numbers, flags, IdTable ids and integer lists. Position and distance columns are multiplied by
 * RGame.SCALE_FACTOR, and the lists are converted by ParseUtils.toObjects. The results configure
 * one WeaponStats made from gunId, which is added to the bag. The two package helpers at the end
 * strip double quotes from a cell before parsing it as a list.
 */
package com.zensarel.game.zombieage3.parser;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.AssetReader;
import com.zensarel.game.fw.core.ObfuscatedInt;
import com.zensarel.game.fw.core.XorCipher;
import com.zensarel.game.zombieage3.gameplay.WeaponBag;
import com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats;
import com.zensarel.game.zombieage3.utils.LanguageManager;

import java.util.Hashtable;

import org.andengine.ui.activity.BaseGameActivity;

public class GunLoader {
    /**
     * Compared with the resolved ids of the disable and visible columns, so any id other than 0
     * sets those flags.
     */
    private static final int DEFAULT_FLAG = 0;

    public void loadGuns(BaseGameActivity activity, WeaponBag bag) {
        Array<String> lines = AssetReader.readAssetLines(RGame.getContext(), "gun.txt",
                XorCipher.getInstance().getAssetKey());
        final int nLines = lines.size;
        IdTable idTable = IdTable.getInstance();

        final float scaleFactor = RGame.SCALE_FACTOR;
        String[] items;
        // Maps each header name to its column index. Every name looked up below must appear in the
        // header: Hashtable.get returns null for a missing name, and unboxing that null as an
        // array index throws NullPointerException. A repeated header name keeps its later
        // position.
        Hashtable<String, Integer> indexes = new Hashtable<String, Integer>();
        items = lines.get(0).split("\t");
        for (int i = 0; i < items.length; ++i) {
            indexes.put(items[i], i);
        }

        for (int i = 1; i < nLines; ++i) {
            String line = lines.get(i);
            // Blank lines are skipped and reading goes on, so blank rows may sit anywhere after
            // the header.
            if (line.length() <= 0) {
                continue;
            }

            items = line.split("\t");
            // A row of only tabs splits to an empty array, because split drops trailing empty
            // strings, and is skipped here.
            if (items.length <= 0)
                continue;

            int gunType = idTable.getId(items[indexes.get("type")]); // Type
            int gunId = idTable.getId(items[indexes.get("gunId")]);
            // The display name is a localized string whose key is built from the raw gunId cell,
            // e.g. a cell AK gives the key GunName_AK.
            String gunName = LanguageManager.getStringRes("GunName_" + items[indexes.get("gunId")]);
            String description2 = ParseUtils.trimOrNull(items[indexes.get("fullName")]);

            int weaponBagId = idTable.getId(items[indexes.get("weaponBagId")]);
            // Flag columns hold ids: a resolved id above 0 means true, and 0 or a negative id
            // means false.
            boolean left = idTable.getId(items[indexes.get("left")]) > 0;
            String imgFileW = ParseUtils.trimOrNull(items[indexes.get("gunImage")]);
            String imgFileL = ParseUtils.trimOrNull(items[indexes.get("gunIconImage")]);
            float aiFireRate = ParseUtils.parseFloat(items[indexes.get("aiFireRate")]);
            float playerFireRate = ParseUtils.parseFloat(items[indexes.get("playerFireRate")]);
            boolean paidByCash = idTable.getId(items[indexes.get("paidByCash")]) > 0;
            boolean isSpecial = idTable.getId(items[indexes.get("twoHand")]) > 0;
            // Integer results are unboxed into int here and below, so if parseInteger yields null
            // for a cell, the unboxing throws and the whole load stops.
            int unlockCost = ParseUtils.parseInteger(items[indexes.get("costToUnLock")]);
            // the buy cost column is read but not passed on
            ParseUtils.parseInteger(items[indexes.get("costToBuy")]).intValue();
            float speedPenalty = ParseUtils.parseFloat(items[indexes.get("speedPenalty")]);
            float initSkill = ParseUtils.parseFloat(items[indexes.get("damageRatio")]);

            // Lists read with scale 1 keep their file values; only shellPoint and expPoint below
            // are multiplied by the scale factor.
            int[] dmgs = ParseUtils.parseScaledIntAt(items, indexes.get("dmgs"), 1f);
            int[] clips = ParseUtils.parseScaledIntAt(items, indexes.get("clips"), 1f);
            int accuracy = ParseUtils.parseInteger(items[indexes.get("accuracy")]);
            int[] upgrades = ParseUtils.parseScaledIntAt(items, indexes.get("upgrades"), 1f);

            int backOff = ParseUtils.parseInteger(items[indexes.get("backOff")]);
            int probabilityBackOff = ParseUtils.parseInteger(items[indexes.get("probabilityBackOff")]);

            int[] shellPoint = ParseUtils.parseScaledIntAt(items, indexes.get("shellPoint"), scaleFactor);
            int[] expPoint = ParseUtils.parseScaledIntAt(items, indexes.get("expPoint"), scaleFactor);
            // Kept as Integer so a non-numeric cell can fall back to an IdTable id, while a cell
            // of 120 is taken as the number 120. Either way, it is scaled in the configure call.
            Integer attackRangeX = ParseUtils.parseInteger(items[indexes.get("attackRangeX")]);
            if (attackRangeX == null) {
                attackRangeX = idTable.getId(items[indexes.get("attackRangeX")]);
            }
            int attackRangeY = ParseUtils.parseInteger(items[indexes.get("attackRangeY")]);
            float fireScale = ParseUtils.parseFloat(items[indexes.get("fireScale")]);
            int[] probabilityCrit = ParseUtils.parseScaledIntAt(items, indexes.get("probabilityCrit"), 1f);
            boolean gold = idTable.getId(items[indexes.get("gold")]) > 0;
            int defaultLevel = ParseUtils.parseInteger(items[indexes.get("defaultLevel")]);

            int damageType = idTable.getId(items[indexes.get("damageType")]);
            int[] trainingTime = ParseUtils.parseScaledIntAt(items, indexes.get("trainningTime"), 1f);

            int[] requireRank = ParseUtils.parseScaledIntAt(items, indexes.get("requireRank"), 1f);
            int gunGroup = idTable.getId(items[indexes.get("gunGroup")]);
            // Unlike the flags above, these two are true for any nonzero id, negative ones
            // included.
            boolean disable = idTable.getId(items[indexes.get("disable")]) != DEFAULT_FLAG;
            boolean visible = idTable.getId(items[indexes.get("visible")]) != DEFAULT_FLAG;
            int levelAtMaxStar = ParseUtils.parseInteger(items[indexes.get("levelAtMaxStar")]);

            ObfuscatedInt[] usages = ParseUtils.toObjects(upgrades);
            ObfuscatedInt[] xdmgs = ParseUtils.toObjects(dmgs);
            ObfuscatedInt[] xclips = ParseUtils.toObjects(clips);
            ObfuscatedInt[] xprobabilityCrit = ParseUtils.toObjects(probabilityCrit);
            ObfuscatedInt[] xtrainingTime = ParseUtils.toObjects(trainingTime);
            ObfuscatedInt[] xrequireRank = ParseUtils.toObjects(requireRank);

            int soundId = idTable.getId(items[indexes.get("soundId")]);

            // backOff and both attack ranges are scaled in this call and cut to int; with scale
            // 1.5, backOff 7 gives 10.5, passed as 10.
            WeaponStats spec = WeaponStats.create(gunId);
            spec.configure(
                    gunType,
                    weaponBagId,
                    gunName,
                    description2,
                    imgFileW,
                    imgFileL,
                    left,
                    aiFireRate,
                    playerFireRate,
                    paidByCash,
                    isSpecial,
                    unlockCost,
                    0,
                    speedPenalty,
                    initSkill,
                    xdmgs,
                    xclips,
                    accuracy,
                    usages,
                    (int) (backOff * scaleFactor),
                    probabilityBackOff,
                    shellPoint,
                    expPoint,
                    (int) (attackRangeX * scaleFactor),
                    (int) (attackRangeY * scaleFactor),
                    fireScale, xprobabilityCrit,
                    defaultLevel, gold, damageType, xtrainingTime, xrequireRank, gunGroup, disable, visible, levelAtMaxStar, soundId);

            bag.addWeapon(spec);
        }
    }

    /**
     * Removes every double-quote character from the cell and parses what remains as a list of
     * floats.
     */
    float[] floatArray(String[] items, int idx) {
        String str = ParseUtils.removeChars(items[idx], "\"");
        return ParseUtils.parseFloats(str);
    }

    /**
     * Works like floatArray, but parses integers, each multiplied by scale.
     */
    int[] intArray(String[] items, int idx, float scale) {
        String str = ParseUtils.removeChars(items[idx], "\"");
        return ParseUtils.parseScaledInts(str, scale);
    }

}
