/*
 * Creates the Rectangle objects that RectangleManager pools, each attached to the given parent
 * entity when first built.
 */
package com.zensarel.game.zombieage3.effects;

import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.fw.activity.RGame;

import org.andengine.entity.IEntity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.util.color.Color;

class RectanglePool extends Pool<Rectangle>
{

    final RectangleManager owner;
    private final IEntity parent;

    RectanglePool(RectangleManager owner, IEntity parent)
    {
        this.owner = owner;
        this.parent = parent;
    }

    protected Rectangle createRectangle()
    {
        // The square's side scales with RGame.SCALE_FACTOR, e.g. 12 units for a factor of 2; the
        // red default is replaced by the colour passed to acquire().
        final Rectangle r = new Rectangle(0 , 0, 6 * RGame.SCALE_FACTOR, 6 * RGame.SCALE_FACTOR, RGame.vbo);
        r.setColor(Color.RED);
        parent.attachChild(r);
        return r;
    }

    @Override
    protected Rectangle newObject()
    {
        return createRectangle();
    }

}
