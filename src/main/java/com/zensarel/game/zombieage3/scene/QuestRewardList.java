/*
 * Page grid for the quest cards. onInit removes padding and horizontal gaps and lays the cards out
 * in a single row using orientation 1.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.zombieage3.ui.card.QuestCard;
import com.zensarel.game.zombieage3.utils.PageGrid;

import org.andengine.opengl.vbo.VertexBufferObjectManager;

class QuestRewardList extends PageGrid<QuestCard> {

    QuestRewardList(QuestRankScene owner, float width, float height, VertexBufferObjectManager vbo) {
		super(width, height, vbo);
        this.owner = owner;
	}

    final QuestRankScene owner;

    @Override
    public void onInit() {
        paddingLeft = 0;
        paddingTop = 0;
        horizontalGap = 0;

        rowCount = 1;
        orientation = 1;
    }

}
