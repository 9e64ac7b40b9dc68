/*
 * Loads a sprite sheet description from JSON: name, fps, size, base width, the list of bitmap
 * names and the animations, each parsed as an AnimationData2. parseJsonWithChildren runs parseJson
 * first and then builds a table saying which bitmaps belong to which named child. Bitmap names are
 * matched case-insensitively.
 */
package com.zensarel.game.fw.animation;

import com.badlogic.gdx.utils.Array;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpriteSheetData
{
    public String name;
    public float fps;
    public float baseWidth;
    public String[] bitmaps;
    public AnimationData2[] animations;
    public int width, height;
    public Array<String> childNames;
    /**
     * childBitmapMap[child][bitmap] is 1 when that child uses that bitmap index and 0 otherwise.
     */
    public int[][] childBitmapMap;
    
    /**
     * Returns the first case-insensitive match, or -1 when no entry matches or the array is empty.
     */
    private int indexOfIgnoreCase(String s, String[] array) 
    {
        int index = -1;
        for (int i = 0; i < array.length; ++i)
        {
            if (s.equalsIgnoreCase(array[i]))
            {
                index = i;
                break;
            }
        }
        return index;
    }

    public SpriteSheetData parseJson(JSONObject spriteSheetObject)
    {
        // childNames starts empty on every parse, so names added by parseJsonWithChildren never
        // carry over from an earlier call.
        childNames = new Array<>();
        try
        {
            this.name = spriteSheetObject.getString("name");
            this.fps = (float) spriteSheetObject.getDouble("fps");
            this.width = spriteSheetObject.getInt("width");
            this.height = spriteSheetObject.getInt("height");
            this.baseWidth = (float) spriteSheetObject.getDouble("baseWidth");

            JSONArray bitmapArray = spriteSheetObject.getJSONArray("bitmap");
            bitmaps = new String[bitmapArray.length()];
            for (int j = 0; j < bitmaps.length; ++j)
            {
                bitmaps[j] = bitmapArray.getString(j);
            }

            JSONArray animationArray = spriteSheetObject.getJSONArray("animations");
            animations = new AnimationData2[animationArray.length()];
            for (int j = 0; j < animations.length; ++j)
            {
                animations[j] = new AnimationData2(animationArray.getJSONObject(j));
            }   
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * childBitmapNames needs one entry per child name, indexed in the same order. With bitmaps
     * ["Arm", "Leg"] and child 0 listing ["leg"], row 0 becomes [0, 1].
     */
    public SpriteSheetData parseJsonWithChildren(JSONObject spriteSheetObject, String[] childNames, String[]... childBitmapNames)
    {
        parseJson(spriteSheetObject);

        childBitmapMap = new int[childNames.length][bitmaps.length];
        int index;

        for (int i = 0; i < childNames.length; ++i)
        {
            // Appends to the field, not the parameter of the same name, which only supplies the
            // values.
            this.childNames.add(childNames[i]);
            for (int j = 0; j < childBitmapNames[i].length; ++j)
            {
                index = indexOfIgnoreCase(childBitmapNames[i][j], bitmaps);
                // Names with no matching bitmap give -1 and are skipped, leaving that row's
                // entries at 0.
                if (index < childBitmapMap[i].length && index >= 0)
                {
                    childBitmapMap[i][index] = 1;
                }
            }
        }

        return this;
    }
}
