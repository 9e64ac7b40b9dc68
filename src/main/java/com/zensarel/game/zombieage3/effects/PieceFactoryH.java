/*
 * Pool that creates a BulletBoss with the p_blood_1 region on demand, attaches it to the owning
 * DebrisPool's parent and bumps that pool's createdCount, which therefore counts allocations, not
 * reuses.
 */
package com.zensarel.game.zombieage3.effects;

import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.zombieage3.projectiles.BulletBoss;

class PieceFactoryH extends Pool<BulletBoss> {
	final DebrisPool owner;

	PieceFactoryH(DebrisPool owner) {
		this.owner = owner;
	}

	protected BulletBoss createPiece() {
		BulletBoss piece = new BulletBoss(TextureCache.getRegion("p_blood_1.png"), RGame.vbo);
		piece.attachTo(owner.parent);
		owner.createdCount++;
		return piece;
	}

	@Override
	protected BulletBoss newObject() {
		return createPiece();
	}
}
