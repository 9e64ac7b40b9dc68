/*
 * Pool adapter that creates quest cards sized to the list width. It binds card index i to
 * questManager.getQuestAt(i) at bind time, so each card shows the manager's quest at that index.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.zombieage3.ui.card.QuestCard;
import com.zensarel.game.zombieage3.quest.Quest;
import com.zensarel.game.zombieage3.utils.PooledCollection;

class QuestRewardAdapter extends PooledCollection<QuestCard> {

    final QuestRankScene owner;

    QuestRewardAdapter(QuestRankScene owner, float width) {
        this.owner = owner;
        listWidth = width;
    }

    private final float listWidth;

    @Override
    protected QuestCard createItem() {
        return QuestCard.create(listWidth, owner.tabWidth, owner, owner);
    }

    @Override
    protected void bindItem(QuestCard item, int index) {
        item.setData((Quest) owner.questManager.getQuestAt(index));
    }
}
