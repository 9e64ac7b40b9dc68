package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.core.AudioManager;
import com.zensarel.game.zombieage3.ui.card.CharacterCard;
import com.zensarel.game.zombieage3.utils.PageGrid;

import org.andengine.opengl.vbo.VertexBufferObjectManager;

class HeroGridAdapter extends PageGrid<CharacterCard>
{
	final MyTeamScene scene;

	HeroGridAdapter(MyTeamScene myTeamScene, float widthPercent, float heightPercent, VertexBufferObjectManager vbom) {
		super(widthPercent, heightPercent, vbom);
		scene = myTeamScene;
	}

	@Override
	public void onInit()
	{
		// One row with no padding or gap; orientation 1 goes to PageGrid unchanged.
		paddingLeft = 0;
		paddingTop = 0;
		horizontalGap = 0;
		rowCount = 1;
		orientation = 1;
	}

	@Override
	protected void onItemFocused(float width, float height, int index, CharacterCard wButton)
	{
		// Focusing a card marks its character shown (clears its "new" flag) and shows its info,
		// then plays sound 28 for melee type 1 or 2, otherwise 31.
		wButton.isSelectionValid().schedulePending();
		scene.showInfo2(wButton.isSelectionValid(), true, false);
		if(wButton.isSelectionValid().getRank() == 1 || wButton.isSelectionValid().getRank() == 2) {
			AudioManager.playSoundOnce(28);
		} else {
			AudioManager.playSoundOnce(31);
		}
	}
}
