/*
 * Turns a SpriteGroup into a batch that is rebuilt on every update instead of through the base
 * class's own refill step. Each update draws all children into the batch and submits it.
 */
package com.zensarel.game.fw.animation;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.batch.SpriteGroup;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.list.SmartList;

public class BatchSpriteGroup extends SpriteGroup
{
    public BatchSpriteGroup(final ITexture pTexture, final int pCapacity, final VertexBufferObjectManager pVertexBufferObjectManager)
    {
        super(pTexture, pCapacity, pVertexBufferObjectManager);
    }

    @Override
    public void onManagedUpdate(float pSecondsElapsed)
    {
        super.onManagedUpdate(pSecondsElapsed);
        // Every child must be a Sprite, because the loop below casts each one; with no child list
        // nothing is drawn or submitted.
        final SmartList<IEntity> sprites = mChildren;
        if (sprites == null)
        {
            return;
        }
        final int spriteCount = sprites.size();
        for (int i = 0; i < spriteCount; i++)
        {
            // Draws each child unconditionally, with no visibility or culling checks, in
            // child-list order.
            this.drawWithoutChecks(((Sprite) sprites.get(i)));
        }
        submit();
    }

    @Override
    protected boolean onUpdateSpriteBatch()
    {
        return false;
    }
}
