/*
 * Builds the large floating texts that TextAlertPool.showText uses for every type except
 * TYPE_SMALL, creating one only when no free text remains and counting it in
 * TextAlertPool.createdCount.
 */
package com.zensarel.game.zombieage3.effects;

import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.fw.core.FontCache;

import org.andengine.entity.IEntity;
import org.andengine.entity.text.Text;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import javax.microedition.khronos.opengles.GL10;

class LargeTextPool extends Pool<Text> {
	final TextAlertPool mPool;
	private final VertexBufferObjectManager mManager;
	private final IEntity mParent;

	LargeTextPool(TextAlertPool pPool, VertexBufferObjectManager pManager, IEntity pParent) {
		mPool = pPool;
		mManager = pManager;
		mParent = pParent;
	}

	@Override
	protected Text newObject() {
		// Uses the large font with room for 50 characters; the placeholder string is replaced by
		// setText before display.
		Text text = new Text(0f, 0f, FontCache.getFont("ssfont80.fnt"), "0123", 50, mManager);
		mParent.attachChild(text);
		text.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		mPool.createdCount++;
		return text;
	}
}
