/*
 * A one-row PageGrid of BikeCard items for ShopBikeScene, laid out with no padding or gap. When a
 * card gains focus, its item is marked pending, the scene shows its info through showInfo3, and
 * sound 74 plays.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.core.AudioManager;
import com.zensarel.game.zombieage3.ui.card.BikeCard;
import com.zensarel.game.zombieage3.utils.PageGrid;

import org.andengine.opengl.vbo.VertexBufferObjectManager;

class AvatarListPanel extends PageGrid<BikeCard>
{               
    final ShopBikeScene scene;

	@Override
	protected void onItemFocused(float xOutOfScreen, float yOutOfScreen, int pos, BikeCard avatar)
	{
		// The focused card's item counts as shown, which clears its "new" flag.
		avatar.isSelectionValid().schedulePending();
		// showInfo3 receives the same object whose pending flag was just set, so the scene shows
		// it after the flag change.
		scene.showInfo3(avatar.isSelectionValid(), true, false);
        AudioManager.playSoundOnce(74);
	}

	@Override
	public void onInit() 
	{
		// Zero padding and gap with a single row put the cards edge to edge in one strip.
		paddingLeft = 0;
		paddingTop = 0;
		horizontalGap = 0;
		rowCount = 1;
		orientation = 1;
	}

	AvatarListPanel(ShopBikeScene shopbikescene, float width, float height, VertexBufferObjectManager vertexbufferobjectmanager) {
		super(width, height, vertexbufferobjectmanager);
		scene = shopbikescene;
	}
}
