/*
 * Pool behind PiecePool that creates a Debris with the p_blood_1 region and source-alpha blending,
 * attaches it to the owner's layer and counts it in createdCount, so createdCount tracks
 * allocations rather than obtains.
 */
package com.zensarel.game.zombieage3.effects;

import javax.microedition.khronos.opengles.GL10;

import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.zombieage3.projectiles.Debris;

class PieceFactory extends Pool<Debris> {
	final PiecePool owner;

	PieceFactory(PiecePool owner) {
		this.owner = owner;
	}

	protected Debris createPiece() {
		Debris piece;
		piece = new Debris(TextureCache.getRegion("p_blood_1.png"), RGame.vbo);
		piece.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		owner.layer.attachChild(piece);
		owner.createdCount++;
		return piece;
	}

	@Override
	protected Debris newObject() {
		return createPiece();
	}
}
