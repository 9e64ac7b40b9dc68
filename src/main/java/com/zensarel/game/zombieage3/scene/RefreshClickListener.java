/*
 * Click handler for the scene's share toggle. It refreshes the quests of the session's tutorial
 * state, then runs the owner's advance() so the cards and progress follow.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.zombieage3.gameplay.GameSession;

class RefreshClickListener implements PressableSprite.ClickListener {

    final QuestRankScene owner;

    RefreshClickListener(QuestRankScene owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(PressableSprite pButton) {
        GameSession.getInstance().getDataManager().getTutorialState().refreshQuests();
        owner.advance();

    }
}
