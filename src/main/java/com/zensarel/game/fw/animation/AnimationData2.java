/*
 * Holds one named animation clip as a grid of frames, where each frame lists the nodes to draw and
 * each node carries a sprite index plus position, rotation, scale and alpha. The JSON constructors
 * read a "frames" array of frames, each a list of node arrays laid out as [spriteIndex, x, y,
 * rotation, scaleX, scaleY, alpha]. Trailing values may be left out and take their defaults. The
 * stride variant also shifts every node's y by a fixed amount, and logDetails dumps the parsed
 * grid to the Android log.
 */
package com.zensarel.game.fw.animation;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnimationData2
{
    public String name;
    /**
     * Indexed as frames[frame][node]; rows may differ in length because each frame holds its own
     * node list.
     */
    public FrameNode[][] frames;

    /**
     * Allocates only the outer array, so every frames[i] stays null until the caller fills it.
     */
    public AnimationData2(String animationName, int nFrame)
    {
        this.name = animationName;
        frames = new FrameNode[nFrame][];
    }

    public AnimationData2(JSONObject jsonObject)
    {
        try
        {
            this.name = jsonObject.getString("name");
            JSONArray frameArray = jsonObject.getJSONArray("frames");
            frames = new FrameNode[frameArray.length()][];
            for (int i = 0; i < frames.length; i++)
            {
                JSONArray nodeArray = frameArray.getJSONArray(i);
                frames[i] = new FrameNode[nodeArray.length()];
                for (int j = 0; j < nodeArray.length(); j++)
                {
                    JSONArray detailArray = nodeArray.getJSONArray(j);
                    // num is the index of the last value present, so the checks below read only
                    // the fields the entry actually has; for [3, 5.0] num is 1 and only x is read.
                    int num = detailArray.length() - 1;
                    // Defaults for fields left out: no offset, no rotation, unit scale and full
                    // opacity.
                    float x = 0.0f;
                    float y = 0.0f;
                    float rotation = 0.0f;
                    float scaleX = 1.0f;
                    float scaleY = 1.0f;
                    float alpha = 1.0f;
                    // The sprite index is required; an empty node array makes getInt(0) throw,
                    // which surfaces as IllegalArgumentException.
                    int node = detailArray.getInt(0);
                    if (1 <= num)
                    {
                        x = (float) detailArray.getDouble(1);
                    }
                    if (2 <= num)
                    {
                        y = (float) detailArray.getDouble(2);
                    }
                    if (3 <= num)
                    {
                        rotation = (float) detailArray.getDouble(3);
                    }
                    if (4 <= num)
                    {
                        scaleX = (float) detailArray.getDouble(4);
                    }
                    if (5 <= num)
                    {
                        scaleY = (float) detailArray.getDouble(5);
                    }
                    if (6 <= num)
                    {
                        alpha = (float) detailArray.getDouble(6);
                    }
                    frames[i][j] = new FrameNode(node, x, y, rotation, scaleX, scaleY, alpha);
                }
            }
        }
        catch (Exception e)
        {
            // Parse errors are rethrown, so no clip with null name, frames or entries is returned.
            throw new IllegalArgumentException("Invalid animation data", e);
        }
    }

    /**
     * Same layout as the other JSON constructor, except that stride is subtracted from every
     * node's y.
     */
    public AnimationData2(JSONObject jsonObject, float stride)
    {
        try
        {
            this.name = jsonObject.getString("name");
            JSONArray frameArray = jsonObject.getJSONArray("frames");
            frames = new FrameNode[frameArray.length()][];
            for (int i = 0; i < frames.length; i++)
            {
                JSONArray nodeArray = frameArray.getJSONArray(i);
                frames[i] = new FrameNode[nodeArray.length()];
                for (int j = 0; j < nodeArray.length(); j++)
                {
                    JSONArray detailArray = nodeArray.getJSONArray(j);
                    int num = detailArray.length() - 1;
                    float x = 0.0f;
                    // Even a node without a y value is shifted: with stride 10, [3, 5] gives y =
                    // -10, and [3, 5, 20] gives y = 10.
                    float y = -stride;
                    float rotation = 0.0f;
                    float scaleX = 1.0f;
                    float scaleY = 1.0f;
                    float alpha = 1.0f;
                    int node = detailArray.getInt(0);
                    if (1 <= num)
                    {
                        x = (float) detailArray.getDouble(1);
                    }
                    if (2 <= num)
                    {
                        y = (float) detailArray.getDouble(2) - stride;
                    }
                    if (3 <= num)
                    {
                        rotation = (float) detailArray.getDouble(3);
                    }
                    if (4 <= num)
                    {
                        scaleX = (float) detailArray.getDouble(4);
                    }
                    if (5 <= num)
                    {
                        scaleY = (float) detailArray.getDouble(5);
                    }
                    if (6 <= num)
                    {
                        alpha = (float) detailArray.getDouble(6);
                    }
                    frames[i][j] = new FrameNode(node, x, y, rotation, scaleX, scaleY, alpha);
                }
            }
        }
        catch (Exception e)
        {
            // Any JSON type or index error becomes one IllegalArgumentException that keeps the
            // cause.
            throw new IllegalArgumentException("Invalid animation data", e);
        }
    }

    /**
     * Writes the clip name and frame count, then one line per node giving sprite index, x, y,
     * rotation, scaleX, scaleY and alpha in that order; every frames[i] must be non-null.
     */
    public void logDetails()
    {
        Log.i("TestAnimation", "Name = " + this.name + " - size = " + this.frames.length);
        for (int i = 0; i < this.frames.length; i++)
        {
            Log.i("TestAnimation", "Frame = " + i);
            for (int j = 0; j < this.frames[i].length; j++)
            {
                Log.i("TestAnimation", "Node = " + j + " - Detail = " + this.frames[i][j].spriteIndex + " - " + this.frames[i][j].offsetX + " - " + this.frames[i][j].offsetY + " - " + this.frames[i][j].rotation + " - " + this.frames[i][j].scaleX + " - " + this.frames[i][j].scaleY + " - " + this.frames[i][j].alpha + " - ");
            }
        }
    }
}
