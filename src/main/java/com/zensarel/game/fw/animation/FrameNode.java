package com.zensarel.game.fw.animation;

/**
 * One node of an animation frame: which sprite it moves, and that sprite's offset, rotation,
 * scale and alpha in the frame.
 */
public class FrameNode
{
    public int spriteIndex;
    public float offsetX;
    public float offsetY;
    public float rotation;
    public float scaleX;
    public float scaleY;
    public float alpha;

    public FrameNode(int spriteIndex, float offsetX, float offsetY, float rotation, float scaleX, float scaleY, float alpha)
    {
        this.spriteIndex = spriteIndex;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.rotation = rotation;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.alpha = alpha;
    }

    public void copyFrom(FrameNode other)
    {
        spriteIndex = other.spriteIndex;
        offsetX = other.offsetX;
        offsetY = other.offsetY;
        rotation = other.rotation;
        scaleX = other.scaleX;
        scaleY = other.scaleY;
        alpha = other.alpha;
    }
}
