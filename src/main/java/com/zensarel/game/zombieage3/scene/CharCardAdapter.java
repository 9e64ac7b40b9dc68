/*
 * Supplies the pooled cards for the character list. createItem and bindItem pass straight to
 * createCard and bindCard. Each new FriendCard gets the fixed width and height given to the
 * constructor, and the owning scene is passed as both of its last two arguments.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.zombieage3.ui.card.FriendCard;
import com.zensarel.game.zombieage3.utils.PooledCollection;

class CharCardAdapter extends PooledCollection<FriendCard> {

    private final float cardHeight;
    private final float cardWidth;
    final SelectCharScene scene;

    CharCardAdapter(SelectCharScene scene, final float cardWidth, final float cardHeight) {
        this.scene = scene;
        this.cardWidth = cardWidth;
        this.cardHeight = cardHeight;
    }

    @Override
    protected FriendCard createItem() {
        return createCard();
    }

    @Override
    protected void bindItem(FriendCard item, int index) {
        bindCard(item, index);
    }

    protected FriendCard createCard() {
        return FriendCard.create(cardWidth, cardHeight, scene, scene);
    }

    protected void bindCard(FriendCard card, int position) {

    }

}
