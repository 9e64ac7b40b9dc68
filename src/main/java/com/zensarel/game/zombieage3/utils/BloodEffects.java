/*
 * Spawns pooled gore effects at a world point: red or green splats, body-part pieces, bone or
 * spark debris, animated decals and ice break effects. Each effect method picks its counts, scales
 * and launch arguments at random and does nothing while GameConfig.isEffectEnabled() is false. The
 * private constructor, reached through getInstance or createInstance, fills the static textures
 * list, whose positions are the integer constants; the *_PIECE_PAIRS tables hold pairs of those
 * positions. Methods that launch body pieces need that list built first, and they share the static
 * availableIndices list, which each of them clears and then draws rows from without replacement.
 * Debris comes from PiecePool, decals from EffectPool and ice effects from ExplosionPool2.
 */
package com.zensarel.game.zombieage3.utils;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.config.GameConfig;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.AnimatedSprite2;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.zombieage3.effects.EffectPool;
import com.zensarel.game.zombieage3.effects.ExplosionPool2;
import com.zensarel.game.zombieage3.effects.PiecePool;
import com.zensarel.game.zombieage3.projectiles.Debris;

import org.andengine.opengl.texture.region.ITextureRegion;

/**
 * Holds no per-object state; the single instance exists so that its constructor runs and fills the
 * static textures list.
 */
public class BloodEffects {
	/**
	 * Positions in textures. The constructor inserts one region per constant in this ascending
	 * order, and the pair tables below use these numbers directly rather than the names.
	 */
	public static final int BLOOD_1 = 0;
	public static final int BLOOD_2 = 1;
	public static final int BLOOD_6 = 2;
	public static final int BRAIN_1 = 3;
	public static final int BRAIN_2 = 4;
	public static final int HEART_1 = 5;
	public static final int HEART_2 = 6;
	public static final int GAN_1 = 7;
	public static final int GAN_2 = 8;
	public static final int MEAT_1 = 9;
	public static final int MEAT_2 = 10;
	public static final int MEAT_3 = 11;
	public static final int MEAT_4 = 12;
	public static final int RANG_1 = 13;
	public static final int RANG_2 = 14;
	public static final int RANG_3 = 15;
	public static final int RANG_4 = 16;
	public static final int SMALL_BRAIN_1 = 17;
	public static final int SMALL_BRAIN_2 = 18;
	public static final int BIG_BRAIN_1 = 19;
	public static final int BIG_BRAIN_2 = 20;
	public static final int CAT_1 = 21;
	public static final int CAT_2 = 22;
	public static final int EYE_1 = 23;
	public static final int EYE_2 = 24;
	public static final int EAR_1 = 25;
	public static final int EAR_2 = 26;
	public static final int TENIS_1 = 27;
	public static final int TENIS_2 = 28;
	public static final int BOMB_1 = 29;
	public static final int BOMB_2 = 30;
	public static final int LONG_1 = 31;
	public static final int LONG_2 = 32;
	public static final int BLOOD_GREEN_1 = 33;
	public static final int BLOOD_GREEN_2 = 34;
	public static final int BLOOD_GREEN_6 = 35;
	public static final int BRAIN_GREEN_1 = 36;
	public static final int BRAIN_GREEN_2 = 37;
	public static final int HEART_GREEN_1 = 38;
	public static final int HEART_GREEN_2 = 39;
	public static final int GAN_GREEN_1 = 40;
	public static final int GAN_GREEN_2 = 41;
	public static final int MEAT_GREEN_1 = 42;
	public static final int MEAT_GREEN_2 = 43;
	/**
	 * Null until the first instance is built; every call to createInstance replaces it with a
	 * freshly built list.
	 */
	public static Array<ITextureRegion> textures;

	/**
	 * Thirteen rows, each holding two texture positions in the same first-region, second-region
	 * form as the tables below.
	 */
	public static int[][] BLOOD_PIECE_PAIRS = { 
			{ 11, 12 }, { 7, 8 }, { 5, 6 }, { 29, 30 }, 
			{ 31, 32 }, { 13, 14 }, { 15, 16 }, 
			{ 17, 18 }, { 19, 20 }, { 21, 22 },
			{ 23, 24 }, { 25, 26 }, { 27, 28 } };
	
	/**
	 * Four rows of green texture positions 36 to 43 (brain, gan, heart and meat); burstBloodGreen
	 * launches every row once per call.
	 */
	public static int[][] GREEN_PIECE_PAIRS = { 
		{ 36, 37 }, { 40, 41 }, { 38, 39 }, { 42, 43 } };
	
	/**
	 * Eight rows of texture positions. showMeatSplashSmall draws its pieces from the first seven
	 * rows only, numbers 0 to 6.
	 */
	public static int[][] BODY_PIECE_PAIRS_A = { 
		{ 7, 8 }, { 19, 20 }, { 23, 24 }, { 25, 26 }, 
		{ 9, 10 }, { 13, 14 }, { 15, 16 }, 
		{ 17, 18 } };
	
	/**
	 * Five rows; splashBloodWideDirectional adds row numbers 0 to 4, so any of these rows can be
	 * drawn.
	 */
	public static int[][] BODY_PIECE_PAIRS_B = { 
		{ 7, 8 }, { 19, 20 }, { 17, 18 }, { 23, 24 }, 
		{ 9, 10 } };
	
	/**
	 * Twelve rows. Callers add row numbers 0 to 10, so the pairs they can reach run from {5, 6} to
	 * {25, 26}.
	 */
	public static int[][] MIXED_PIECE_PAIRS_A = { 
		{ 5, 6 }, { 7, 8 }, { 9, 10 }, 
		{ 11, 12 }, { 13, 14 }, { 15, 16 }, { 17, 18 }, 
		{ 19, 20 }, { 21, 22 }, { 23, 24 }, { 25, 26 }, 
		{ 31, 32 } };
	
	/**
	 * Nine rows, matched exactly by the row numbers 0 to 8 that callers add. Adding a tenth number
	 * without extending this table would index past its end.
	 */
	public static int[][] MIXED_PIECE_PAIRS_B = { 
		{ 5, 6 }, { 7, 8 }, { 9, 10 }, 
		{ 11, 12 }, { 17, 18 },  { 19, 20 }, { 21, 22 }, 
		{ 23, 24 }, { 31, 32 } };
	
	/**
	 * Scratch list of table row numbers, shared by every piece-launching method. Each use clears
	 * and refills it before drawing, so nothing carries over between calls, but two calls running
	 * at the same time would disturb each other's draws.
	 */
	private static Array<Integer> availableIndices = new Array<Integer>();
	/**
	 * Set only by createInstance.
	 */
	private static BloodEffects instance;

	/**
	 * Builds the instance on first use. The check is not synchronized, so two threads racing here
	 * could each run the constructor.
	 */
	public static BloodEffects getInstance() {
		return instance == null ? createInstance() : instance;
	}

	/**
	 * Launches 8 to 16 splats and then 4 to 6 distinct pieces from MIXED_PIECE_PAIRS_A. Each fifth
	 * launch argument combines the caller's yForce, a random forward part and an alternating
	 * spread.
	 */
	public static void splashBloodBig(float x, float y, float z, float yForce, int zIndex) {
		if (GameConfig.isEffectEnabled()) {
			PiecePool piecePool = PiecePool.getInstance();
			Debris effect;
			float yRand;
			// Flipped after every launched effect so that consecutive spreads alternate in sign.
			// The flip carries over from the splat loop into the piece loop, and a null from the
			// pool leaves it unflipped.
			int plusMinus = 1;

			//## Blood spatter.  
			int blob_count = MathUtils.random(8, 16);
			for (int i = 0; i < blob_count; i++) {
				// Worked example with SCALE_FACTOR 1: yRand 100, yForce 50 and a spread draw of
				// 200 give a fifth argument of 350 when the sign is +1 and -50 when it is -1.
				yRand = MathUtils.random(0, 240) * RGame.SCALE_FACTOR;
				// A null result skips this splat without a retry, so fewer than blob_count splats
				// can appear.
				effect = piecePool.obtainBloodSplat(); 
				if (effect != null) {
					effect.setScale(MathUtils.random(1.0f, 1.25f), MathUtils.random(1.0f, 1.25f));
					effect.launch(x, 30f * RGame.SCALE_FACTOR, y, 40f * RGame.SCALE_FACTOR, yRand + yForce + MathUtils.random(0, 300) * plusMinus * RGame.SCALE_FACTOR,
						MathUtils.random(400, 700) * RGame.SCALE_FACTOR, 0, z);
					plusMinus *= -1;
				}
			}
			
			//## Blood pieces.
			availableIndices.clear();
			// Row numbers 0 to 10 for MIXED_PIECE_PAIRS_A. They are written with the texture
			// constants whose values are 0 to 10, but here they index rows, not textures.
			availableIndices.add(BLOOD_1);
			availableIndices.add(BLOOD_2);
			availableIndices.add(BLOOD_6);
			availableIndices.add(BRAIN_1);
			availableIndices.add(BRAIN_2);
			availableIndices.add(HEART_1);
			availableIndices.add(HEART_2);
			availableIndices.add(GAN_1);
			availableIndices.add(GAN_2);
			availableIndices.add(MEAT_1);
			availableIndices.add(MEAT_2);
			// At most 6 draws from 11 entries, so the list cannot run empty inside the loop.
			int piece_count = MathUtils.random(4, 6);
			int pieceIndex;
			
			for(int i = 0; i < piece_count; i++) {
				yRand = MathUtils.random(0, 120) * RGame.SCALE_FACTOR;
				// removeIndex returns the drawn row number and drops it from the list, so no pair
				// repeats within one call.
				pieceIndex = availableIndices.removeIndex(MathUtils.random(0, availableIndices.size - 1));
				// Both regions of the chosen row go to the pool. For example, row 3 passes texture
				// positions 11 and 12 (MEAT_3 and MEAT_4).
				effect = piecePool.obtainBloodPiece(textures.get(MIXED_PIECE_PAIRS_A[pieceIndex][0]), textures.get(MIXED_PIECE_PAIRS_A[pieceIndex][1]));
				if (effect != null) {
					effect.setScale(MathUtils.random(1.0f, 1.25f));
					effect.launch(x, 30f * RGame.SCALE_FACTOR, y, 30f * RGame.SCALE_FACTOR, yRand + yForce + MathUtils.random(0, 300) * plusMinus * RGame.SCALE_FACTOR,
							MathUtils.random(400, 700) * RGame.SCALE_FACTOR, 0, z);
					plusMinus *= -1;
				}
			}
		}
	}
	
	/**
	 * A smaller splash: 5 to 10 splats with spreads up to 250, then 3 to 5 pieces drawn from all
	 * nine rows of MIXED_PIECE_PAIRS_B, at slightly smaller scales than splashBloodBig.
	 */
	public static void splashBloodMedium(float x, float y, float z, float yForce, int zIndex, int g) {
		if (GameConfig.isEffectEnabled()) {
			PiecePool piecePool = PiecePool.getInstance();
			Debris effect;
			float yRand;
			int plusMinus = 1;

			//## Blood spatter.  
			int blob_count = MathUtils.random(5, 10);
			for (int i = 0; i < blob_count; i++) {
				yRand = MathUtils.random(0, 240) * RGame.SCALE_FACTOR;
				effect = piecePool.obtainBloodSplat();  
				if (effect != null) {
					// The two scale factors are drawn separately, so the splat's width and height
					// stretch by different amounts.
					effect.setScale(MathUtils.random(0.9f, 1.2f), MathUtils.random(1.0f, 1.25f));
					effect.launch(x, 24f * RGame.SCALE_FACTOR, y, 48f * RGame.SCALE_FACTOR, yRand + yForce + MathUtils.random(0, 250) * plusMinus * RGame.SCALE_FACTOR,
						MathUtils.random(400, 700) * RGame.SCALE_FACTOR, 0, z);
					plusMinus *= -1;
				}
			}
			
			
			//## Blood pieces.
			availableIndices.clear();
			// Nine row numbers, 0 to 8, one for each row of MIXED_PIECE_PAIRS_B.
			availableIndices.add(BLOOD_1);
			availableIndices.add(BLOOD_2);
			availableIndices.add(BLOOD_6);
			availableIndices.add(BRAIN_1);
			availableIndices.add(BRAIN_2);
			availableIndices.add(HEART_1);
			availableIndices.add(HEART_2);
			availableIndices.add(GAN_1);
			availableIndices.add(GAN_2);
			// Up to 5 draws from 9 entries, so removeIndex always has a row left to remove.
			int piece_count = MathUtils.random(3, 5);
			int pieceIndex;
			
			for(int i = 0; i < piece_count; i++) {
				yRand = MathUtils.random(0, 120) * RGame.SCALE_FACTOR;
				pieceIndex = availableIndices.removeIndex(MathUtils.random(0, availableIndices.size - 1));
				effect = piecePool.obtainBloodPiece(textures.get(MIXED_PIECE_PAIRS_B[pieceIndex][0]), textures.get(MIXED_PIECE_PAIRS_B[pieceIndex][1]));
				if (effect != null) {
					effect.setScale(MathUtils.random(0.9f, 1.1f));
					effect.launch(x, 24f * RGame.SCALE_FACTOR, y, 24f * RGame.SCALE_FACTOR, yRand + yForce + MathUtils.random(0, 250) * plusMinus * RGame.SCALE_FACTOR,
							MathUtils.random(400, 700) * RGame.SCALE_FACTOR, 0, z);
					plusMinus *= -1;
				}
			}
		}
	}
	
	/**
	 * Uses the same counts, scales and launch arguments as splashBloodMedium, with pieces also
	 * taken from MIXED_PIECE_PAIRS_B.
	 */
	public static void splashBloodWide(float x, float y, float z, float yForce, int zIndex) {
		if (GameConfig.isEffectEnabled()) {
			PiecePool piecePool = PiecePool.getInstance();
			Debris effect;
			float yRand;
			int plusMinus = 1;

			//## Blood spatter.  
			int blob_count = MathUtils.random(5, 10);
			for (int i = 0; i < blob_count; i++) {
				yRand = MathUtils.random(0, 240) * RGame.SCALE_FACTOR;
				effect = piecePool.obtainBloodSplat();  
				if (effect != null) {
					effect.setScale(MathUtils.random(0.9f, 1.2f), MathUtils.random(1.0f, 1.25f));
					// The fourth launch argument is 48 scaled units here, twice the 24 used for
					// the pieces further down.
					effect.launch(x, 24f * RGame.SCALE_FACTOR, y, 48f * RGame.SCALE_FACTOR, yRand + yForce + MathUtils.random(0, 250) * plusMinus * RGame.SCALE_FACTOR,
						MathUtils.random(400, 700) * RGame.SCALE_FACTOR, 0, z);
					plusMinus *= -1;
				}
			}
			
			
			//## Blood pieces.
			availableIndices.clear();
			availableIndices.add(BLOOD_1);
			availableIndices.add(BLOOD_2);
			availableIndices.add(BLOOD_6);
			availableIndices.add(BRAIN_1);
			availableIndices.add(BRAIN_2);
			availableIndices.add(HEART_1);
			availableIndices.add(HEART_2);
			availableIndices.add(GAN_1);
			availableIndices.add(GAN_2);
			int piece_count = MathUtils.random(3, 5);
			int pieceIndex;
			
			for(int i = 0; i < piece_count; i++) {
				yRand = MathUtils.random(0, 120) * RGame.SCALE_FACTOR;
				// The random bound is size - 1, so the chosen index always falls inside the
				// shrinking list.
				pieceIndex = availableIndices.removeIndex(MathUtils.random(0, availableIndices.size - 1));
				effect = piecePool.obtainBloodPiece(textures.get(MIXED_PIECE_PAIRS_B[pieceIndex][0]), textures.get(MIXED_PIECE_PAIRS_B[pieceIndex][1]));
				if (effect != null) {
					effect.setScale(MathUtils.random(0.9f, 1.1f));
					effect.launch(x, 24f * RGame.SCALE_FACTOR, y, 24f * RGame.SCALE_FACTOR, yRand + yForce + MathUtils.random(0, 250) * plusMinus * RGame.SCALE_FACTOR,
							MathUtils.random(400, 700) * RGame.SCALE_FACTOR, 0, z);
					plusMinus *= -1;
				}
			}
		}
	}
	
	/**
	 * Launches splats through obtainBloodSplat and pieces through obtainBloodPiece, like
	 * splashBloodWide. The 3 to 5 pieces come from rows 0 to 10 of MIXED_PIECE_PAIRS_A.
	 */
	public static void splashBloodWideGreen(float x, float y, float z, float yForce, int zIndex, int g) {
		if (GameConfig.isEffectEnabled()) {
			PiecePool piecePool = PiecePool.getInstance();
			Debris effect;
			float yRand;
			int plusMinus = 1;

			//## Blood spatter.  
			int blob_count = MathUtils.random(5, 10);
			for (int i = 0; i < blob_count; i++) {
				yRand = MathUtils.random(0, 240) * RGame.SCALE_FACTOR;
				effect = piecePool.obtainBloodSplat();  
				if (effect != null) {
					effect.setScale(MathUtils.random(0.9f, 1.2f), MathUtils.random(1.0f, 1.25f));
					effect.launch(x, 24f * RGame.SCALE_FACTOR, y, 48f * RGame.SCALE_FACTOR, yRand + yForce + MathUtils.random(0, 250) * plusMinus * RGame.SCALE_FACTOR,
						MathUtils.random(400, 700) * RGame.SCALE_FACTOR, 0, z);
					plusMinus *= -1;
				}
			}
			
			
			//## Blood pieces.
			availableIndices.clear();
			// Eleven row numbers for MIXED_PIECE_PAIRS_A, as in splashBloodBig.
			availableIndices.add(BLOOD_1);
			availableIndices.add(BLOOD_2);
			availableIndices.add(BLOOD_6);
			availableIndices.add(BRAIN_1);
			availableIndices.add(BRAIN_2);
			availableIndices.add(HEART_1);
			availableIndices.add(HEART_2);
			availableIndices.add(GAN_1);
			availableIndices.add(GAN_2);
			availableIndices.add(MEAT_1);
			availableIndices.add(MEAT_2);
			int piece_count = MathUtils.random(3, 5);
			int pieceIndex;
			
			for(int i = 0; i < piece_count; i++) {
				yRand = MathUtils.random(0, 120) * RGame.SCALE_FACTOR;
				pieceIndex = availableIndices.removeIndex(MathUtils.random(0, availableIndices.size - 1));
				effect = piecePool.obtainBloodPiece(textures.get(MIXED_PIECE_PAIRS_A[pieceIndex][0]), textures.get(MIXED_PIECE_PAIRS_A[pieceIndex][1]));
				if (effect != null) {
					effect.setScale(MathUtils.random(0.9f, 1.1f));
					effect.launch(x, 24f * RGame.SCALE_FACTOR, y, 24f * RGame.SCALE_FACTOR, yRand + yForce + MathUtils.random(0, 250) * plusMinus * RGame.SCALE_FACTOR,
							MathUtils.random(400, 700) * RGame.SCALE_FACTOR, 0, z);
					plusMinus *= -1;
				}
			}
		}
	}

	/**
	 * Same counts and scales as splashBloodBig but with no caller force or random forward part.
	 * The fifth argument is only the alternating 0 to 300 spread, so the burst is centred on x.
	 */
	public static void burstBlood(float x, float y, float z, int zIndex) {
		if (GameConfig.isEffectEnabled()) {
			PiecePool piecePool = PiecePool.getInstance();
			Debris effect;
			int plusMinus = 1;

			//## Blood spatter.  
			int blob_count = MathUtils.random(8, 16);
			for (int i = 0; i < blob_count; i++) {
				effect = piecePool.obtainBloodSplat();  
				if (effect != null) {
					effect.setScale(MathUtils.random(1.0f, 1.25f), MathUtils.random(1.0f, 1.25f));
					// Without a forward part, consecutive splats land on alternating sides: a draw
					// of 120 gives +120 and the next draw of 80 gives -80, at SCALE_FACTOR 1.
					effect.launch(x, 30f * RGame.SCALE_FACTOR, y, 40f * RGame.SCALE_FACTOR, MathUtils.random(0, 300) * plusMinus * RGame.SCALE_FACTOR,
						MathUtils.random(400, 700) * RGame.SCALE_FACTOR, 0, z);
					plusMinus *= -1;
				}
			}
			
			//## Blood pieces.
			availableIndices.clear();
			availableIndices.add(BLOOD_1);
			availableIndices.add(BLOOD_2);
			availableIndices.add(BLOOD_6);
			availableIndices.add(BRAIN_1);
			availableIndices.add(BRAIN_2);
			availableIndices.add(HEART_1);
			availableIndices.add(HEART_2);
			availableIndices.add(GAN_1);
			availableIndices.add(GAN_2);
			availableIndices.add(MEAT_1);
			availableIndices.add(MEAT_2);
			int piece_count = MathUtils.random(4, 6);
			for(int i = 0; i < piece_count; i++) {
				// The draw removes the row, so 4 to 6 distinct rows are taken out of the 11
				// available.
				int pieceIndex = availableIndices.removeIndex(MathUtils.random(0, availableIndices.size - 1));
				effect = piecePool.obtainBloodPiece(textures.get(MIXED_PIECE_PAIRS_A[pieceIndex][0]), textures.get(MIXED_PIECE_PAIRS_A[pieceIndex][1]));
				if (effect != null) {
					effect.setScale(MathUtils.random(1.0f, 1.25f));
					effect.launch(x, 30f * RGame.SCALE_FACTOR, y, 30f * RGame.SCALE_FACTOR, MathUtils.random(0, 300) * plusMinus * RGame.SCALE_FACTOR,
							MathUtils.random(400, 700) * RGame.SCALE_FACTOR, 0, z);
					plusMinus *= -1;
				}
			}
		}
	}
	

	/**
	 * Green form of burstBlood: 8 to 16 green splats, then all four GREEN_PIECE_PAIRS rows in
	 * random order through the green piece call.
	 */
	public static void burstBloodGreen(float x, float y, float z, int zIndex) {
		if (GameConfig.isEffectEnabled()) {
			PiecePool piecePool = PiecePool.getInstance();
			Debris effect;
			int plusMinus = 1;

			//## Blood spatter.  
			int blob_count = MathUtils.random(8, 16);
			for (int i = 0; i < blob_count; i++) {
				effect = piecePool.obtainGreenBloodSplat();   
				if (effect != null) {
					effect.setScale(MathUtils.random(1.0f, 1.25f), MathUtils.random(1.0f, 1.25f));
					effect.launch(x, 30f * RGame.SCALE_FACTOR, y, 40f * RGame.SCALE_FACTOR, MathUtils.random(0, 300) * plusMinus * RGame.SCALE_FACTOR,
						MathUtils.random(400, 700) * RGame.SCALE_FACTOR, 0, z);
					plusMinus *= -1;
				}
			}
			
			//## Green organ pieces, each pair used once.
			availableIndices.clear();
			// Values 0 to 3 serve as the four row numbers of GREEN_PIECE_PAIRS.
			availableIndices.add(BLOOD_1);
			availableIndices.add(BLOOD_2);
			availableIndices.add(BLOOD_6);
			availableIndices.add(BRAIN_1);
			// len is read once before the loop because availableIndices.size shrinks with each
			// draw. Testing size instead would stop after two pieces: with sizes 4, 3 and then 2,
			// the check 2 < 2 fails.
			for(int i = 0, len = availableIndices.size; i < len; i++) {
				int pieceIndex = availableIndices.removeIndex(MathUtils.random(0, availableIndices.size - 1));
				effect = piecePool.obtainGreenBloodPiece(textures.get(GREEN_PIECE_PAIRS[pieceIndex][0]), textures.get(GREEN_PIECE_PAIRS[pieceIndex][1]));
				if (effect != null) {
					effect.setScale(MathUtils.random(1.0f, 1.25f));
					effect.launch(x, 30f * RGame.SCALE_FACTOR, y, 30f * RGame.SCALE_FACTOR, MathUtils.random(0, 300) * plusMinus * RGame.SCALE_FACTOR,
							MathUtils.random(400, 700) * RGame.SCALE_FACTOR, 0, z);
					plusMinus *= -1;
				}
			}
		}
	}
	
	/**
	 * Only 3 to 5 small splats, each pushed sideways by 200 to 300 scaled units. A positive
	 * direction pushes positive; zero or a negative direction pushes negative.
	 */
	public static void burstBloodSmall(float x, float y, float z,  int zIndex, int direction) {
		if (GameConfig.isEffectEnabled()) {
			PiecePool piecePool = PiecePool.getInstance();
			Debris effect;
			int yForce;
			MathUtils.random(1, 3);
			int plusMinus = 1;

			// ## Blood spatter.
			int blob_count = MathUtils.random(3, 5);
			for (int i = 0; i < blob_count; i++) {
				// The cast truncates: with SCALE_FACTOR 1.5 and a draw of 201 the push is 301, not
				// 301.5.
				yForce = direction > 0 ?  (int)(MathUtils.random(200, 300) * RGame.SCALE_FACTOR) : (int)(-MathUtils.random(200, 300) * RGame.SCALE_FACTOR);
				effect = piecePool.obtainBloodSplat(); 
				if (effect != null) {
					effect.setScale(MathUtils.random(0.9f, 1.2f), MathUtils.random(1.0f, 1.25f));
					// The small second and fourth launch arguments (6 scaled units each) keep this
					// splash tight compared with the 24 to 48 used elsewhere.
					effect.launch(x, 6f * RGame.SCALE_FACTOR, y, 6f * RGame.SCALE_FACTOR, yForce + MathUtils.random(0, 150) * plusMinus * RGame.SCALE_FACTOR,
							MathUtils.random(300, 600) * RGame.SCALE_FACTOR, 0, z);
					plusMinus *= -1;
				}
			}
		}
	}
	
	/**
	 * Same counts, push and launch arguments as burstBloodSmall, including the obtainBloodSplat
	 * call.
	 */
	public static void burstBloodGreenSmall(float x, float y, float z,  int zIndex, int direction) {
		if (GameConfig.isEffectEnabled()) {
			PiecePool piecePool = PiecePool.getInstance();
			Debris effect;
			int yForce;
			MathUtils.random(1, 3);
			int plusMinus = 1;

			// ## Blood spatter.
			int blob_count = MathUtils.random(3, 5);
			for (int i = 0; i < blob_count; i++) {
				// When direction is 0, the negative branch is taken.
				yForce = direction > 0 ?  (int)(MathUtils.random(200, 300) * RGame.SCALE_FACTOR) : (int)(-MathUtils.random(200, 300) * RGame.SCALE_FACTOR);
				effect = piecePool.obtainBloodSplat(); 
				if (effect != null) {
					effect.setScale(MathUtils.random(0.9f, 1.2f), MathUtils.random(1.0f, 1.25f));
					effect.launch(x, 6f * RGame.SCALE_FACTOR, y, 6f * RGame.SCALE_FACTOR, yForce + MathUtils.random(0, 150) * plusMinus * RGame.SCALE_FACTOR,
							MathUtils.random(300, 600) * RGame.SCALE_FACTOR, 0, z);
					plusMinus *= -1;
				}
			}
		}
	}
	
	/**
	 * Same behaviour as splashBloodWideGreen: yForce-driven splats, then 3 to 5 pieces from rows 0
	 * to 10 of MIXED_PIECE_PAIRS_A.
	 */
	public static void splashBloodWideFlat(float x, float y, float z, float yForce, int zIndex) {
		if (GameConfig.isEffectEnabled()) {
			PiecePool piecePool = PiecePool.getInstance();
			Debris effect;
			float yRand;
			int plusMinus = 1;

			//## Blood spatter.  
			int blob_count = MathUtils.random(5, 10);
			for (int i = 0; i < blob_count; i++) {
				yRand = MathUtils.random(0, 240) * RGame.SCALE_FACTOR;
				effect = piecePool.obtainBloodSplat();  
				if (effect != null) {
					effect.setScale(MathUtils.random(0.9f, 1.2f), MathUtils.random(1.0f, 1.25f));
					effect.launch(x, 24f * RGame.SCALE_FACTOR, y, 48f * RGame.SCALE_FACTOR, yRand + yForce + MathUtils.random(0, 250) * plusMinus * RGame.SCALE_FACTOR,
						MathUtils.random(400, 700) * RGame.SCALE_FACTOR, 0, z);
					plusMinus *= -1;
				}
			}
			
			
			//## Blood pieces.
			availableIndices.clear();
			availableIndices.add(BLOOD_1);
			availableIndices.add(BLOOD_2);
			availableIndices.add(BLOOD_6);
			availableIndices.add(BRAIN_1);
			availableIndices.add(BRAIN_2);
			availableIndices.add(HEART_1);
			availableIndices.add(HEART_2);
			availableIndices.add(GAN_1);
			availableIndices.add(GAN_2);
			availableIndices.add(MEAT_1);
			availableIndices.add(MEAT_2);
			int piece_count = MathUtils.random(3, 5);
			int pieceIndex;
			
			for(int i = 0; i < piece_count; i++) {
				yRand = MathUtils.random(0, 120) * RGame.SCALE_FACTOR;
				// Each draw shortens the list by one; 5 draws at most leave 6 of the 11 entries.
				pieceIndex = availableIndices.removeIndex(MathUtils.random(0, availableIndices.size - 1));
				effect = piecePool.obtainBloodPiece(textures.get(MIXED_PIECE_PAIRS_A[pieceIndex][0]), textures.get(MIXED_PIECE_PAIRS_A[pieceIndex][1]));
				if (effect != null) {
					effect.setScale(MathUtils.random(0.9f, 1.1f));
					effect.launch(x, 24f * RGame.SCALE_FACTOR, y, 24f * RGame.SCALE_FACTOR, yRand + yForce + MathUtils.random(0, 250) * plusMinus * RGame.SCALE_FACTOR,
							MathUtils.random(400, 700) * RGame.SCALE_FACTOR, 0, z);
					plusMinus *= -1;
				}
			}
		}
	}
	
	/**
	 * Launches 4 to 6 splats and 2 to 4 pieces from BODY_PIECE_PAIRS_B. The push comes either from
	 * the caller's positive yForce or from the sign of g.
	 */
	public static void splashBloodWideDirectional(float x, float y, float z, float yForce, int zIndex, int g) {
		if (GameConfig.isEffectEnabled()) {
			PiecePool piecePool = PiecePool.getInstance();
			Debris effect;
			float yRand;
			int plusMinus = 1;

			//## Blood spatter.
			int blob_count = MathUtils.random(4, 6);
			for (int i = 0; i < blob_count; i++) {
				// A g of 0 falls to the negative branch, so the push is positive only when g is
				// above zero.
				yRand = g > 0 ? (MathUtils.random(200, 300) * RGame.SCALE_FACTOR) : (-MathUtils.random(200, 300) * RGame.SCALE_FACTOR);
				// A positive yForce replaces the g-based push with a forward draw plus yForce. A
				// zero or negative yForce keeps the push chosen from g; for example, yForce -40 is
				// ignored.
				yRand = yForce > 0 ? (MathUtils.random(0, 240) * RGame.SCALE_FACTOR + yForce) : yRand;
				effect = piecePool.obtainBloodSplat();
				if (effect != null) {
					effect.setScale(MathUtils.random(0.9f, 1.2f), MathUtils.random(1.0f, 1.25f));
					effect.launch(x, 24f * RGame.SCALE_FACTOR, y, 24f * RGame.SCALE_FACTOR, yRand + MathUtils.random(0, 250) * plusMinus * RGame.SCALE_FACTOR,
							MathUtils.random(400, 700) * RGame.SCALE_FACTOR, 0, z);
					plusMinus *= -1;
				}
			}
			
			
			//## Blood pieces.
			availableIndices.clear();
			// Row numbers 0 to 4 cover all five rows of BODY_PIECE_PAIRS_B; at most 4 of them are
			// drawn.
			availableIndices.add(BLOOD_1);
			availableIndices.add(BLOOD_2);
			availableIndices.add(BLOOD_6);
			availableIndices.add(BRAIN_1);
			availableIndices.add(BRAIN_2);
			int piece_count = MathUtils.random(2, 4);
			int pieceIndex;
			
			for(int i = 0; i < piece_count; i++) {
				yRand = g > 0 ? (MathUtils.random(200, 300) * RGame.SCALE_FACTOR) : (-MathUtils.random(200, 300) * RGame.SCALE_FACTOR);
				// Pieces use a 0 to 120 forward draw, half the splats' 0 to 240, when a positive
				// yForce is given.
				yRand = yForce > 0 ? (MathUtils.random(0, 120) * RGame.SCALE_FACTOR + yForce) : yRand;
				pieceIndex = availableIndices.removeIndex(MathUtils.random(0, availableIndices.size - 1));
				effect = piecePool.obtainBloodPiece(textures.get(BODY_PIECE_PAIRS_B[pieceIndex][0]), textures.get(BODY_PIECE_PAIRS_B[pieceIndex][1]));
				if (effect != null) {
					effect.setScale(MathUtils.random(0.9f, 1.1f));
					effect.launch(x, 24f * RGame.SCALE_FACTOR, y, 24f * RGame.SCALE_FACTOR, yRand + MathUtils.random(0, 250) * plusMinus * RGame.SCALE_FACTOR,
							MathUtils.random(400, 700) * RGame.SCALE_FACTOR, 0, z);
					plusMinus *= -1;
				}
			}
		}
	}
	
	/**
	 * Delegates to showIceBreak with ice set to true and scale 1; the direction argument becomes
	 * its g.
	 */
	public static void burstBloodDefault(float x, float y, float z, int zIndex, int direction) {
		showIceBreak(x, y, z, zIndex, direction, true, 1f);
	}
	
	/**
	 * Launches up to three splats pushed by direction and by vel, then places one decal from
	 * EffectPool beside x, tilted and flipped to match direction.
	 */
	public static void showSmokeBurst(float x, float y, float z, float vel, int zIndex, int direction) {
		if (GameConfig.isEffectEnabled()) {
			PiecePool piecePool = PiecePool.getInstance();
			Debris effect;
			float yForce = 0;
			// Without a positive vel this can launch no splats at all. A positive vel raises the
			// range to 1 to 3 and is also added to every fifth argument.
			int blob_count = MathUtils.random(0, 2);
			if (vel > 0) {
				blob_count = MathUtils.random(1, 3);
			}
			
			int plusMinus = 1;
			for (int i = 0; i < blob_count; i++) {
				// Here a zero direction counts as negative, as in the other two-way pushes.
				yForce = direction > 0 ?  (MathUtils.random(200, 300) * RGame.SCALE_FACTOR) : (-MathUtils.random(200, 300) * RGame.SCALE_FACTOR);
				effect = piecePool.obtainBloodSplat();
				if (effect != null) {
					effect.setScale(MathUtils.random(0.9f, 1.2f), MathUtils.random(1.0f, 1.25f));
					effect.launch(x, 12f * RGame.SCALE_FACTOR, y, 12f * RGame.SCALE_FACTOR, yForce + vel + MathUtils.random(0, 150) * plusMinus * RGame.SCALE_FACTOR,
							MathUtils.random(300, 600) * RGame.SCALE_FACTOR, 0, z);
					plusMinus *= -1;
				}
			}
			// Anchor for the decal: 10 unscaled units left of x when direction is negative,
			// otherwise 70 scaled units left of x.
			float left2 = direction < 0 ? (x - 10f) : (x - 70 * RGame.SCALE_FACTOR);
			
			AnimatedSprite2 expl = EffectPool.getInstance().obtainDecal(); 
			expl.setScale(MathUtils.random(1.25f, 1.5f));
			// The tilt mirrors with the flip: 30 to 60 degrees counter-clockwise sign for negative
			// direction, the positive sign otherwise.
			if (direction < 0) {
				expl.setRotation(-MathUtils.random(30, 60));
				expl.setFlippedHorizontal(true);
			} else {
				expl.setRotation(MathUtils.random(30, 60));
				expl.setFlippedHorizontal(false);
			}
			
			// Centres the decal vertically on y by subtracting half its scaled height, so the
			// scale must be set before this line; then it jitters both axes by up to 20 scaled
			// units.
			expl.setPosition(left2 + MathUtils.random(-20, 20) * RGame.SCALE_FACTOR, y - expl.getHeightScaled() * 0.5f + MathUtils.random(-20, 20) * RGame.SCALE_FACTOR);
			expl.animate(100, false, new SpriteRecycleListener());
			// One layer above the caller's zIndex.
			expl.setZIndex(zIndex + 1);
		}
	}
	
	/**
	 * Launches 3 to 6 debris pieces, with the first obtainPieceWithRegion argument drawn from 12
	 * to 16, then 3 to 5 green splats. Both loops follow a three-way choice on direction.
	 */
	public static void showBonePieces(float x, float y, float z, int zIndex, int direction) {
		if (GameConfig.isEffectEnabled()) {
			PiecePool piecePool = PiecePool.getInstance();
			Debris effect;
			float yForce;
			int blob_count, plusMinus = 1;
			
			//## Debris pieces.
			blob_count = MathUtils.random(3, 6);
			for (int i = 0; i < blob_count; i++) {
				// Three-way push: positive, negative, or exactly 0 when direction is 0. A zero
				// push leaves only the alternating 0 to 500 spread.
				yForce = direction > 0 ?  (int)(MathUtils.random(150, 300) * RGame.SCALE_FACTOR) : direction < 0 ? (int)(-MathUtils.random(150, 300) * RGame.SCALE_FACTOR) : 0;
				
				effect = piecePool.obtainPieceWithRegion(MathUtils.random(12, 16), 0);
				if (effect != null) {
					effect.setScale(MathUtils.random(1.0f, 1.2f));
					// The seventh launch argument is drawn from -180 to 180 for these pieces;
					// splats pass 0.
					effect.launch(x, 24f * RGame.SCALE_FACTOR, y, 24f * RGame.SCALE_FACTOR, yForce + MathUtils.random(0, 500) * plusMinus * RGame.SCALE_FACTOR,
							MathUtils.random(350, 700) * RGame.SCALE_FACTOR, MathUtils.random(-180, 180), z);
					plusMinus *= -1;
				}
			}
			
			// Splats get a stronger push, 300 to 450, than the pieces' 150 to 300. plusMinus
			// continues from the debris loop.
			blob_count = MathUtils.random(3, 5);
			
			for (int i = 0; i < blob_count; i++) {
				yForce = direction > 0 ? (int)(MathUtils.random(300, 450)  * RGame.SCALE_FACTOR): direction < 0 ? (int)(-MathUtils.random(300, 450) * RGame.SCALE_FACTOR) : 0;
				effect = piecePool.obtainGreenBloodSplat();
				if (effect != null) {
					effect.setScale(MathUtils.random(0.9f, 1.2f), MathUtils.random(1.0f, 1.25f));
					effect.launch(x, 24f * RGame.SCALE_FACTOR, y, 24f * RGame.SCALE_FACTOR, yForce + MathUtils.random(0, 200) * plusMinus * RGame.SCALE_FACTOR,
							MathUtils.random(300, 600) * RGame.SCALE_FACTOR, 0, z);
					plusMinus *= -1;
				}
			}
		}
	}
	
	/**
	 * Identical to showBonePieces except that its splats come from obtainBloodSplat instead of the
	 * green call.
	 */
	public static void showBonePiecesAlt(float x, float y, float z, int zIndex, int direction) {
		if (GameConfig.isEffectEnabled()) {
			PiecePool piecePool = PiecePool.getInstance();
			Debris effect;
			float yForce;
			int blob_count, plusMinus = 1;
			
			//## Debris pieces.
			blob_count = MathUtils.random(3, 6);
			for (int i = 0; i < blob_count; i++) {
				yForce = direction > 0 ?  (int)(MathUtils.random(150, 300) * RGame.SCALE_FACTOR) : direction < 0 ? (int)(-MathUtils.random(150, 300) * RGame.SCALE_FACTOR) : 0;
				
				effect = piecePool.obtainPieceWithRegion(MathUtils.random(12, 16), 0);
				if (effect != null) {
					effect.setScale(MathUtils.random(1.0f, 1.2f));
					effect.launch(x, 24f * RGame.SCALE_FACTOR, y, 24f * RGame.SCALE_FACTOR, yForce + MathUtils.random(0, 500) * plusMinus * RGame.SCALE_FACTOR,
							MathUtils.random(350, 700) * RGame.SCALE_FACTOR, MathUtils.random(-180, 180), z);
					plusMinus *= -1;
				}
			}
			
			blob_count = MathUtils.random(3, 5);
			
			for (int i = 0; i < blob_count; i++) {
				yForce = direction > 0 ? (int)(MathUtils.random(300, 450)  * RGame.SCALE_FACTOR): direction < 0 ? (int)(-MathUtils.random(300, 450) * RGame.SCALE_FACTOR) : 0;
				effect = piecePool.obtainBloodSplat();
				if (effect != null) {
					effect.setScale(MathUtils.random(0.9f, 1.2f), MathUtils.random(1.0f, 1.25f));
					effect.launch(x, 24f * RGame.SCALE_FACTOR, y, 24f * RGame.SCALE_FACTOR, yForce + MathUtils.random(0, 200) * plusMinus * RGame.SCALE_FACTOR,
							MathUtils.random(300, 600) * RGame.SCALE_FACTOR, 0, z);
					plusMinus *= -1;
				}
			}
		}
	}
	
	/**
	 * Like showBonePiecesAlt, but the first obtainPieceWithRegion argument is drawn from 3 to 7
	 * rather than 12 to 16.
	 */
	public static void showBonePiecesRed(float x, float y, float z, int zIndex, int direction) {
		if (GameConfig.isEffectEnabled()) {
			PiecePool piecePool = PiecePool.getInstance();
			Debris effect;
			float yForce;
			int blob_count, plusMinus = 1;
			
			//## Debris pieces.
			blob_count = MathUtils.random(3, 6);
			for (int i = 0; i < blob_count; i++) {
				yForce = direction > 0 ?  (int)(MathUtils.random(150, 300) * RGame.SCALE_FACTOR) : direction < 0 ? (int)(-MathUtils.random(150, 300) * RGame.SCALE_FACTOR) : 0;
				
				effect = piecePool.obtainPieceWithRegion(MathUtils.random(3, 7), 0);
				if (effect != null) {
					effect.setScale(MathUtils.random(1.0f, 1.2f));
					effect.launch(x, 24f * RGame.SCALE_FACTOR, y, 24f * RGame.SCALE_FACTOR, yForce + MathUtils.random(0, 500) * plusMinus * RGame.SCALE_FACTOR,
							MathUtils.random(350, 700) * RGame.SCALE_FACTOR, MathUtils.random(-180, 180), z);
					plusMinus *= -1;
				}
			}
			
			blob_count = MathUtils.random(3, 5);
			
			for (int i = 0; i < blob_count; i++) {
				yForce = direction > 0 ? (int)(MathUtils.random(300, 450)  * RGame.SCALE_FACTOR): direction < 0 ? (int)(-MathUtils.random(300, 450) * RGame.SCALE_FACTOR) : 0;
				effect = piecePool.obtainBloodSplat();
				if (effect != null) {
					effect.setScale(MathUtils.random(0.9f, 1.2f), MathUtils.random(1.0f, 1.25f));
					effect.launch(x, 24f * RGame.SCALE_FACTOR, y, 24f * RGame.SCALE_FACTOR, yForce + MathUtils.random(0, 200) * plusMinus * RGame.SCALE_FACTOR,
							MathUtils.random(300, 600) * RGame.SCALE_FACTOR, 0, z);
					plusMinus *= -1;
				}
			}
		}
	}
	
	/**
	 * Only 5 to 10 green splats, with the three-way 300 to 450 push and spreads up to 200.
	 */
	public static void showBloodFlow(float x, float y, float z, int zIndex, int direction) {
		if (GameConfig.isEffectEnabled()) {
			PiecePool piecePool = PiecePool.getInstance();
			Debris effect;
			float yForce;
			int blob_count, plusMinus = 1;
			
			blob_count = MathUtils.random(5, 10);
			
			for (int i = 0; i < blob_count; i++) {
				yForce = direction > 0 ? (int)(MathUtils.random(300, 450)  * RGame.SCALE_FACTOR): direction < 0 ? (int)(-MathUtils.random(300, 450 ) * RGame.SCALE_FACTOR) : 0;
				effect = piecePool.obtainGreenBloodSplat();
				if (effect != null) {
					effect.setScale(MathUtils.random(0.9f, 1.2f), MathUtils.random(1.0f, 1.25f));
					effect.launch(x, 24f * RGame.SCALE_FACTOR, y, 24f * RGame.SCALE_FACTOR, yForce + MathUtils.random(0, 200) * plusMinus * RGame.SCALE_FACTOR,
							MathUtils.random(300, 600) * RGame.SCALE_FACTOR, 0, z);
					plusMinus *= -1;
				}
			}
		}
	}

	
	/**
	 * Launches 5 to 10 splats through obtainBloodSplat with the same push and spread as
	 * showBloodFlow.
	 */
	public static void showBloodFlowQuick(float x, float y, float z, int zIndex, int direction) {
		if (GameConfig.isEffectEnabled()) {
			PiecePool piecePool = PiecePool.getInstance();
			Debris effect;
			float yForce;
			int blob_count, plusMinus = 1;
			
			blob_count = MathUtils.random(1, 3);
			
			blob_count = MathUtils.random(5, 10);
			
			for (int i = 0; i < blob_count; i++) {
				yForce = direction > 0 ? (int)(MathUtils.random(300, 450)  * RGame.SCALE_FACTOR): direction < 0 ? (int)(-MathUtils.random(300, 450 ) * RGame.SCALE_FACTOR) : 0;
				effect = piecePool.obtainBloodSplat(); 
				if (effect != null) {
					effect.setScale(MathUtils.random(0.9f, 1.2f), MathUtils.random(1.0f, 1.25f));
					effect.launch(x, 24f * RGame.SCALE_FACTOR, y, 24f * RGame.SCALE_FACTOR, yForce + MathUtils.random(0, 200) * plusMinus * RGame.SCALE_FACTOR,
							MathUtils.random(300, 600) * RGame.SCALE_FACTOR, 0, z);
					plusMinus *= -1;
				}
			}
		}
	}
	
	/**
	 * Splats use a three-way push that is zero for direction 0. The 3 to 5 pieces from rows 0 to
	 * 10 of MIXED_PIECE_PAIRS_A use a two-way push of 250 to 350, where direction 0 counts as
	 * negative.
	 */
	public static void showMeatSplash(float x, float y, float z, int zIndex, int direction) {
		if (GameConfig.isEffectEnabled()) {
			PiecePool piecePool = PiecePool.getInstance();
			Debris effect;
			float yRand;
			int plusMinus = 1;

			//## Blood spatter.  
			int blob_count = MathUtils.random(5, 10);
			for (int i = 0; i < blob_count; i++) {
				// The cast truncates the scaled push before it is stored in the float yRand.
				yRand = direction > 0 ?  (int)(MathUtils.random(300, 450) * RGame.SCALE_FACTOR) : direction < 0 ? (int)(-MathUtils.random(300, 450) * RGame.SCALE_FACTOR) : 0;
				effect = piecePool.obtainBloodSplat();
				if (effect != null) {
					effect.setScale(MathUtils.random(0.9f, 1.2f), MathUtils.random(1.0f, 1.25f));
					effect.launch(x, 24f * RGame.SCALE_FACTOR, y, 48f * RGame.SCALE_FACTOR, yRand + MathUtils.random(0, 250) * plusMinus * RGame.SCALE_FACTOR,
						MathUtils.random(400, 700) * RGame.SCALE_FACTOR, 0, z);
					plusMinus *= -1;
				}
			}
			
			
			//## Blood pieces.
			availableIndices.clear();
			// Eleven row numbers for MIXED_PIECE_PAIRS_A.
			availableIndices.add(BLOOD_1);
			availableIndices.add(BLOOD_2);
			availableIndices.add(BLOOD_6);
			availableIndices.add(BRAIN_1);
			availableIndices.add(BRAIN_2);
			availableIndices.add(HEART_1);
			availableIndices.add(HEART_2);
			availableIndices.add(GAN_1);
			availableIndices.add(GAN_2);
			availableIndices.add(MEAT_1);
			availableIndices.add(MEAT_2);
			int piece_count = MathUtils.random(3, 5);
			int pieceIndex;
			
			for(int i = 0; i < piece_count; i++) {
				// Unlike the splat loop, there is no zero case here, so pieces always fly to one
				// side.
				yRand = direction > 0 ?  (MathUtils.random(250, 350) * RGame.SCALE_FACTOR) : (-MathUtils.random(250, 350) * RGame.SCALE_FACTOR);
				pieceIndex = availableIndices.removeIndex(MathUtils.random(0, availableIndices.size - 1));
				effect = piecePool.obtainBloodPiece(textures.get(MIXED_PIECE_PAIRS_A[pieceIndex][0]), textures.get(MIXED_PIECE_PAIRS_A[pieceIndex][1]));
				if (effect != null) {
					effect.setScale(MathUtils.random(0.9f, 1.1f));
					effect.launch(x, 24f * RGame.SCALE_FACTOR, y, 24f * RGame.SCALE_FACTOR, yRand + MathUtils.random(0, 250) * plusMinus * RGame.SCALE_FACTOR,
							MathUtils.random(400, 700) * RGame.SCALE_FACTOR, 0, z);
					plusMinus *= -1;
				}
			}
		}
	}
	
	/**
	 * Launches splats through obtainBloodSplat with the same three-way push as showMeatSplash,
	 * then 3 to 5 pieces from all nine rows of MIXED_PIECE_PAIRS_B.
	 */
	public static void showMeatSplashGreen(float x, float y, float z, int zIndex, int direction) {
		if (GameConfig.isEffectEnabled()) {
			PiecePool piecePool = PiecePool.getInstance();
			Debris effect;
			float yRand;
			int plusMinus = 1;

			//## Blood spatter.  
			int blob_count = MathUtils.random(5, 10);
			for (int i = 0; i < blob_count; i++) {
				yRand = direction > 0 ?  (int)(MathUtils.random(300, 450) * RGame.SCALE_FACTOR) : direction < 0 ? (int)(-MathUtils.random(300, 450) * RGame.SCALE_FACTOR) : 0;
				effect = piecePool.obtainBloodSplat(); 
				if (effect != null) {
					effect.setScale(MathUtils.random(0.9f, 1.2f), MathUtils.random(1.0f, 1.25f));
					effect.launch(x, 24f * RGame.SCALE_FACTOR, y, 48f * RGame.SCALE_FACTOR, yRand + MathUtils.random(0, 250) * plusMinus * RGame.SCALE_FACTOR,
						MathUtils.random(400, 700) * RGame.SCALE_FACTOR, 0, z);
					plusMinus *= -1;
				}
			}
			
			
			//## Blood pieces.
			availableIndices.clear();
			// Nine row numbers, 0 to 8, matching MIXED_PIECE_PAIRS_B.
			availableIndices.add(BLOOD_1);
			availableIndices.add(BLOOD_2);
			availableIndices.add(BLOOD_6);
			availableIndices.add(BRAIN_1);
			availableIndices.add(BRAIN_2);
			availableIndices.add(HEART_1);
			availableIndices.add(HEART_2);
			availableIndices.add(GAN_1);
			availableIndices.add(GAN_2);
			int piece_count = MathUtils.random(3, 5);
			int pieceIndex;
			
			for(int i = 0; i < piece_count; i++) {
				yRand = direction > 0 ?  (MathUtils.random(250, 350) * RGame.SCALE_FACTOR) : (-MathUtils.random(250, 350) * RGame.SCALE_FACTOR);
				pieceIndex = availableIndices.removeIndex(MathUtils.random(0, availableIndices.size - 1));
				effect = piecePool.obtainBloodPiece(textures.get(MIXED_PIECE_PAIRS_B[pieceIndex][0]), textures.get(MIXED_PIECE_PAIRS_B[pieceIndex][1]));
				if (effect != null) {
					effect.setScale(MathUtils.random(0.9f, 1.1f));
					effect.launch(x, 24f * RGame.SCALE_FACTOR, y, 24f * RGame.SCALE_FACTOR, yRand + MathUtils.random(0, 250) * plusMinus * RGame.SCALE_FACTOR,
							MathUtils.random(400, 700) * RGame.SCALE_FACTOR, 0, z);
					plusMinus *= -1;
				}
			}
		}
	}

	/**
	 * Launches 4 to 6 splats with a two-way push of 200 to 300 plus an alternating spread of up to
	 * 150.
	 */
	public static void showBloodMist(float x, float y, float z, int zIndex, int direction) {
		if (GameConfig.isEffectEnabled()) {    
			PiecePool piecePool = PiecePool.getInstance();
			float direct;
			Debris effect;
			int blob_count, plusMinus = 1;
			
			blob_count = MathUtils.random(1, 3);
			blob_count = MathUtils.random(4, 6);
			
			for (int i = 0; i < blob_count; i++) {       
				// A zero direction takes the negative branch.
				direct = direction > 0 ? (MathUtils.random(200, 300) * RGame.SCALE_FACTOR) : (-MathUtils.random(200, 300) * RGame.SCALE_FACTOR);
				effect = piecePool.obtainBloodSplat(); 
				if (effect != null) {
					effect.setScale(MathUtils.random(0.9f, 1.2f), MathUtils.random(1.0f, 1.25f));
					effect.launch(x, 24f * RGame.SCALE_FACTOR, y, 24f * RGame.SCALE_FACTOR, direct + MathUtils.random(0, 150) * plusMinus * RGame.SCALE_FACTOR,
							MathUtils.random(300, 600) * RGame.SCALE_FACTOR, 0, z);
					plusMinus *= -1;
				}
			}
		}
	}
	
	/**
	 * Splats get a two-way push of 300 to 450, and the 3 to 5 pieces from rows 0 to 10 of
	 * MIXED_PIECE_PAIRS_A get 200 to 350. Both loops use obtainBloodSplat and obtainBloodPiece.
	 */
	public static void showGreenSplash(float x, float y, float z, int zIndex, int direction) {
		if (GameConfig.isEffectEnabled()) {
			PiecePool piecePool = PiecePool.getInstance();
			Debris effect;
			float yRand;
			int plusMinus = 1;

			//## Blood spatter.  
			int blob_count = MathUtils.random(5, 10);
			for (int i = 0; i < blob_count; i++) {
				yRand = direction > 0 ?  (MathUtils.random(300, 450)  * RGame.SCALE_FACTOR) : (-MathUtils.random(300, 450) * RGame.SCALE_FACTOR);
				
				effect = piecePool.obtainBloodSplat();  
				if (effect != null) {
					effect.setScale(MathUtils.random(0.9f, 1.2f), MathUtils.random(1.0f, 1.25f));
					// Splats here use 46 scaled units for the fourth argument and 400 to 600 for
					// the sixth, slightly below the 48 and 400 to 700 used in the wide splashes.
					effect.launch(x, 24f * RGame.SCALE_FACTOR, y, 46f * RGame.SCALE_FACTOR, yRand + MathUtils.random(0, 250) * plusMinus * RGame.SCALE_FACTOR,
						MathUtils.random(400, 600) * RGame.SCALE_FACTOR, 0, z);
					plusMinus *= -1;
				}
			}
			
			
			//## Blood pieces.
			availableIndices.clear();
			availableIndices.add(BLOOD_1);
			availableIndices.add(BLOOD_2);
			availableIndices.add(BLOOD_6);
			availableIndices.add(BRAIN_1);
			availableIndices.add(BRAIN_2);
			availableIndices.add(HEART_1);
			availableIndices.add(HEART_2);
			availableIndices.add(GAN_1);
			availableIndices.add(GAN_2);
			availableIndices.add(MEAT_1);
			availableIndices.add(MEAT_2);
			int piece_count = MathUtils.random(3, 5);
			int pieceIndex;
			
			for(int i = 0; i < piece_count; i++) {
				yRand = direction > 0 ?  (MathUtils.random(200, 350) * RGame.SCALE_FACTOR) : (-MathUtils.random(200, 350) * RGame.SCALE_FACTOR);
				
				// Up to 5 draws from 11 entries, each removing its row.
				pieceIndex = availableIndices.removeIndex(MathUtils.random(0, availableIndices.size - 1));
				effect = piecePool.obtainBloodPiece(textures.get(MIXED_PIECE_PAIRS_A[pieceIndex][0]), textures.get(MIXED_PIECE_PAIRS_A[pieceIndex][1]));
				if (effect != null) {
					effect.setScale(MathUtils.random(0.9f, 1.1f));
					effect.launch(x, 24f * RGame.SCALE_FACTOR, y, 24f * RGame.SCALE_FACTOR, yRand + MathUtils.random(0, 250) * plusMinus * RGame.SCALE_FACTOR,
							MathUtils.random(400, 700) * RGame.SCALE_FACTOR, 0, z);
					plusMinus *= -1;
				}
			}
		}
	}
	
	/**
	 * Same splats as showGreenSplash, with pieces from the nine rows of MIXED_PIECE_PAIRS_B.
	 */
	public static void showGreenSplashBig(float x, float y, float z, int zIndex, int direction) {
		if (GameConfig.isEffectEnabled()) {
			PiecePool piecePool = PiecePool.getInstance();
			Debris effect;
			float yRand;
			int plusMinus = 1;

			//## Blood spatter.  
			int blob_count = MathUtils.random(5, 10);
			for (int i = 0; i < blob_count; i++) {
				yRand = direction > 0 ?  (MathUtils.random(300, 450)  * RGame.SCALE_FACTOR) : (-MathUtils.random(300, 450) * RGame.SCALE_FACTOR);
				
				effect = piecePool.obtainBloodSplat();  
				if (effect != null) {
					effect.setScale(MathUtils.random(0.9f, 1.2f), MathUtils.random(1.0f, 1.25f));
					effect.launch(x, 24f * RGame.SCALE_FACTOR, y, 46f * RGame.SCALE_FACTOR, yRand + MathUtils.random(0, 250) * plusMinus * RGame.SCALE_FACTOR,
						MathUtils.random(400, 600) * RGame.SCALE_FACTOR, 0, z);
					plusMinus *= -1;
				}
			}
			
			
			//## Blood pieces.
			availableIndices.clear();
			// Nine row numbers, 0 to 8, matching MIXED_PIECE_PAIRS_B.
			availableIndices.add(BLOOD_1);
			availableIndices.add(BLOOD_2);
			availableIndices.add(BLOOD_6);
			availableIndices.add(BRAIN_1);
			availableIndices.add(BRAIN_2);
			availableIndices.add(HEART_1);
			availableIndices.add(HEART_2);
			availableIndices.add(GAN_1);
			availableIndices.add(GAN_2);
			int piece_count = MathUtils.random(3, 5);
			int pieceIndex;
			
			for(int i = 0; i < piece_count; i++) {
				yRand = direction > 0 ?  (MathUtils.random(200, 350) * RGame.SCALE_FACTOR) : (-MathUtils.random(200, 350) * RGame.SCALE_FACTOR);
				
				pieceIndex = availableIndices.removeIndex(MathUtils.random(0, availableIndices.size - 1));
				effect = piecePool.obtainBloodPiece(textures.get(MIXED_PIECE_PAIRS_B[pieceIndex][0]), textures.get(MIXED_PIECE_PAIRS_B[pieceIndex][1]));
				if (effect != null) {
					effect.setScale(MathUtils.random(0.9f, 1.1f));
					effect.launch(x, 24f * RGame.SCALE_FACTOR, y, 24f * RGame.SCALE_FACTOR, yRand + MathUtils.random(0, 250) * plusMinus * RGame.SCALE_FACTOR,
							MathUtils.random(400, 700) * RGame.SCALE_FACTOR, 0, z);
					plusMinus *= -1;
				}
			}
		}
	}

	/**
	 * Passes yForce 0, so splashBloodWideDirectional always takes its push from the sign of g.
	 */
	public static void showBloodDefault(float x, float y, float z, int zIndex, int g) {
		splashBloodWideDirectional(x, y, z, 0, zIndex, g);
	}
	
	/**
	 * Launches 4 to 6 splats and then 2 to 4 pieces from BODY_PIECE_PAIRS_A, both with a two-way
	 * 200 to 300 push where direction 0 counts as negative.
	 */
	public static void showMeatSplashSmall(float x, float y, float z, int zIndex, int direction) {
		if (GameConfig.isEffectEnabled()) {
			PiecePool piecePool = PiecePool.getInstance();
			Debris effect;
			float yRand;
			int plusMinus = 1;

			//## Blood spatter.  
			int blob_count = MathUtils.random(4, 6);
			for (int i = 0; i < blob_count; i++) {
				yRand = direction > 0 ?  (MathUtils.random(200, 300) * RGame.SCALE_FACTOR) : (-MathUtils.random(200, 300) * RGame.SCALE_FACTOR);
				effect = piecePool.obtainBloodSplat();
				if (effect != null) {
					effect.setScale(MathUtils.random(0.9f, 1.2f), MathUtils.random(1.0f, 1.25f));
					effect.launch(x, 24f * RGame.SCALE_FACTOR, y, 24f * RGame.SCALE_FACTOR, yRand + MathUtils.random(0, 250) * plusMinus * RGame.SCALE_FACTOR,
						MathUtils.random(400, 700) * RGame.SCALE_FACTOR, 0, z);
					plusMinus *= -1;
				}
			}
			
			
			//## Blood pieces.
			availableIndices.clear();
			// Seven row numbers, 0 to 6, so rows 0 to 6 of BODY_PIECE_PAIRS_A can be drawn.
			availableIndices.add(BLOOD_1);
			availableIndices.add(BLOOD_2);
			availableIndices.add(BLOOD_6);
			availableIndices.add(BRAIN_1);
			availableIndices.add(BRAIN_2);
			availableIndices.add(HEART_1);
			availableIndices.add(HEART_2);
			// Up to 4 draws from 7 entries.
			int piece_count = MathUtils.random(2, 4);
			int pieceIndex;
			
			for(int i = 0; i < piece_count; i++) {
				yRand = direction > 0 ?  (MathUtils.random(200, 300) * RGame.SCALE_FACTOR) : (-MathUtils.random(200, 300) * RGame.SCALE_FACTOR);
				pieceIndex = availableIndices.removeIndex(MathUtils.random(0, availableIndices.size - 1));
				effect = piecePool.obtainBloodPiece(textures.get(BODY_PIECE_PAIRS_A[pieceIndex][0]), textures.get(BODY_PIECE_PAIRS_A[pieceIndex][1]));
				if (effect != null) {
					effect.setScale(MathUtils.random(0.9f, 1.1f));
					effect.launch(x, 24f * RGame.SCALE_FACTOR, y, 24f * RGame.SCALE_FACTOR, yRand + MathUtils.random(0, 250) * plusMinus * RGame.SCALE_FACTOR,
							MathUtils.random(400, 700) * RGame.SCALE_FACTOR, 0, z);
					plusMinus *= -1;
				}
			}
		}
	}

	/**
	 * Launches 4 to 7 pieces, with the first obtainPieceWithRegion argument drawn from 3 to 7.
	 * Instead of an alternating sign, each piece draws a symmetric -300 to 300 spread and gets the
	 * caller's zIndex.
	 */
	public static void showSparks(float x, float y, float z, int zIndex, int direction) {
		if (GameConfig.isEffectEnabled()) {
			float yForce;
			Debris effect;

			int blobs = MathUtils.random(4, 7);
			// The loop counts from 1 through blobs inclusive, so it runs exactly blobs times.
			for (int i = 1; i <= blobs; i++) {
				final PiecePool piecePool = PiecePool.getInstance();

				effect = piecePool.obtainPieceWithRegion(MathUtils.random(3, 7), 0);

				if (effect != null) {
					yForce = 0;
					// The push is drawn unscaled and scaled once afterwards: direction 1, a draw
					// of 200 and SCALE_FACTOR 2 give 400. Direction 0 keeps it at 0.
					if (direction > 0) {
						yForce = MathUtils.random(150, 300);
					} else if(direction < 0) {
						yForce = -MathUtils.random(150, 300);
					} 
					
					yForce *= RGame.SCALE_FACTOR;
					
					if (effect != null) {
						// The z-order is set before launch, unlike showSpatter, which sets it
						// after.
						effect.setZIndex(zIndex);
						effect.setScale(MathUtils.random(0.8f, 1.0f));
						effect.launch(x, 24f * RGame.SCALE_FACTOR, y, 24f * RGame.SCALE_FACTOR, yForce + MathUtils.random(-300, 300) * RGame.SCALE_FACTOR,
								MathUtils.random(350, 700) * RGame.SCALE_FACTOR, 0, z);
					}
				}
			}
		}
	}

	/**
	 * Same piece launch as showSparks, but only 0, 1 or 2 pieces.
	 */
	public static void showSparksRandom(float x, float y, float z, int zIndex, int direction) {
		if (GameConfig.isEffectEnabled()) {
			float yForce;
			Debris effect;
			int blobs = MathUtils.random(0, 4);
			MathUtils.random(0, 2);
			// Maps the inclusive 0 to 4 draw to 0 pieces for 0 or 1, one for 2 or 3, and two for
			// 4, giving odds of 2/5, 2/5 and 1/5.
			blobs = blobs < 2 ? 0 : blobs < 4 ? 1 : 2;
			
			for (int i = 1; i <= blobs; i++) {
				final PiecePool piecePool = PiecePool.getInstance();
				
				effect = piecePool.obtainPieceWithRegion(MathUtils.random(3, 7), 0);
				
				if (effect != null) {
					yForce = 0;
					if (direction > 0) {
						yForce = MathUtils.random(150, 300);
					} else if(direction < 0) {
						yForce = -MathUtils.random(150, 300);
					} 
					
					yForce *= RGame.SCALE_FACTOR;
					
					if (effect != null) {
						effect.setZIndex(zIndex);
						effect.setScale(MathUtils.random(0.8f, 1.0f));
						effect.launch(x, 24f * RGame.SCALE_FACTOR, y, 24f * RGame.SCALE_FACTOR, yForce + MathUtils.random(-300, 300) * RGame.SCALE_FACTOR,
								MathUtils.random(350, 700) * RGame.SCALE_FACTOR, 0, z);
					}
				}
			}
		}
	}
	
	/**
	 * Launches 0 to 2 splats that start beside x and get a two-way push of 120 to 240.
	 */
	public static void showDrips(float x, float y, float z, int zIndex, int direction) {
		if (GameConfig.isEffectEnabled()) {
			PiecePool piecePool = PiecePool.getInstance();
			Debris effect;
			float yRand;

			//## Blood spatter.  
			int blob_count = MathUtils.random(0, 2);
			// Random starting side; it flips after each launched splat, so the two possible splats
			// land on opposite sides.
			int preceding = MathUtils.randomBoolean() ? 1 : -1;
			for (int i = 0; i < blob_count; i++) {
				yRand = direction > 0 ?  (MathUtils.random(120, 240) * RGame.SCALE_FACTOR) : (-MathUtils.random(120, 240) * RGame.SCALE_FACTOR);
				
				effect = piecePool.obtainBloodSplat();
				if (effect != null) {
					effect.setScale(MathUtils.random(0.9f, 1.2f), MathUtils.random(1.0f, 1.25f));
					// The same sign offsets x by up to 9 scaled units and signs the 0 to 300
					// spread. With preceding -1, draws of 5 and 100, scale 1 and yRand 150, this
					// gives x - 5 and a fifth argument of 50.
					effect.launch(MathUtils.random(0, 9) * preceding * RGame.SCALE_FACTOR + x, 12f * RGame.SCALE_FACTOR, y, 12f * RGame.SCALE_FACTOR, MathUtils.random(0, 300) * preceding * RGame.SCALE_FACTOR + yRand,
							RGame.SCALE_FACTOR * MathUtils.random(300, 600), 0, z);
					preceding *= -1;
				}
			}
		}
	}
	
	/**
	 * Passes vel 0, so showSmokeBurst launches 0 to 2 splats before its decal.
	 */
	public static void showSmoke(float x, float y, float z, int zIndex, int direction) {
		showSmokeBurst(x, y, z, 0, zIndex, direction);
	}
	
	/**
	 * Builds a new instance on every call, which reloads textures through TextureCache and
	 * overwrites instance. getInstance calls it only while instance is null.
	 */
	public static BloodEffects createInstance() {
		return instance = new BloodEffects();
	}

	/**
	 * Each insert appends, because positions go in ascending order starting from an empty list.
	 * libGDX Array.insert throws for an index beyond size, so reordering these lines would fail.
	 */
	private BloodEffects() {
		textures = new Array<ITextureRegion>();
		// A name that TextureCache cannot resolve yields null (showHelmetPieces relies on that),
		// and such a null would be stored at its position unchanged.
		textures.insert(BLOOD_1, TextureCache.getRegion("p_blood_1.png"));
		textures.insert(BLOOD_2, TextureCache.getRegion("p_blood_2.png"));
		textures.insert(BLOOD_6, TextureCache.getRegion("blood6.png"));
		textures.insert(BRAIN_1, TextureCache.getRegion("p_brain1.png"));
		textures.insert(BRAIN_2, TextureCache.getRegion("p_brain2.png"));
		textures.insert(HEART_1, TextureCache.getRegion("p_heart1.png"));
		textures.insert(HEART_2, TextureCache.getRegion("p_heart2.png"));
		textures.insert(GAN_1, TextureCache.getRegion("p_gan1.png"));
		textures.insert(GAN_2, TextureCache.getRegion("p_gan2.png"));
		textures.insert(MEAT_1, TextureCache.getRegion("p_meat1.png"));
		textures.insert(MEAT_2, TextureCache.getRegion("p_meat2.png"));
		textures.insert(MEAT_3, TextureCache.getRegion("p_meat3.png"));
		textures.insert(MEAT_4, TextureCache.getRegion("p_meat4.png"));
		textures.insert(RANG_1, TextureCache.getRegion("p_rang1.png"));
		textures.insert(RANG_2, TextureCache.getRegion("p_rang2.png"));
		textures.insert(RANG_3, TextureCache.getRegion("p_rang3.png"));
		textures.insert(RANG_4, TextureCache.getRegion("p_rang4.png"));
		textures.insert(SMALL_BRAIN_1, TextureCache.getRegion("p_small_brain1.png"));
		textures.insert(SMALL_BRAIN_2, TextureCache.getRegion("p_small_brain2.png"));
		textures.insert(BIG_BRAIN_1, TextureCache.getRegion("p_big_brain1.png"));
		textures.insert(BIG_BRAIN_2, TextureCache.getRegion("p_big_brain2.png"));
		textures.insert(CAT_1, TextureCache.getRegion("p_cat1.png"));
		textures.insert(CAT_2, TextureCache.getRegion("p_cat2.png"));
		textures.insert(EYE_1, TextureCache.getRegion("p_eye1.png"));
		textures.insert(EYE_2, TextureCache.getRegion("p_eye2.png"));
		textures.insert(EAR_1, TextureCache.getRegion("p_ear1.png"));
		textures.insert(EAR_2, TextureCache.getRegion("p_ear2.png"));
		textures.insert(TENIS_1, TextureCache.getRegion("p_tenis1.png"));
		textures.insert(TENIS_2, TextureCache.getRegion("p_tenis2.png"));
		textures.insert(BOMB_1, TextureCache.getRegion("p_bomb1.png"));
		textures.insert(BOMB_2, TextureCache.getRegion("p_bomb2.png"));
		textures.insert(LONG_1, TextureCache.getRegion("p_long1.png"));
		textures.insert(LONG_2, TextureCache.getRegion("p_long2.png"));
		textures.insert(BLOOD_GREEN_1, TextureCache.getRegion("p_blood_green_1.png"));
		textures.insert(BLOOD_GREEN_2, TextureCache.getRegion("p_blood_green_2.png"));
		textures.insert(BLOOD_GREEN_6, TextureCache.getRegion("blood_green6.png"));
		textures.insert(BRAIN_GREEN_1, TextureCache.getRegion("p_brain_green1.png"));
		textures.insert(BRAIN_GREEN_2, TextureCache.getRegion("p_brain_green2.png"));
		textures.insert(HEART_GREEN_1, TextureCache.getRegion("p_heart_green1.png"));
		textures.insert(HEART_GREEN_2, TextureCache.getRegion("p_heart_green2.png"));
		textures.insert(GAN_GREEN_1, TextureCache.getRegion("p_gan_green1.png"));
		textures.insert(GAN_GREEN_2, TextureCache.getRegion("p_gan_green2.png"));
		textures.insert(MEAT_GREEN_1, TextureCache.getRegion("p_meat_green1.png"));
		textures.insert(MEAT_GREEN_2, TextureCache.getRegion("p_meat_green2.png"));
	}
	
	/**
	 * Logs, launches 2 to 5 debris pieces with the first obtainPieceWithRegion argument drawn from
	 * 12 to 16, then asks ExplosionPool2 for the ice break effect.
	 */
	public static void showIceBreak(float x, float y, float z,
			int zIndex, int g, boolean ice, float scale) {
		if (GameConfig.isEffectEnabled()) {
			DebugLog.logInfo("EffectManager::expIceBreak()");
			PiecePool piecePool = PiecePool.getInstance();
			Debris effect;
			float yForce = 0;
			int blob_count = MathUtils.random(2, 5);
			int plusMinus = 1;
			for (int i = 0; i < blob_count; i++) {
				// Three-way push: 150 to 300 toward the sign of g, or 0 when g is 0.
				yForce = g > 0 ? (int)(MathUtils.random(150, 300) * RGame.SCALE_FACTOR) : g < 0 ? (int)(-MathUtils.random(150, 300) * RGame.SCALE_FACTOR) : 0;
				effect = piecePool.obtainPieceWithRegion(MathUtils.random(12, 16), 0);
				if (effect != null) {
					effect.setScale(MathUtils.random(1.0f, 1.2f));
					// The fourth launch argument is 60 scaled units, larger than the 24 used for
					// bone pieces, so these pieces start from a taller area if that argument sets
					// one.
					effect.launch(x, 30f * RGame.SCALE_FACTOR, y, 60f * RGame.SCALE_FACTOR, yForce + MathUtils.random(0, 300) * plusMinus * RGame.SCALE_FACTOR,
							MathUtils.random(350, 700) * RGame.SCALE_FACTOR, MathUtils.random(-180, 180), z);
					plusMinus *= -1;
				}
			}

			// The effect is placed at y + z, and the flag g <= 0 treats g 0 like a negative
			// direction.
			ExplosionPool2.getInstance().spawnIceBreak(x, y + z, zIndex, g <= 0, ice, scale);
		}
	}
	
	/**
	 * Triggers an ice shatter effect, loads the helmet's numbered piece regions, and launches a
	 * random subset of them without repeats, pushed by g or, when positive, by vel.
	 */
	public static void showHelmetPieces(int helmet, float x, float y, float z, float vel, int zIndex, int g) {
		if (GameConfig.isEffectEnabled()) {
			// Placed 45 scaled units below y in screen terms of y + offset, before any pieces; g 0
			// counts with negative directions.
			ExplosionPool2.getInstance().spawnIceShatter(x, y + 45f * RGame.SCALE_FACTOR, zIndex, g <= 0);
			
			float yForce;
			PiecePool piecePool = PiecePool.getInstance();
			Debris effect;
			int blob_count;
			int plusMinus = 1;
			
			// Collects helmet_pieces<helmet>_<n>.png until the first missing region.
			Array<ITextureRegion> pieces = new Array<ITextureRegion>();
			// File numbers start at helmet + 1: helmet 2 looks up helmet_pieces3_1.png,
			// helmet_pieces3_2.png and so on, building a new list on every call.
			for (int i=1; true; i++) {
				final ITextureRegion region = TextureCache.getRegion(TextUtils.format("helmet_pieces%d_%d.png", (helmet+1), i));
				if (region == null) {
					break;
				}
				pieces.add(region);
			}
			
			// blob_count ends between size - 3 (floored at 0) and size - 1. With 5 regions that is
			// 2 to 4, and with 1 region it is 0, so the draw loop below always leaves at least one
			// region.
			blob_count = pieces.size;
			blob_count --;
			blob_count -= 2;
			blob_count = MathUtils.random(blob_count < 0 ? 0 : blob_count, pieces.size - 1);
			
			for (int i = 0; i < blob_count; i++) {
				yForce = 0;
				if (g > 0) {
					yForce = MathUtils.random(150, 300);  
				} else if(g < 0) {
					yForce = -MathUtils.random(150, 300);
				} 
				
				yForce *= RGame.SCALE_FACTOR;
	
				// A positive vel replaces the g-based push entirely with a forward 0 to 120 draw
				// plus vel.
				if (vel > 0) {
					yForce = MathUtils.random(0, 120) * RGame.SCALE_FACTOR + vel;
				}
				
				// The drawn region is removed from the local list, so each piece of the helmet
				// appears at most once.
				effect = piecePool.obtainSizedPiece(pieces.removeIndex(MathUtils.random(0, pieces.size - 1)), 0);
				
				if (effect != null) {
					effect.setScale(MathUtils.random(0.9f, 1.1f));
					// The spread is 150 to 450 rather than starting at 0, so every piece moves at
					// least 150 scaled units away from the push alone.
					effect.launch(x, 24  * RGame.SCALE_FACTOR, y, 24 * RGame.SCALE_FACTOR, yForce + MathUtils.random(150, 450) * plusMinus * RGame.SCALE_FACTOR,
						MathUtils.random(350, 700) * RGame.SCALE_FACTOR, MathUtils.random(-180, 180), z);
					plusMinus *= -1;
				}
			}
		}
	}
	
	/**
	 * Passes vel 0, so the push always comes from g.
	 */
	public static void showHelmetPiecesSimple(int helmet, float x, float y, float z, int zIndex, int g) {
		showHelmetPieces(helmet, x, y, z, 0, zIndex, g);
	}

	/**
	 * Spawns zero, one or two splats (same odds as showSparksRandom), then one animated sprite.
	 * bloody selects the blood splats and sprite over the green splat and green sprite.
	 */
	public static void showSpatter(final int helmet, float x, float y, float z, int zIndex, int direction, boolean bloody) {
		if (GameConfig.isEffectEnabled()) {
			float vel;
			final PiecePool piecePool = PiecePool.getInstance();
			Debris effect;
			int blobs = MathUtils.random(0, 4);
			MathUtils.random(0, 2);
			blobs = blobs < 2 ? 0 : blobs < 4 ? 1 : 2;
			for (int i = 0; i < blobs; i++) {
				// The push is drawn even when helmet is 13 and nothing is launched.
				vel = direction > 0 ? MathUtils.random(200, 300) : -MathUtils.random(200, 300);
				vel *= RGame.SCALE_FACTOR;

				effect = null;
				// Helmet 13 gets no splats here and no decal below.
				if (helmet != 13) {
					if (bloody) {
						effect = piecePool.obtainBloodSplat();
					} else {
						effect = piecePool.obtainGreenBloodSplat();
					}
				}
				
				if (effect != null) {
					effect.setScale(MathUtils.random(0.9f, 1.2f), MathUtils.random(1.0f, 1.25f));
					effect.launch(x, 6f * RGame.SCALE_FACTOR, y, 12f * RGame.SCALE_FACTOR, vel + MathUtils.random(-150, 150) * RGame.SCALE_FACTOR,
							MathUtils.random(300, 600) * RGame.SCALE_FACTOR, 0, z);
					// The z-order is set after launch.
					effect.setZIndex(zIndex);
				}
			}

			if (helmet != 13) {
				// bloody picks the red decal and otherwise the green one; the choice matches the
				// splat call above.
				final AnimatedSprite2 expl = bloody ? EffectPool.getInstance().obtainDecal() 
								: EffectPool.getInstance().obtainGreenDecal();
				
				expl.setScale(MathUtils.random(1.1f, 1.3f));
				expl.setRotation(MathUtils.random(-10, 10));
				// Only the unflipped case moves the anchor 80 scaled units left; the flipped case
				// leaves x as passed.
				if (direction < 0) {
					expl.setFlippedHorizontal(true);
					x -= 0;
				} else {
					expl.setFlippedHorizontal(false);
					x -= 80 * RGame.SCALE_FACTOR;
				}
				
				// Centres the decal on y using its scaled height, set just above, and jitters both
				// axes by up to 10 scaled units.
				expl.setPosition(x + MathUtils.random(-10, 10) * RGame.SCALE_FACTOR, y - expl.getHeightScaled() * 0.5f + MathUtils.random(-10, 10) * RGame.SCALE_FACTOR);
				expl.animate(100, false, new SpriteRemovalListener());
				expl.setZIndex(zIndex + 1);
			}
		}
	}
}
