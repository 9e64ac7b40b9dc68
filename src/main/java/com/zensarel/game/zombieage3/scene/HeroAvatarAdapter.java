/*
 * Pooled collection of character cards for MyTeamScene: createItem builds each card from the
 * default avatar region at the scene's width, and bindItem hands each card and its index to
 * selectWeaponAt.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.zombieage3.ui.card.CharacterCard;
import com.zensarel.game.zombieage3.utils.PooledCollection;

class HeroAvatarAdapter extends PooledCollection<CharacterCard>
{
	final MyTeamScene scene;

	HeroAvatarAdapter(MyTeamScene myTeamScene) {
		scene = myTeamScene;
	}

	@Override
	protected void bindItem(CharacterCard wButton, int i)
	{
		scene.selectWeaponAt(wButton, i);
	}

	@Override
	protected CharacterCard createItem()
	{
		return new CharacterCard(TextureCache.getRegion("mc0_avatar_default.png"), scene.sceneWidth);
	}
}
