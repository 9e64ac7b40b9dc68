/*
 * Layer that forwards to its parent. addToLayer adds the item as a child of the parent, which must
 * be an EntityHolder for the cast to succeed, and sortLayer re-sorts the parent's children.
 */
package com.zensarel.game.zombieage3.projectiles;

import com.zensarel.game.fw.animation.ParentContext;
import com.zensarel.game.fw.core.EntityHolder;

import org.andengine.entity.IEntity;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class SortableLayer extends ParentContext
{
    public SortableLayer(EntityHolder parent, ITextureRegion pTextureRegion, VertexBufferObjectManager pVBO)
    {
        super(parent, pTextureRegion, pVBO);
    }

    public void addToLayer(IEntity pItem)
    {
        ((EntityHolder) this.parent).addChild(pItem);
    }

    @Override
    public void sortLayer()
    {
        this.parent.sortChildren(false);
    }
}
