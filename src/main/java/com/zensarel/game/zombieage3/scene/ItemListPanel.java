package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.core.AudioManager;
import com.zensarel.game.zombieage3.ui.card.AvatarCard;
import com.zensarel.game.zombieage3.utils.PageGrid;

import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * One-row PageGrid of AvatarCard items for ShopWeaponScene, laid out with no padding or gap.
 * Focusing a card marks its gun pending, shows that gun in the scene through setGun, and plays
 * sound 15.
 */
class ItemListPanel extends PageGrid<AvatarCard>
{               
    final ShopWeaponScene scene;

	@Override
	protected void onItemFocused(float xOutOfScreen, float yOutOfScreen, int pos, AvatarCard avatar)
	{
		// The focused card's gun counts as shown, which clears its "new" flag.
		avatar.getItem().schedulePending();
		// setGun receives the same item that was just marked, so the scene shows it after the flag
		// change.
		scene.setGun(avatar.getItem(), true, false);
        AudioManager.playSoundOnce(15);
	}

	@Override
	public void onInit() 
	{
		paddingLeft = 0;
		paddingTop = 0;
		horizontalGap = 0;
		rowCount = 1;
		orientation = 1;
	}

	ItemListPanel(ShopWeaponScene shopweaponscene, float width, float height, VertexBufferObjectManager vertexbufferobjectmanager) {
		super(width, height, vertexbufferobjectmanager);
		scene = shopweaponscene;
	}
}
