/*
 * Spawns, tracks and releases pickups, both item sprites and coin stacks. Both kinds come from
 * pools and are stored in SparseArrays by id, so getItem and getCoin can look them up. Spawns that
 * assign their own id from itemIdCounter or spriteIdCounter also broadcast an IntFloatStateMessage
 * of type 16 when NetworkConstants.mode is non-zero. spawnItem, spawnCoinWithId and
 * spawnCoinZeroSpeed take the id from the caller and send nothing. Releasing a sprite hides it,
 * parks it off screen, removes it from its map and frees it to its pool. getInstance() returns
 * null until init() has run.
 */
package com.zensarel.game.zombieage3.effects;

import android.util.SparseArray;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.zombieage3.weapon.data.GunData;
import com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats;
import com.zensarel.game.zombieage3.hero.BaseCharacter;
import com.zensarel.game.zombieage3.logic.RewardCalculator;
import com.zensarel.game.zombieage3.multiplayer.MessageHub;
import com.zensarel.game.zombieage3.multiplayer.NetworkConstants;
import com.zensarel.game.zombieage3.multiplayer.message.IntFloatStateMessage;
import com.zensarel.game.zombieage3.projectiles.CoinStackSprite;
import com.zensarel.game.zombieage3.projectiles.ItemSprite;

import org.andengine.entity.IEntity;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class PickupManager {

	private static PickupManager instance;

	/**
	 * Id source for coins spawned here. It is pre-incremented, so the first id is 1, and
	 * releaseAll resets it to 0.
	 */
	private int spriteIdCounter = 0;
	/**
	 * Id source for spawnItemTyped. It is pre-incremented from 0 and never reset in this class.
	 */
	private int itemIdCounter = 0;
	private Pool<ItemSprite> itemPool;
	private Pool<CoinStackSprite> coinPool;
	/**
	 * Keyed by id; put replaces any sprite already held under the same id.
	 */
	private SparseArray<ItemSprite> itemSprites = new SparseArray<ItemSprite>();
	private SparseArray<CoinStackSprite> coinSprites = new SparseArray<CoinStackSprite>();

	/**
	 * Read from RGame.vbo when the manager is constructed; both pools pass it to the sprites they
	 * build.
	 */
	VertexBufferObjectManager vertexBufferManager = RGame.vbo;

	private PickupManager(IEntity gameMain) {
		itemPool = new PickupSpritePool(this, gameMain);

		// Six regions, coin0.png to coin5.png, are joined into one tiled region for the coin pool,
		// which deep-copies it for each coin.
		ITextureRegion[] regions = new ITextureRegion[6];
		for (int i = 0; i < regions.length; i++) {
			regions[i] = TextureCache.getRegion("coin" + i + ".png");
		}

		TiledTextureRegion region = TextureCache.createTiledRegion("coin_tiled", regions);
		coinPool = new CoinSpritePool(this, region, gameMain);
	}

	public static PickupManager getInstance() {
		return instance;
	}

	public static PickupManager init(IEntity gameMain) {
		instance = new PickupManager(gameMain);
		return instance;
	}

	public ItemSprite spawnItem(final int type, int id, int texId, float x, float y) {
		ItemSprite itemSprite = itemPool.obtain();
		itemSprite.clearEntityModifiers();
		itemSprite.setFlippedHorizontal(false);
		itemSprite.setTypeAndTexture(type, texId);
		itemSprite.show(x, y);
		// The caller's id is used as it is, and no message is sent.
		itemSprite.setBoards(EntityFactory.getInstance().getBoard1(), EntityFactory.getInstance().getBoard2());
		itemSprite.setId(id);
		itemSprites.put(id, itemSprite);
		return itemSprite;
	}

	public ItemSprite spawnItemTyped(final int type, Object typeData, float x, float y) {

		ItemSprite itemSprite = itemPool.obtain();
		itemSprite.clearEntityModifiers();
		itemSprite.setFlippedHorizontal(false);
		itemSprite.setTypeAndData(type, typeData);
		itemSprite.show(x, y);
		itemIdCounter++;
		itemSprite.setId(itemIdCounter);
		// The spawn is broadcast only when mode is non-zero. The first value, 0, marks an
		// item; coin spawns send 1 or 2.
		if (NetworkConstants.mode != 0) {

			// types 1 and 2 carry an Integer, type 0 gun data, others weapon stats
			int subId = 0;
			if (type == 2) {
				subId = ((Integer) typeData).intValue();
			} else if (type == 1) {
				subId = ((Integer) typeData).intValue();
			} else if (type == 0) {
				subId = ((GunData) typeData).getMaxLevel2();
			} else {
				subId = ((WeaponStats) typeData).getMaxLevel();
			}

			// The hub supplies the message object for id 16. setValues fills it as kind, type, id,
			// value, x, y, the same layout the coin spawns use.
			IntFloatStateMessage message = (IntFloatStateMessage) MessageHub.getInstance().getMessage(
					(byte) 16);
			message.setValues(0, type, itemIdCounter, subId, x, y);
			MessageHub.getInstance().sendMessage(message);
		}
		itemSprite.setBoards(EntityFactory.getInstance().getBoard1(), EntityFactory.getInstance().getBoard2());
		itemSprites.put(itemIdCounter, itemSprite);
		return itemSprite;
	}

	public CoinStackSprite spawnCoin(float startX, float startY, float boardY) {
		CoinStackSprite cs = coinPool.obtain();
		cs.clearEntityModifiers();

		cs.setBoards(EntityFactory.getInstance().getBoard1(), EntityFactory.getInstance().getBoard2());

		// The amount comes from RewardCalculator and is also the value sent in the message below.
		int coinAmount = RewardCalculator.calcRandomCoinAmount();

		cs.setCoinStack(0, coinAmount);

		// keep the drop point inside the playable band
		float dropY = startY;
		// Example: with SCALE_FACTOR 2, a start below BOTTOM_Y lands 0 to 18 units above BOTTOM_Y,
		// and a start above TOP_Y lands 0 to 18 below TOP_Y. A start between the two keeps its y.
		if (startY < BaseCharacter.BOTTOM_Y) {
			dropY = BaseCharacter.BOTTOM_Y + MathUtils.random(0.0f, RGame.SCALE_FACTOR * 9.0f);
		} else if (startY > BaseCharacter.TOP_Y) {
			dropY = BaseCharacter.TOP_Y
					- MathUtils
							.random(0.0f, RGame.SCALE_FACTOR * 9.0f);
		}

		// dropY becomes the sprite's top so that its bottom edge sits at the clamped point. The x
		// is likewise shifted by half the width to center the coin on startX.
		dropY = dropY - cs.getHeight();

		cs.drop(startX - cs.getWidth() / 2f, dropY, boardY);
		// Adding the height back makes the z-index equal to the clamped point. This is the only
		// coin spawn here that sets a z-index.
		cs.setZIndex((int) (dropY + cs.getHeight()));

		cs.setIgnoreUpdate(false);

		spriteIdCounter++;
		cs.setId(spriteIdCounter);
		coinSprites.put(spriteIdCounter, cs);

		if (NetworkConstants.mode != 0) {
			IntFloatStateMessage message = (IntFloatStateMessage) MessageHub
					.getInstance()
					.getMessage((byte) 16);
			// Sends the unclamped start point and coinAmount, not the adjusted drop point.
			message.setValues(1, 0, spriteIdCounter, coinAmount, startX,
					startY);
			MessageHub.getInstance().sendMessage(message);
		}

		return cs;
	}

	public CoinStackSprite getCoin(int id) {
		return coinSprites.get(id);
	}

	public CoinStackSprite spawnCoinAt(int coinType, float startX,
			float startY, float boardY) {
		CoinStackSprite cs = coinPool.obtain();
		cs.clearEntityModifiers();

		cs.setBoards(EntityFactory.getInstance().getBoard1(), EntityFactory
				.getInstance().getBoard2());
		// Always a single coin of the given type, and the drop point is not clamped.
		cs.setCoinStack(coinType, 1);

		cs.drop(startX - cs.getWidth() / 2f, startY - cs.getHeight(), boardY);
		cs.setIgnoreUpdate(false);

		spriteIdCounter++;
		cs.setId(spriteIdCounter);
		coinSprites.put(spriteIdCounter, cs);

		if (NetworkConstants.mode != 0) {
			IntFloatStateMessage message = (IntFloatStateMessage) MessageHub
					.getInstance().getMessage((byte) 16);
			// Kind 1 carries the coin type and a value of 1, where spawnCoin sends kind 1 with
			// type 0 and the random amount.
			message.setValues(1, coinType, spriteIdCounter, 1, startX, startY);
			MessageHub.getInstance().sendMessage(message);
		}
		return cs;
	}

	public CoinStackSprite spawnCoinSized(int coinType, int coinValue,
			float centerX, float centerY, float dropTime, float moveTime) {
		CoinStackSprite cs = coinPool.obtain();
		cs.clearEntityModifiers();

		cs.setBoards(EntityFactory.getInstance().getBoard1(), EntityFactory
				.getInstance().getBoard2());

		// The value is the caller's, and the drop uses the overload that takes dropTime and
		// moveTime instead of a board y.
		cs.setCoinStack(coinType, coinValue);

		cs.drop(centerX - cs.getWidth() / 2f, centerY - cs.getHeight(),
				dropTime, moveTime);
		cs.setIgnoreUpdate(false);

		spriteIdCounter++;
		cs.setId(spriteIdCounter);
		coinSprites.put(spriteIdCounter, cs);

		if (NetworkConstants.mode != 0) {
			IntFloatStateMessage message = (IntFloatStateMessage) MessageHub
					.getInstance().getMessage((byte) 16);
			// Kind 2 marks a sized coin spawn and carries the caller's value.
			message.setValues(2, coinType, spriteIdCounter, coinValue,
					centerX, centerY);
			MessageHub.getInstance().sendMessage(message);
		}
		return cs;
	}

	public CoinStackSprite spawnCoinWithId(int coinType, int id, int coinValue, float centerX, float centerY) {
		CoinStackSprite cs = coinPool.obtain();
		cs.clearEntityModifiers();

		cs.setBoards(EntityFactory.getInstance().getBoard1(), EntityFactory
				.getInstance().getBoard2());

		cs.setCoinStack(coinType, coinValue);

		// Uses the caller's id and a board y of 0, and sends no message.
		cs.drop(centerX - cs.getWidth() / 2f, centerY - cs.getHeight(), 0);
		cs.setIgnoreUpdate(false);

		cs.setId(id);
		coinSprites.put(id, cs);

		return cs;
	}

	public CoinStackSprite spawnCoinZeroSpeed(int coinType, int id,
			int coinValue, float centerX, float centerY) {
		CoinStackSprite cs = coinPool.obtain();
		cs.clearEntityModifiers();

		cs.setBoards(EntityFactory.getInstance().getBoard1(), EntityFactory
				.getInstance().getBoard2());

		cs.setCoinStack(coinType, coinValue);

		// Drop and move times are both 0.
		cs.drop(centerX - cs.getWidth() / 2f, centerY - cs.getHeight(), 0, 0);
		cs.setIgnoreUpdate(false);

		cs.setId(id);
		coinSprites.put(id, cs);

		return cs;
	}

	/**
	 * Raised by CoinSpritePool and PickupSpritePool each time they construct a sprite, so it
	 * counts sprites built, not spawns.
	 */
	int createdCount = 0;

	public void releaseAll() {
		// Walks backward by index because each release removes its entry from the map. That
		// removal only shifts entries after i, and those have already been handled.
		for (int i = itemSprites.size() - 1; i >= 0; i--) {
			releaseItem(itemSprites.valueAt(i));
		}
		for (int i = coinSprites.size() - 1; i >= 0; i--) {
			releaseCoin(coinSprites.valueAt(i));
		}

		spriteIdCounter = 0;
	}

	public void releaseItem(ItemSprite item) {
		item.setVisible(false);
		item.setPosition(-500f, -500f);
		item.reset();
		item.setIgnoreUpdate(true);

		// Removal uses the sprite's current id, which must still match the key it was stored
		// under.
		itemSprites.remove(item.getId());
		itemPool.free(item);
	}

	public void releaseCoin(CoinStackSprite coin) {
		coin.setVisible(false);
		coin.setPosition(-500f, -500f);
		coin.reset();
		coin.setIgnoreUpdate(true);

		coinSprites.remove(coin.getId());
		coinPool.free(coin);
	}

	/**
	 * Returns the live map, not a copy.
	 */
	public SparseArray<ItemSprite> getItemSprites() {
		return itemSprites;
	}

	public int getCreatedCount() {
		return createdCount;
	}

	public ItemSprite getItem(int id) {
		return itemSprites.get(id);
	}

	public SparseArray<CoinStackSprite> getCoinSprites() {
		return coinSprites;
	}
}
