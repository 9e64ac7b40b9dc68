/*
 * Hands out coloured Rectangle markers from a RectanglePool and tracks those in use. init() must
 * run before getInstance() returns a manager; release() and releaseAll() hide rectangles, park
 * them off-screen and return them to the pool.
 */
package com.zensarel.game.zombieage3.effects;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import org.andengine.entity.IEntity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.util.color.Color;

public class RectangleManager
{
    private static RectangleManager instance;
    
    private Pool<Rectangle> rectPool;
    private Array<Rectangle> activeRects = new Array<Rectangle>();
    
    private RectangleManager(IEntity parent)
    {
        rectPool = new RectanglePool(this, parent);
    }

    public static RectangleManager getInstance()
    {
        return instance;
    }
    
    public static RectangleManager init(IEntity parent)
    {
        instance = new RectangleManager(parent);
        return instance;
    }
    
    public Rectangle acquire(Color color)
    {
        Rectangle rect = rectPool.obtain();
        rect.setVisible(true);
        activeRects.add(rect);
        rect.setColor(color);
        return rect;
    }

    public void release(Rectangle rect)
    {
        rect.setVisible(false);
        rect.setPosition(-500, -500);
        // Only a rectangle still tracked as active is freed, so a second release does not add it
        // to the pool twice.
        if (activeRects.removeValue(rect, false))
        {
            rectPool.free(rect);
        }
    }
    
    public int getActiveCount()
    {
        return activeRects.size;
    }

    public void releaseAll()
    {
        // Iterates backwards because release() removes from activeRects; counting up would skip
        // elements that shift down.
        for (int i = activeRects.size - 1; i >= 0; i--)
        {
            this.release(activeRects.get(i));
        }
    }
}
