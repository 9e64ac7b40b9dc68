/*
 * Puts a Facebook avatar on a FriendCard once FacebookUtil reports that loading succeeded. The
 * avatar is taken from TextureCache under the stored key rather than from the response.
 */
package com.zensarel.game.zombieage3.ui.card;

import com.zensarel.game.fw.core.FacebookUtil;
import com.zensarel.game.fw.core.TextureCache;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.json.JSONObject;

class AvatarLoadCallback implements FacebookUtil.GraphCallback
{
	final FriendCard card;
	private final String key;

	AvatarLoadCallback(FriendCard card, String key)
	{
		this.card = card;
		this.key = key;
	}

	@Override
	public void onSuccess(JSONObject graphResponse)
	{
		// The response JSON is not read. If the key is still missing from the cache, the default
		// avatar stays.
		if (TextureCache.getRegion(key) != null)
		{
			card.avatar.setTextureRegion(TextureCache.getRegion(key));

			// The loaded image is resized to the default avatar's size so it fills the same space
			// inside the frame.
			ITextureRegion tr = TextureCache.getRegion("i_avatar_default.png");
			card.avatar.setSize(tr.getWidth(), tr.getHeight());
		}
	}

	/**
	 * Failure leaves the default avatar that loadCharacter set.
	 */
	@Override
	public void onFailure()
	{
	}
}
