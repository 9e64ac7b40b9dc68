/*
 * Holds one shared set of integer pair lists, keyed 0 to 5, 8, 9 and 10. create reads the flat
 * array two values at a time and builds the same pairs for each key. Each key gets its own Array
 * and IntPair objects, so changing one key's list leaves the others alone. getInstance returns
 * null until create has run.
 */
package com.zensarel.game.zombieage3.weapon.data;

import android.util.SparseArray;

import com.badlogic.gdx.utils.Array;

public class GunLevelTable
{
    private static GunLevelTable instance;

    private SparseArray<Array<IntPair>> levels;

    private GunLevelTable()
    {
        levels = new SparseArray<Array<IntPair>>();
    }

    public static GunLevelTable getInstance()
    {
        return instance;
    }

    /**
     * Replaces any earlier instance. The array must have even length, because each step reads
     * table[i + 1]; for example, {1, 10, 2, 20} gives the pairs (1, 10) and (2, 20).
     */
    public static void create(int[] table)
    {
        instance = new GunLevelTable();
        instance.buildLevels(table);
    }

    private void buildLevels(int[] table)
    {
        Array<IntPair> level = new Array<GunLevelTable.IntPair>();
        for (int i = 0; i < table.length; i += 2)
        {
            level.add(new IntPair(table[i], table[i + 1]));
        }
        // Keys are appended in increasing order, which SparseArray.append handles by adding at the
        // end.
        levels.append(0, level);

        level = new Array<GunLevelTable.IntPair>();
        for (int i = 0; i < table.length; i += 2)
        {
            level.add(new IntPair(table[i], table[i + 1]));
        }
        levels.append(1, level);

        level = new Array<GunLevelTable.IntPair>();
        for (int i = 0; i < table.length; i += 2)
        {
            level.add(new IntPair(table[i], table[i + 1]));
        }
        levels.append(2, level);

        level = new Array<GunLevelTable.IntPair>();
        for (int i = 0; i < table.length; i += 2)
        {
            level.add(new IntPair(table[i], table[i + 1]));
        }
        levels.append(3, level);

        level = new Array<GunLevelTable.IntPair>();
        for (int i = 0; i < table.length; i += 2)
        {
            level.add(new IntPair(table[i], table[i + 1]));
        }
        levels.append(4, level);

        level = new Array<GunLevelTable.IntPair>();
        for (int i = 0; i < table.length; i += 2)
        {
            level.add(new IntPair(table[i], table[i + 1]));
        }
        levels.append(5, level);

        level = new Array<GunLevelTable.IntPair>();
        for (int i = 0; i < table.length; i += 2)
        {
            level.add(new IntPair(table[i], table[i + 1]));
        }
        levels.append(8, level);

        level = new Array<GunLevelTable.IntPair>();
        for (int i = 0; i < table.length; i += 2)
        {
            level.add(new IntPair(table[i], table[i + 1]));
        }
        levels.append(9, level);

        level = new Array<GunLevelTable.IntPair>();
        // Steps by two like the loops above: ++i reads the second value, and the loop header adds
        // one more.
        for (int i = 0; i < table.length; i++)
        {
            level.add(new IntPair(table[i], table[++i]));
        }
        levels.append(10, level);
    }

    public Array<IntPair> getLevel(int level)
    {
        // Returns null for a key that was not built, such as 6 or 100.
        return levels.get(level);
    }

    /**
     * An inner class, so each IntPair holds a reference to a GunLevelTable and needs one to be
     * created.
     */
    public class IntPair
    {
        public int first;
        public int second;

        public IntPair(int first, int second)
        {
            this.first = first;
            this.second = second;
        }
    }
}
