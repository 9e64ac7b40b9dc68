/*
 * Goal list grid for GoalScene, holding claim cards; onInit lays them out in one row with no left
 * or top padding and no horizontal gap.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.zombieage3.ui.card.ClaimCard;
import com.zensarel.game.zombieage3.utils.PageGrid;

import org.andengine.opengl.vbo.VertexBufferObjectManager;

class GoalItemList extends PageGrid<ClaimCard> {
	final GoalScene goalScene;

	GoalItemList(GoalScene pScene, float pWidth, float pHeight,
			VertexBufferObjectManager pSpriteGroup) {
		super(pWidth, pHeight, pSpriteGroup);
		goalScene = pScene;
	}

	@Override
	public void onInit() {
		paddingLeft = 0;
		paddingTop = 0;
		horizontalGap = 0;
		rowCount = 1;
		orientation = 1;
	}

}
