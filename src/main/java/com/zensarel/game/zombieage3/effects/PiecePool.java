/*
 * Holds one shared pool of Debris pieces, set by create and read through getInstance, and caps how
 * many can be out at once. Each obtain method checks activeCount against maxCount, pulls a piece
 * from PieceFactory, makes it visible and updating, sets its type, clears its modifiers, applies
 * its own regions and records it in pieces; at the cap it returns null, so callers must check.
 * freePiece, freeOutside and freeAll hide and park pieces and hand back only those still tracked.
 * prefill allocates up to the cap once so later obtains reuse pieces.
 */
package com.zensarel.game.zombieage3.effects;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.zombieage3.projectiles.Debris;

import org.andengine.entity.IEntity;
import org.andengine.opengl.texture.region.ITextureRegion;

public class PiecePool {

	/**
	 * Replaced on every create call; getInstance returns null before the first create.
	 */
	private static PiecePool instance;
	/**
	 * Looked up by index in obtainPieceWithRegion: 0 is p_brain1, 1 and 2 p_blood_1, 3 to 7
	 * little_ash1 to 5, 8 to 11 p_bone_1 to 4, 12 to 16 p_ice_1 to 5, and 17 p_brain.
	 */
	private Array<ITextureRegion> regions;
	private Pool<Debris> pool;
	/**
	 * Pieces currently handed out; a piece is added by each successful obtain and removed only by
	 * freePiece.
	 */
	private Array<Debris> pieces;
	/**
	 * Package-visible because PieceFactory attaches each new Debris to it.
	 */
	IEntity layer;

	/**
	 * Kept equal to pieces.size: every obtain adds and increments together, and freePiece
	 * decrements only when removal succeeds.
	 */
	private int activeCount;
	/**
	 * 30 when ads are removed, 20 otherwise; also the number of pieces prefill creates.
	 */
	private int maxCount;

	private PiecePool(IEntity layer) {
		this.layer = layer;
		// Unordered with initial capacity 40, so a removal moves the last piece into the gap
		// instead of shifting the rest.
		this.pieces = new Array<Debris>(false, 40);
		this.regions = new Array<ITextureRegion>();
		this.regions.add(TextureCache.getRegion("p_brain1.png"));
		this.regions.add(TextureCache.getRegion("p_blood_1.png"));
		this.regions.add(TextureCache.getRegion("p_blood_1.png"));

		for (int i = 0; i < 5; i++) {
			regions.add(TextureCache.getRegion("little_ash" + (i + 1) + ".png"));
		}

		for (int i = 0; i < 4; i++) {
			regions.add(TextureCache.getRegion("p_bone_" + (i + 1) + ".png"));
		}
		
		for (int i = 0; i < 5; i++) {
			regions.add(TextureCache.getRegion("p_ice_" + (i + 1) + ".png"));
		}
		
		regions.add(TextureCache.getRegion("p_brain.png"));

		this.createdCount = 0;
		this.pool = new PieceFactory(this);
		this.activeCount = 0;

		this.maxCount = RGame.getContext().getGameRef().isAdsRemoved() ? 30 : 20;
	}

	public static PiecePool getInstance() {
		return instance;
	}

	public static PiecePool create(IEntity layer) {
		instance = new PiecePool(layer);
		return instance;
	}

	/**
	 * Sets no region or scale, so the piece keeps the region of its last use and the scale 1 left
	 * by freePiece; callers set both afterwards.
	 */
	public Debris obtainPiece(int type) {
		Debris piece = null;

		if (this.activeCount < this.maxCount) {
			piece = this.pool.obtain();
			piece.setIgnoreUpdate(false);
			piece.setVisible(true);
			piece.setType(type);
			piece.clearEntityModifiers();

			this.pieces.add(piece);
			this.activeCount++;
		}

		return piece;
	}

	/**
	 * Throws for an index outside 0 to 17, the range of regions built in the constructor.
	 */
	public Debris obtainPieceWithRegion(int index, int type) {
		Debris piece = null;

		if (this.activeCount < this.maxCount) {
			piece = this.pool.obtain();
			piece.setVisible(true);
			piece.setType(type);
			piece.setScale(1f);
			piece.setIgnoreUpdate(false);
			piece.clearEntityModifiers();

			piece.setRegion(regions.get(index));

			this.pieces.add(piece);
			this.activeCount++;
		}

		return piece;
	}

	/**
	 * Same steps as obtainPieceWithRegion, but the region is passed directly instead of as an
	 * index.
	 */
	public Debris obtainSizedPiece(ITextureRegion region, int type) {
		Debris piece = null;

		if (this.activeCount < this.maxCount) {
			piece = this.pool.obtain();
			piece.setVisible(true);
			piece.setType(type);
			piece.setScale(1f);
			piece.setIgnoreUpdate(false);
			piece.clearEntityModifiers();

			piece.setRegion(region);

			this.pieces.add(piece);
			this.activeCount++;
		}

		return piece;
	}

	/**
	 * Always type 2 with blood6 as the stuck region; overlayRegion becomes the fly region.
	 */
	public Debris obtainBloodPiece(ITextureRegion region, ITextureRegion overlayRegion) {
		Debris piece = null;

		if (this.activeCount < this.maxCount) {
			piece = this.pool.obtain();
			piece.setVisible(true);
			piece.setType(2);
			piece.setScale(1f);
			piece.setIgnoreUpdate(false);
			piece.clearEntityModifiers();

			piece.setRegion(region);
			piece.setFlyRegion(overlayRegion);
			piece.setStuckRegion(TextureCache.getRegion("blood6.png"));

			this.pieces.add(piece);
			this.activeCount++;
		}

		return piece;
	}

	/**
	 * Walks backwards so each removal, which moves the last element into the freed slot, only
	 * moves an already visited piece. Only pieces no longer flying whose right edge lies left of
	 * boundLeft are freed: x 100 and width 20 give 120, which is freed for boundLeft 130.
	 */
	public void freeOutside(float boundLeft) {
		Debris piece;

		for (int i = this.pieces.size - 1; i >= 0; i--) {
			piece = this.pieces.get(i);
			if (!piece.isFlying()) {
				if (piece.getX() + piece.getWidth() < boundLeft) {
					this.freePiece(piece);
					DebugLog.logInfo("ZombiePiecePool::checkZombiePieceOutside() - POISON FREE!!!!!!!!");
				}
			}
		}
	}

	/**
	 * The reset and parking run even for a piece not in pieces, but only a tracked piece goes back
	 * to the pool and lowers activeCount, so freeing the same piece twice adds it to the pool
	 * once.
	 */
	public void freePiece(Debris piece) {
		piece.setScale(1f);
		piece.setPosition(-500, -500);
		piece.setVisible(false);
		piece.setIgnoreUpdate(true);

		if (this.pieces.removeValue(piece, false)) {
			this.pool.free(piece);
			this.activeCount--;
		}
	}

	/**
	 * Always type 1 with fixed red regions; p_blood_2 goes to setBloodRegion together with 12
	 * times SCALE_FACTOR.
	 */
	public Debris obtainBloodSplat() {
		Debris piece = null;

		if (this.activeCount < this.maxCount) {
			piece = this.pool.obtain();
			piece.setVisible(true);
			piece.setType(1);
			piece.setScale(1f);
			piece.setIgnoreUpdate(false);
			piece.clearEntityModifiers();

			piece.setRegion(TextureCache.getRegion("p_blood_1.png"));
			piece.setStuckRegion(TextureCache.getRegion("blood6.png"));
			piece.setBloodRegion(TextureCache.getRegion("p_blood_2.png"), 12f * RGame.SCALE_FACTOR);

			this.pieces.add(piece);
			this.activeCount++;
		}

		return piece;
	}

	/**
	 * Same as obtainBloodPiece except that the stuck region is blood_green6.
	 */
	public Debris obtainGreenBloodPiece(ITextureRegion region, ITextureRegion overlayRegion) {
		Debris piece = null;

		if (this.activeCount < this.maxCount) {
			piece = this.pool.obtain();
			piece.setVisible(true);
			piece.setType(2);
			piece.setScale(1f);
			piece.setIgnoreUpdate(false);
			piece.clearEntityModifiers();

			piece.setRegion(region);
			piece.setFlyRegion(overlayRegion);
			piece.setStuckRegion(TextureCache.getRegion("blood_green6.png"));

			this.pieces.add(piece);
			this.activeCount++;
		}

		return piece;
	}

	/**
	 * Same as obtainBloodSplat but with the green regions in place of the red ones.
	 */
	public Debris obtainGreenBloodSplat() {
		Debris piece = null;

		if (this.activeCount < this.maxCount) {
			piece = this.pool.obtain();
			piece.setVisible(true);
			piece.setType(1);
			piece.setScale(1f);
			piece.setIgnoreUpdate(false);
			piece.clearEntityModifiers();

			piece.setRegion(TextureCache.getRegion("p_blood_green_1.png"));
			piece.setStuckRegion(TextureCache.getRegion("blood_green6.png"));
			piece.setBloodRegion(TextureCache.getRegion("p_blood_green_2.png"), 12f * RGame.SCALE_FACTOR);

			this.pieces.add(piece);
			this.activeCount++;
		}

		return piece;
	}

	/**
	 * Obtains up to maxCount pieces so the pool allocates them up front, 20 new Debris when ads
	 * are not removed, then frees all; pieces already out count toward the cap and are freed by
	 * freeAll as well.
	 */
	public void prefill() {
		for (int i = 0; i < this.maxCount; i++) {
			this.obtainPiece(0);
		}

		this.freeAll();
	}

	/**
	 * Raised by PieceFactory for each new Debris only; nothing here resets it after the
	 * constructor.
	 */
	int createdCount;

	public int getCreatedCount() {
		return createdCount;
	}

	/**
	 * Iterates from the end so each removal only moves already visited elements; the logged size
	 * is the count before freeing.
	 */
	public void freeAll() {
		int size = this.pieces.size;
		for (int i = size - 1; i >= 0; i--) {
			freePiece(pieces.get(i));
		}
		DebugLog.logInfo("ZombiePiecePool::freeAll() size = ", size);
	}

}
