package com.zensarel.game.fw.animation;

import com.badlogic.gdx.utils.Array;

import org.andengine.entity.IEntity;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Pool of LayeredSprites living on one parent entity. Obtained sprites are attached to the parent
 * once and stay attached; released sprites are hidden and kept for the next obtain.
 */
public class ParentContext
{
    protected IEntity parent;
    private final ITextureRegion defaultRegion;
    private final VertexBufferObjectManager vbo;
    private final Array<LayeredSprite> freeSprites = new Array<LayeredSprite>();

    public ParentContext(IEntity parent, ITextureRegion defaultRegion, VertexBufferObjectManager vbo)
    {
        this.parent = parent;
        this.defaultRegion = defaultRegion;
        this.vbo = vbo;
    }

    public LayeredSprite obtainSprite()
    {
        LayeredSprite sprite = freeSprites.size > 0 ? freeSprites.pop() : new LayeredSprite(defaultRegion, vbo);
        if (!sprite.hasParent())
        {
            parent.attachChild(sprite);
        }
        sprite.setVisible(true);
        return sprite;
    }

    /**
     * A batch may have tagged the sprite to skip its own draw; the tag is cleared so the next
     * owner draws it normally.
     */
    public void releaseSprite(LayeredSprite sprite)
    {
        sprite.setVisible(false);
        sprite.clearChildren();
        sprite.setTag(0);
        freeSprites.add(sprite);
    }

    /**
     * Called after sprites were obtained or their z-index changed.
     */
    public void refresh()
    {
        sortLayer();
    }

    public void sortLayer()
    {
        parent.sortChildren();
    }

    public IEntity getContainer()
    {
        return parent;
    }
}
