/*
 * Supplies LabelCard views for the prize list from a table of string rows, binding each row whole
 * to the card that shows it.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.zombieage3.ui.card.LabelCard;
import com.zensarel.game.zombieage3.utils.PooledCollection;

import org.andengine.opengl.texture.region.ITextureRegion;

class PriceItemAdapter extends PooledCollection<LabelCard> {
    final LuckySlotScene owner;
    private final String[][] entries;

    PriceItemAdapter(LuckySlotScene scene, String[][] priceEntries) {
        owner = scene;
        entries = priceEntries;
    }

    @Override
    protected void bindItem(LabelCard card, int index) {
        // The index is used directly as a row number, so it must lie within entries.
        card.setInfo(entries[index]);
    }

    @Override
    protected LabelCard createItem() {
        // Every new card takes its image from the first cell of the first row, whichever row it
        // later shows, so entries needs at least one row.
        ITextureRegion region = UiFactory.createImageOrNull(entries[0][0]);
        return new LabelCard(region, owner.sceneWidth);
    }
}
