/*
 * Animation listener that CardView.setRider attaches to the "up" clip; when that clip ends it
 * switches the card's character to the "rider1" animation, and the other events are ignored.
 */
package com.zensarel.game.zombieage3.ui.card;

import com.zensarel.game.fw.animation.GameEntity;

class CardListener implements GameEntity.AnimationListener {
    final CardView card;

    CardListener(CardView card) {
        this.card = card;
    }

    @Override
    public void onRepeat(GameEntity entity, int loop) {
    }

    @Override
    public void onEnd(GameEntity entity) {
        card.animation.setAnimation("rider1");
    }

    @Override
    public void onFrame(GameEntity entity, int frame) {
    }

    @Override
    public void onStart(GameEntity entity) {
    }
}
