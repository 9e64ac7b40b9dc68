/*
 * Lays out LabelCard views for LuckySlotScene, fixing its layout in onInit and doing nothing extra
 * when an item gains focus.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.zombieage3.ui.card.LabelCard;
import com.zensarel.game.zombieage3.utils.PageGrid;

import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Displays the prizes available from Lucky Slot.
 *
 * @see LuckySlotScene#priceGrid
 */
class PriceSlotGrid extends PageGrid<LabelCard> {
    final LuckySlotScene owner;

    PriceSlotGrid(LuckySlotScene scene, float width, float height,
                  VertexBufferObjectManager vmbManager) {
        super(width, height, vmbManager);
        owner = scene;
    }

    @Override
    protected void onItemFocused(float centerX, float scrollCenterY, int index,
                                 LabelCard view) {
    }

    /**
     * Sets the layout fields inherited from PageGrid: no left or top padding, no gap between
     * items, a single row, and orientation 1.
     */
    @Override
    public void onInit() {
        paddingLeft = 0;
        paddingTop = 0;
        horizontalGap = 0.0f;
        rowCount = 1;
        orientation = 1;
    }
}
