/*
 * Models a pooled, destructible obstacle that has hit points, a health bar child and a sibling
 * shadow sprite. Damage arrives three ways: at once through applyDamage or applyDamageDirect, or
 * deferred through queueDamage, which onManagedUpdate replays on the next frame. When hit points
 * reach zero it plays smoke, explosion or ice effects, may ask the listener for an area explosion
 * and may drop coins or items. spawnDestroyEffect then scatters debris and hands the instance back
 * to ObstaclePool. On reuse, setObstacleType resets per-use state and derives the area-effect
 * values; the shadow size it computes depends on bounds and targetId, so those are set before it.
 * Static lane positions and the repair-hint flag are shared by every instance.
 */
package com.zensarel.game.zombieage3.projectiles;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.BaseSprite;
import com.zensarel.game.fw.core.AudioManager;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.zombieage3.effects.AchievementFrameManager;
import com.zensarel.game.zombieage3.effects.ExplosionPool2;
import com.zensarel.game.zombieage3.effects.HammerPool;
import com.zensarel.game.zombieage3.effects.ObstaclePool;
import com.zensarel.game.zombieage3.effects.PickupManager;
import com.zensarel.game.zombieage3.effects.PiecePool;
import com.zensarel.game.zombieage3.effects.TextAlertPool;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.ItemSlot;
import com.zensarel.game.zombieage3.gameplay.Mission;
import com.zensarel.game.zombieage3.hero.Hero;
import com.zensarel.game.zombieage3.hero.Tunable;
import com.zensarel.game.zombieage3.hud.HealthBar;
import com.zensarel.game.zombieage3.logic.GameBalance;
import com.zensarel.game.zombieage3.logic.RewardCalculator;
import com.zensarel.game.zombieage3.game.MissionManager;
import com.zensarel.game.zombieage3.multiplayer.MessageHub;
import com.zensarel.game.zombieage3.multiplayer.NetworkConstants;
import com.zensarel.game.zombieage3.multiplayer.message.FourIntBoolMessage;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.SttInfo;
import com.zensarel.game.zombieage3.utils.TimeFormat;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.color.Color;

public class Obstacle extends BaseSprite implements Tunable {
   public static final int LANE_COUNT = 3;
   public static final float HALF = 0.5F;
   /**
    * Filled by initLanes with six screen-scaled Y positions; it stays null until initLanes runs.
    */
   public static int[] laneY;
   public static int[] laneOffsets;
   /**
    * Shared by all obstacles. Each setObstacleType call sets it to true, and the first obstacle
    * that starts a hero repair clears it, so the repair notification appears once per set-up
    * rather than once per obstacle.
    */
   public static boolean repairHintPending;
   /**
    * Scratch array reused by getHitBounds and getHitRect. Whatever either one returned is
    * overwritten by the next call to either, so callers copy the values if they need to keep them.
    */
   private float[] outBounds = new float[4];
   /**
    * Holds bounds[4] while the sprite is flipped horizontally, otherwise 0. It is added to every X
    * that is derived from bounds[0].
    */
   private float flipOffset = 0.0F;
   public static final int KIND_NORMAL = 0;
   public static final int KIND_CRACKED = 1;
   public static final int KIND_BROKEN = 2;
   public static final int TYPE_0 = 0;
   public static final int TYPE_1 = 1;
   public static final int TYPE_2 = 2;
   public static final int TYPE_3 = 3;
   public static final int TYPE_4 = 4;
   public static final int TYPE_5 = 5;
   public static final int TYPE_6 = 6;
   public static final int TYPE_7 = 7;
   public static final int TYPE_8 = 8;
   public static final int TYPE_9 = 9;
   public static final int TYPE_10 = 10;
   public static final int TYPE_11 = 11;
   public static final int TYPE_12 = 12;
   public static final int TYPE_13 = 13;
   public static final int TYPE_14 = 14;
   public static final int STATE_0 = 0;
   public static final int STATE_1 = 1;
   public static final int STATE_2 = 2;
   public static final int STATE_3 = 3;
   public static final int EFFECT_0 = 0;
   public static final int EFFECT_1 = 1;
   public static final int EFFECT_2 = 2;
   private int hitPoints;
   private int maxHitPoints;
   private int obstacleType;
   private boolean destroyed;
   /**
    * effectRange and effectRadius become the first and fifth arguments of listener.onExplode.
    * effectMode picks the effect: 0 means no listener explosion, 1 a plain blast, 2 a burn and 3 a
    * freeze, as the branches in applyDamage show.
    */
   private int effectRange;
   private int effectRadius;
   private int effectMode;
   private int targetId;
   private int points;
   private boolean hovered;
   private boolean explodeOnDestroy;
   private boolean autoRepair;
   private float repairTimer;
   private float soundTimer;
   private Hero hero;
   private RocketSprite.RocketListener listener;
   /**
    * pieceIndex counts how many of the pieceCount precomputed coin offsets (type 13 only) have
    * already been dropped. It never passes pieceCount, because every drop checks it first.
    */
   private int pieceIndex;
   private int pieceCount;
   /**
    * Reset to 1 by setObstacleType and raised once for each damage threshold that a type 13
    * obstacle crosses while it survives.
    */
   private int damageStage;
   private int groupIndex;
   private int zoneIndex;
   /**
    * Only stored and exposed through the setter and getter. The repair logic in onManagedUpdate
    * reads autoRepair, not this flag.
    */
   private boolean autoRepairing;
   private int zoneId;
   /**
    * Seconds of hero proximity needed for each repairPerTick heal.
    */
   private float repairInterval = 0.5F;
   private BlinkingSprite blinkSprite;
   private int repairPerTick;
   /**
    * Six rows, which is enough for the largest pieceCount that setObstacleType can roll
    * (MathUtils.random(3, 6) is inclusive).
    */
   private float[][] pieceOffsets = new float[][]{{0.0F, 0.0F}, {0.0F, 0.0F}, {0.0F, 0.0F}, {0.0F, 0.0F}, {0.0F, 0.0F}, {0.0F, 0.0F}};
   /**
    * Written by setGroupId and read by getGroupId, and sent as the first value of the network
    * damage message.
    */
   private int typeId;
   /**
    * Layout: [0] X of the anchor from the sprite's left edge, [1] Y of the anchor from mY, [2]
    * half-width, [3] half-height, [4] extra X shift while flipped. setBounds replaces the whole
    * array, so it needs at least five entries.
    */
   private float[] bounds;
   private HealthBar healthBar;
   private UncoloredSprite shadowSprite;
   /**
    * A single queued hit. queueDamage overwrites it and onManagedUpdate consumes it when
    * pendingDamage is positive.
    */
   private int pendingDamage;
   private boolean pendingSound;
   private int pendingBonus;
   private boolean pendingFlag;
   private int pendingPower;
   /**
    * While positive, applyDamage and applyDamageDirect ignore damage. repair() sets it and
    * onManagedUpdate counts it down.
    */
   private float cooldownTimer;

   public Obstacle(ITextureRegion pTextureRegion) {
      super(0.0F, 0.0F, pTextureRegion, RGame.vbo);
      // Default anchor is the horizontal centre at the sprite's full height, with half-width =
      // width/2, half-height 0 and no flip shift. A half-height of 0 makes the hero-range test in
      // onManagedUpdate fail until setBounds supplies a positive value.
      this.bounds = new float[]{this.getWidth() * 0.5F, this.getHeight(), this.getWidth() * 0.5F, 0.0F, 0.0F};
      this.healthBar = new HealthBar(RGame.vbo);
      // The shadow is only created here; attachTo puts it into the scene.
      this.shadowSprite = new UncoloredSprite(0.0F, 0.0F, TextureCache.getRegion("shadow3.png"), RGame.vbo);
      this.attachChild(this.healthBar);
      this.healthBar.setVisible(false);
   }

   // Pieces up to index 3 use a two-stage texture ("_1" first, then the plain one).
   private void spawnPieces(int typeSpecies, int baseCount, int baseZIndex) {
      // One base piece per index from 1 to baseCount, plus 0 to 2 extras (inclusive). For example,
      // baseCount 10 gives 10 to 12 pieces.
      byte extraPieces = 2;
      int actualCount = baseCount + MathUtils.random(0, extraPieces);
      int i = 1;

      for (int alpha = 1; alpha <= actualCount; ++alpha) {
         Debris piece = PiecePool.getInstance().obtainPiece(0);
         if (piece != null) {
            float velX = 0.0F;
            // The sign of this argument sets the sideways push: positive gives 100 to 250 to the
            // right, negative the same to the left, and zero no base push, leaving only the
            // alternating random spread.
            if (baseZIndex > 0) {
               velX = (float) MathUtils.random(100, 250);
            } else if (baseZIndex < 0) {
               velX = -((float) MathUtils.random(100, 250));
            }

            ITextureRegion pieceTexture;
            // Base pieces use their own index as the texture number. Extra pieces reuse a random
            // number from 1 to 3.
            int minY = alpha;
            if (alpha > baseCount) {
               minY = MathUtils.random(1, 3);
            }

            // Indices above 3 use one texture. Indices 1 to 3 get type 2, a "_1" region to start
            // with and the plain region as the fly region.
            if (minY > 3) {
               pieceTexture = TextureCache.getRegion(TextUtils.format("piece_%d%d.png", new Object[]{Integer.valueOf(typeSpecies), Integer.valueOf(minY)}));
            } else {
               piece.setType(2);
               pieceTexture = TextureCache.getRegion(TextUtils.format("piece_%d%d_1.png", new Object[]{Integer.valueOf(typeSpecies), Integer.valueOf(minY)}));
               piece.setFlyRegion(TextureCache.getRegion(TextUtils.format("piece_%d%d.png", new Object[]{Integer.valueOf(typeSpecies), Integer.valueOf(minY)})));
            }

            if (pieceTexture != null) {
               piece.setRegion(pieceTexture);
               piece.setZIndex(this.mZIndex);
               float centerX = this.getCenterX();
               float startY = this.getY();
               float centerY = startY + this.getHeight() * 0.4F;
               // Fall distance from the launch point, 40% down the sprite, to the anchor line.
               // With default bounds and height 100 the launch Y is mY+40 and the distance is
               // 100-40 = 60.
               float maxY = this.getY() + this.bounds[1] - centerY;
               if (velX == 0.0F) {
                  // Upward speed grows with the piece index. Piece 3 gets 3*50+400 = 550 plus -25
                  // to 75 of jitter, times SCALE_FACTOR, so later pieces fly higher.
                  piece.launch(centerX, 12.0F * RGame.SCALE_FACTOR, centerY, 12.0F * RGame.SCALE_FACTOR, RGame.SCALE_FACTOR * (float) MathUtils.random(0, 350) * (float) i, RGame.SCALE_FACTOR * (float) (alpha * 50 + 400 + MathUtils.random(-25, 75)), 0.0F, maxY);
               } else {
                  piece.launch(centerX, 12.0F * RGame.SCALE_FACTOR, centerY, 12.0F * RGame.SCALE_FACTOR, (velX + RGame.SCALE_FACTOR * (float) MathUtils.random(0, 250) * (float) i) * RGame.SCALE_FACTOR, RGame.SCALE_FACTOR * (float) (alpha * 50 + 400 + MathUtils.random(-25, 75)), 0.0F, maxY);
               }

               // Flips the sign of the random sideways part so that consecutive pieces spread to
               // opposite sides.
               i *= -1;
               piece.setSpawnBloodOnLand(false);
            }
         }
      }

   }

   /**
    * Same scatter as spawnPieces, but every piece uses a single plain texture and extraOffset is
    * added to each horizontal speed. Extra pieces pick a texture number from 1 to baseCount-1, so
    * baseCount has to be at least 2; callers pass 4 to 7.
    */
   private void spawnPiecesWithOffset(int typeSpecies, int baseCount, int baseZIndex, float extraOffset) {
      byte extraPieces = 2;
      int actualCount = baseCount + MathUtils.random(0, extraPieces);
      int i = 1;
      // Declared outside the loop, but baseZIndex is fixed for the call, so each iteration sets
      // the same sign.
      float velX = 0.0F;

      for (int alpha = 1; alpha <= actualCount; ++alpha) {
         Debris piece = PiecePool.getInstance().obtainPiece(0);
         if (piece != null) {
            if (baseZIndex > 0) {
               velX = (float) MathUtils.random(100, 250);
            } else if (baseZIndex < 0) {
               velX = -((float) MathUtils.random(100, 250));
            }

            ITextureRegion minY;
            if (alpha <= baseCount) {
               minY = TextureCache.getRegion(TextUtils.format("piece_%d%d.png", new Object[]{Integer.valueOf(typeSpecies), Integer.valueOf(alpha)}));
            } else {
               minY = TextureCache.getRegion(TextUtils.format("piece_%d%d.png", new Object[]{Integer.valueOf(typeSpecies), Integer.valueOf(MathUtils.random(1, baseCount - 1))}));
            }

            if (minY != null) {
               piece.setRegion(minY);
               piece.setZIndex(this.mZIndex);
               float centerX = this.getCenterX();
               float startY = this.getY();
               float centerY = startY + this.getHeight() * 0.4F;
               float maxY = this.getY() + this.bounds[1] - centerY;
               if (velX == 0.0F) {
                  piece.launch(centerX, 12.0F * RGame.SCALE_FACTOR, centerY, 12.0F * RGame.SCALE_FACTOR, RGame.SCALE_FACTOR * (float) MathUtils.random(0, 350) * (float) i + extraOffset, RGame.SCALE_FACTOR * (float) (alpha * 50 + 400 + MathUtils.random(-25, 75)), 0.0F, maxY);
               } else {
                  piece.launch(centerX, 12.0F * RGame.SCALE_FACTOR, centerY, 12.0F * RGame.SCALE_FACTOR, (velX + RGame.SCALE_FACTOR * (float) MathUtils.random(0, 250) * (float) i) * RGame.SCALE_FACTOR + extraOffset, RGame.SCALE_FACTOR * (float) (alpha * 50 + 400 + MathUtils.random(-25, 75)), 0.0F, maxY);
               }

               i *= -1;
            }
         }
      }

   }

   /**
    * Reads RGame.SCALE_FACTOR and CAMERA_HEIGHT at call time, so it has to run after those are set
    * and again if they change.
    */
   public static void initLanes() {
      laneY = new int[]{(int) ((float) 240 * RGame.SCALE_FACTOR), (int) ((float) 284 * RGame.SCALE_FACTOR), (int) ((float) 328 * RGame.SCALE_FACTOR), (int) ((float) 372 * RGame.SCALE_FACTOR), (int) ((float) 406 * RGame.SCALE_FACTOR), (int) ((float) 450 * RGame.SCALE_FACTOR)};
      int cameraOffset = laneY.length;
      // Exactly 1.33 selects a factor of 1.0, and any other scale selects 0.5. With 1.33 and a
      // camera height of 800 the shift is 800-640 = 160, so the first lane becomes (int)(240*1.33)
      // + 160 = 479.
      float renderedSceneHeight = RGame.SCALE_FACTOR == 1.33F ? 1.0F : 0.5F;
      int offset = (int) (RGame.CAMERA_HEIGHT - renderedSceneHeight * 640.0F);

      for (int laneIndex = 0; laneIndex < cameraOffset; ++laneIndex) {
         laneY[laneIndex] += offset;
      }

   }

   /**
    * Runs on every flashed hit in applyDamage.
    */
   private void refreshHud() {
      SttInfo.notifyDeath();
   }

   /**
    * Tunable accessor for the score value that setValue stores.
    */
   @Override
   public int getValue() {
      return this.points;
   }

   public int destroyWith(float chanceMultiplier, int attackPower) {
      if (this.isExplodeOnDestroy() || this.isHovered()) {
         this.hitPoints = 0;
         this.refreshVisuals(true);
         if (this.effectMode != EFFECT_0 && this.listener != null) {
            ExplosionPool2.getInstance().spawnDelayedExplosion(true, 1.25F, this.mX + this.bounds[0], this.mY + this.bounds[1], this.mZIndex + 1);
            this.listener.onExplode(this.effectRange, 0, this.getCenterX(), this.getTopY(), this.effectRadius, 0.0F, 0.0F, true, attackPower, 3);
         } else {
            ExplosionPool2.getInstance().spawnSmokeWithDrift(0.0F, 1.0F, this.mX + this.bounds[0], this.mY + this.bounds[1], chanceMultiplier, this.mZIndex, false);
            AudioManager.playSoundOnce(42);
         }
      }

      this.spawnDestroyEffect(-1, chanceMultiplier);
      return 0;
   }

   /**
    * Truncates and then clamps to at least 10, so 7.9 becomes 10 and 25.6 becomes 25.
    */
   @Override
   public void setValue(float rowIndex) {
      this.points = (int) rowIndex;
      if (this.points < 10) {
         this.points = 10;
      }

   }

   /**
    * Stored in typeId, not in groupIndex. getGroupId returns the same field.
    */
   public void setGroupId(int zoneId) {
      this.typeId = zoneId;
   }

   /**
    * typeId is only the direction: its sign sets the debris push side. zIndex is passed on as the
    * extra horizontal offset. Every listed case frees the obstacle to ObstaclePool. Type 14 or any
    * value above 13 matches no case, so neither debris nor the pool call happens.
    */
   public void spawnDestroyEffect(int typeId, float zIndex) {
      if (this.blinkSprite != null) {
         HammerPool.getInstance().release(this.blinkSprite);
         // The hammer has to go back to HammerPool before the obstacle is pooled, otherwise it
         // stays on screen unowned.
         this.blinkSprite = null;
      }

      switch (this.getObstacleType()) {
         case 0:
            this.spawnPiecesWithOffset(0, 4, typeId, zIndex);
            ObstaclePool.getInstance().freeObstacle(this);
            break;
         case 1:
            this.spawnPiecesWithOffset(1, 5, typeId, zIndex);
            ObstaclePool.getInstance().freeObstacle(this);
            break;
         case 2:
            this.spawnPiecesWithOffset(2, 5, typeId, zIndex);
            ObstaclePool.getInstance().freeObstacle(this);
            break;
         case 3:
            this.spawnPiecesWithOffset(3, 4, typeId, zIndex);
            ObstaclePool.getInstance().freeObstacle(this);
            break;
         case 4:
            this.spawnPiecesWithOffset(4, 5, typeId, zIndex);
            ObstaclePool.getInstance().freeObstacle(this);
            break;
         // Types 5, 8, 9 and 11 reuse the debris sets numbered 4, 10, 8 and 1 rather than their
         // own number.
         case 5:
            this.spawnPiecesWithOffset(4, 5, typeId, zIndex);
            ObstaclePool.getInstance().freeObstacle(this);
            break;
         case 6:
            this.spawnPiecesWithOffset(6, 4, typeId, zIndex);
            ObstaclePool.getInstance().freeObstacle(this);
            break;
         case 7:
            this.spawnPiecesWithOffset(7, 5, typeId, zIndex);
            ObstaclePool.getInstance().freeObstacle(this);
            break;
         case 8:
            this.spawnPiecesWithOffset(10, 5, typeId, zIndex);
            ObstaclePool.getInstance().freeObstacle(this);
            break;
         case 9:
            this.spawnPiecesWithOffset(8, 5, typeId, zIndex);
            ObstaclePool.getInstance().freeObstacle(this);
            break;
         case 10:
            this.spawnPiecesWithOffset(10, 5, typeId, zIndex);
            ObstaclePool.getInstance().freeObstacle(this);
            break;
         case 11:
            this.spawnPiecesWithOffset(1, 5, typeId, zIndex);
            ObstaclePool.getInstance().freeObstacle(this);
            // Re-enable auto repair on the other barriers of the same zone and shift their z order.
            Array barriers = ObstaclePool.getInstance().getBarrierObstacles();
            // For each barrier in the same zone (getZoneId2), the z order is shifted by how far
            // its groupIndex lies past this one. With this groupIndex 1 and barrier groupIndex 3,
            // zOffset = 1 and the requested z is 1 + (int)y, which setZIndex then adjusts by the
            // bounds. Barriers at or before this index keep their z but still get autoRepairing
            // set.
            int barrierCount = barriers.size;

            for (int index = 0; index < barrierCount; ++index) {
               Obstacle barrier = (Obstacle) barriers.get(index);
               if (barrier.getZoneId2() == this.zoneId) {
                  int zOffset = barrier.getGroupIndex() - (this.groupIndex + 1);
                  if (zOffset >= 0) {
                     barrier.setZIndex(zOffset + (int) barrier.getY());
                  }

                  barrier.setAutoRepairing(true);
               }
            }
            break;
         case 12:
            // targetId 0, 1 and 2 map to debris sets 11, 12 and 13 with 7 base pieces; any other
            // value uses set 17 with 6.
            if (this.targetId == 0) {
               this.spawnPiecesWithOffset(11, 7, typeId, zIndex);
            } else if (this.targetId == 1) {
               this.spawnPiecesWithOffset(12, 7, typeId, zIndex);
            } else if (this.targetId == 2) {
               this.spawnPiecesWithOffset(13, 7, typeId, zIndex);
            } else {
               this.spawnPiecesWithOffset(17, 6, typeId, zIndex);
            }

            ObstaclePool.getInstance().freeObstacle(this);
            break;
         case 13:
            DebugLog.logInfo("SObstacles::onExploseEffect() - LUCKYSLOT mTargetId = ", this.targetId, 5);
            // targetId 0 or 1 gives set 9, 2 gives 14, 3 gives 15, and 5 uses the two-stage
            // spawnPieces with 10 pieces and no extra offset. Other values spawn nothing but are
            // still freed.
            if (this.targetId != 0 && this.targetId != 1) {
               if (this.targetId == 2) {
                  this.spawnPiecesWithOffset(14, 7, typeId, zIndex);
               } else if (this.targetId == 3) {
                  this.spawnPiecesWithOffset(15, 7, typeId, zIndex);
               } else if (this.targetId == 5) {
                  this.spawnPieces(17, 10, typeId);
               }
            } else {
               this.spawnPiecesWithOffset(9, 6, typeId, zIndex);
            }

            ObstaclePool.getInstance().freeObstacle(this);
      }

   }

   /**
    * Lowers hit points by the raw damage: no multiplier, no network message, no drops and no
    * listener.onExplode, unlike applyDamage. It does nothing during the repair cooldown or when
    * hit points are already zero or below.
    */
   public void applyDamageDirect(int damage, int bonus, int direction, boolean suppressSmoke, int attackPower) {
      if (!(this.cooldownTimer > 0.0F) && this.hitPoints > 0) {
         this.hitPoints -= damage;
         this.refreshVisuals(true);
         if (this.hitPoints <= 0) {
            this.destroyed = true;
            // Types 11, 12 and 13 skip the generic branch. Type 12 gets a longer 1.5 s delayed
            // blast, and type 13 with targetId 5 gets an ice shatter instead of a blast.
            if (this.obstacleType != 12 && this.obstacleType != 13 && this.obstacleType != 11) {
               if (this.effectMode != EFFECT_0 && this.listener != null) {
                  ExplosionPool2.getInstance().spawnDelayedExplosion(true, 1.25F, this.mX + this.bounds[0], this.mY + this.bounds[1], this.mZIndex + 1);
               } else {
                  if (!suppressSmoke) {
                     // direction <= 0 is passed as the flip flag, so the smoke faces the way the
                     // hit came from.
                     ExplosionPool2.getInstance().spawnSmokeDefaultScaled(0.0F, this.mX + this.bounds[0], this.mY + this.bounds[1], this.mZIndex, direction <= 0);
                  }

                  AudioManager.playSoundOnce(42);
               }
            } else if (this.obstacleType == 12) {
               if (this.listener != null) {
                  ExplosionPool2.getInstance().spawnDelayedExplosion(true, 1.5F, this.mX + this.bounds[0], this.mY + this.bounds[1], this.mZIndex + 1);
               }
            } else if (this.obstacleType == 13) {
               if (this.targetId != 5) {
                  if (this.listener != null) {
                     ExplosionPool2.getInstance().spawnDelayedExplosion(true, 1.25F, this.mX + this.bounds[0], this.mY + this.bounds[1], this.mZIndex + 1);
                  }
               } else {
                  ExplosionPool2.getInstance().spawnIceShatter(this.mX + this.bounds[0], this.mY + this.bounds[1], this.mZIndex, direction <= 0);
               }
            } else {
               if (!suppressSmoke) {
                  ExplosionPool2.getInstance().spawnSmokeDefaultScaled(0.0F, this.mX + this.bounds[0], this.mY + this.bounds[1], this.mZIndex, direction <= 0);
               }

               AudioManager.playSoundOnce(42);
            }

            // Passes direction on, so the debris flies to the side given by its sign.
            this.onDestroyed(direction);
         }
      }

   }

   // The queued damage is applied on the next update.
   public void queueDamage(int hitPoints, boolean flash, int typeId, boolean isPlayer, int type) {
      // Only one hit is held. A second call before the next update replaces the first, and a value
      // of zero or below is never replayed because onManagedUpdate checks pendingDamage > 0. The
      // arguments are later passed to applyDamage in the same order.
      this.pendingDamage = hitPoints;
      this.pendingSound = flash;
      this.pendingBonus = typeId;
      this.pendingFlag = isPlayer;
      this.pendingPower = type;
   }

   public void setHero(Hero pHero) {
      this.hero = pHero;
   }

   public void setBlinkSprite(BlinkingSprite pBlinkSprite) {
      this.blinkSprite = pBlinkSprite;
   }

   public void setListener(RocketSprite.RocketListener listener) {
      this.listener = listener;
   }

   /**
    * The shadow is a sibling of this sprite, not a child, so the hit squash scale on this sprite
    * does not distort it; setPosition moves it explicitly.
    */
   public void attachTo(IEntity target) {
      target.attachChild(this.shadowSprite);
      this.shadowSprite.setZIndex(10);
      target.attachChild(this);
   }

   @Override
   public void setRegion(ITextureRegion pTextureRegion) {
      super.setRegion(pTextureRegion);
   }

   public void setAutoRepairing(boolean autoRepairing) {
      this.autoRepairing = autoRepairing;
   }

   public void setBounds(float[] newBounds) {
      this.bounds = newBounds;
   }

   /**
    * Tests the segment against a vertical line through the centre that spans the anchor Y plus and
    * minus (max(20*scale, half-height) + padding). With scale 1, half-height 0 and padding 5, that
    * line runs from topY-25 to topY+25.
    */
   public boolean intersectsSegment(float startX, float startY, float endX, float endY, float padding) {
      float cx = this.getCenterX();
      float half = Math.max(20.0F * RGame.SCALE_FACTOR, this.bounds[3]);
      float topY = this.getTopY() - (half + padding);
      float bottomY = this.getTopY() + (half + padding);
      return TimeFormat.segmentsIntersect(startX, startY, endX, endY, cx, topY, cx, bottomY);
   }

   public int getGroupId() {
      return this.typeId;
   }

   /**
    * Same as destroyWith except that the listener explosion always gets attack power 3, and
    * effectType serves as both the smoke parameter and the debris offset. It always frees the
    * obstacle and returns 0.
    */
   public int explodeInstant(float effectType) {
      if (this.isExplodeOnDestroy() || this.isHovered()) {
         this.hitPoints = 0;
         this.refreshVisuals(true);
         if (this.effectMode != EFFECT_0 && this.listener != null) {
            ExplosionPool2.getInstance().spawnDelayedExplosion(true, 1.25F, this.mX + this.bounds[0], this.mY + this.bounds[1], this.mZIndex + 1);
            this.listener.onExplode(this.effectRange, 0, this.getCenterX(), this.getTopY(), this.effectRadius, 0.0F, 0.0F, true, 3, 3);
         } else {
            ExplosionPool2.getInstance().spawnSmokeWithDrift(0.0F, 1.0F, this.mX + this.bounds[0], this.mY + this.bounds[1], effectType, this.mZIndex, false);
            AudioManager.playSoundOnce(42);
         }
      }

      this.spawnDestroyEffect(-1, effectType);
      return 0;
   }

   /**
    * Returns -hitPoints during the repair cooldown (for example -40 at 40 hp), and -1 when this
    * hit brings hit points to zero or below. Otherwise it returns max(0, damage - hp before the
    * hit). With positive damage that is always 0, because any damage that would overflow also
    * kills. zombieCount acts as the hit direction, useShader suppresses smoke, and type is the
    * attack power for onExplode.
    */
   public int applyDamage(int hitPoints, boolean flash, int zombieCount, boolean useShader, int type) {
      int overflow;
      if (this.cooldownTimer > 0.0F) {
         overflow = -this.hitPoints;
         return overflow;
      } else {
         // Sent only when NetworkConstants.mode is not 0. It carries typeId as set by
         // setGroupId, the raw damage before any multiplier, and the hp before the hit.
         if (hitPoints > 0 && NetworkConstants.mode != 0) {
            FourIntBoolMessage extraD = (FourIntBoolMessage) MessageHub.getInstance().getMessage((byte) 15);
            extraD.setValues(this.typeId, hitPoints, this.hitPoints, zombieCount, useShader);
            MessageHub.getInstance().sendMessage(extraD);
         }

         if (flash) {
            // The multiplier applies only to flashed hits, and only after the network message, so
            // remote peers receive the unmultiplied value. The red number floats 9 scaled units
            // above the sprite.
            hitPoints *= GameSession.getDamageMultiplier();
            TextAlertPool.getInstance().showText(2, TimeFormat.formatWithCommas((long) hitPoints), this.mX + this.bounds[0], this.mY - 9.0F * RGame.SCALE_FACTOR).setColor(1.0F, 0.0F, 0.0F);
            this.refreshHud();
         }

         // Computed from hp before this hit is subtracted. With hp 30 and damage 50 it would be
         // 20, but that hit kills and the method returns -1 instead.
         overflow = hitPoints - this.hitPoints;
         if (overflow <= 0) {
            overflow = 0;
         }

         this.hitPoints -= hitPoints;
         this.refreshVisuals(true);
         // Zero or negative damage skips both the kill check and the coin stages, but still plays
         // the red flash and squash below.
         if (hitPoints > 0) {
            if (this.hitPoints <= 0) {
               SttInfo.onRewardReady(this.obstacleType == 12);
               this.destroyed = true;
               if (this.obstacleType != 12 && this.obstacleType != 13 && this.obstacleType != 11) {
                  // Drops require a type other than 11, 12 or 13, explodeOnDestroy set, and a
                  // mission that is not bike racing.
                  if (this.explodeOnDestroy && !Mission.isBikeRacing(MissionManager.getInstance().getCurrent().getMissionType())) {

                     // Slot 2 scatters coins. Other slots spawn a typed pickup, carrying the
                     // payload when one exists and otherwise the count.
                     ItemSlot dropSlot = RewardCalculator.rollDropReward();
                     if (dropSlot != null) {
                        if (dropSlot.getSlot() == 2) {
                           // Scatter the coins in a ring around the obstacle.
                           float coinCount = GameBalance.rollSpinCount();
                           // The ring radius band grows with the coin count, and every Y offset is
                           // halved so the ring looks flat on the ground. Six coins get a 60° step
                           // at 45 to 105 scaled units; four coins get a 90° step at 45 to 90.
                           float angleStep = 360.0F / coinCount;
                           float angle = (float) MathUtils.random(0, 360);
                           float centerX = this.mX + this.bounds[0];
                           float centerY = this.mY + this.bounds[1];
                           float minDist;
                           float maxDist;
                           if (coinCount <= 1.0F) {
                              minDist = 0.0F;
                              maxDist = 15.0F;
                           } else if (coinCount <= 3.0F) {
                              minDist = 30.0F;
                              maxDist = 60.0F;
                           } else if (coinCount <= 5.0F) {
                              minDist = 45.0F;
                              maxDist = 90.0F;
                           } else {
                              minDist = 45.0F;
                              maxDist = 105.0F;
                           }

                           float randomDist;
                           float randomAngle;
                           // For a count of 1 or at least 6, count-1 coins go on the ring and one
                           // lands near the centre, within 15 by 7.5 scaled units. A single coin
                           // therefore lands only at the centre. Counts from 2 to 5 put every coin
                           // on the ring.
                           if (coinCount == 1.0F || coinCount >= 6.0F) {
                              for (int i = 1; (float) i < coinCount; ++i) {
                                 randomDist = MathUtils.random(minDist, maxDist) * RGame.SCALE_FACTOR;
                                 randomAngle = angle + (float) MathUtils.random(-10, 10);
                                 float offsetX = MathUtils.cosDeg(randomAngle) * randomDist;
                                 float offsetY = randomDist * MathUtils.sinDeg(randomAngle) * HALF;
                                 angle += angleStep;
                                 PickupManager.getInstance().spawnCoin(centerX + offsetX, centerY + offsetY, MathUtils.random(0.0F, 0.2F));
                              }

                              randomDist = MathUtils.random(0.0F, 15.0F * RGame.SCALE_FACTOR);
                              randomAngle = MathUtils.random(0.0F, 7.5F * RGame.SCALE_FACTOR);
                              PickupManager.getInstance().spawnCoin(centerX + randomDist, centerY + randomAngle, MathUtils.random(0.0F, 0.2F));
                           } else {
                              for (int i = 0; (float) i < coinCount; ++i) {
                                 randomDist = MathUtils.random(minDist, maxDist) * RGame.SCALE_FACTOR;
                                 randomAngle = angle + (float) MathUtils.random(-10, 10);
                                 float offsetX = MathUtils.cosDeg(randomAngle) * randomDist;
                                 float offsetY = randomDist * MathUtils.sinDeg(randomAngle) * HALF;
                                 angle += angleStep;
                                 PickupManager.getInstance().spawnCoin(centerX + offsetX, centerY + offsetY, MathUtils.random(0.0F, 0.2F));
                              }
                           }
                        } else if (dropSlot.getPayload() != null) {
                           if (PickupManager.getInstance().spawnItemTyped(dropSlot.getSlot(), dropSlot.getPayload(),
                                   this.mX + this.bounds[0], this.mY + this.bounds[1]) != null) {
                           }
                        } else {
                           PickupManager.getInstance().spawnItemTyped(dropSlot.getSlot(), Integer.valueOf(dropSlot.getCount()),
                                   this.mX + this.bounds[0], this.mY + this.bounds[1]);
                        }
                     } else if (MissionManager.getInstance().getCurrent().getMissionType() == 101 && MathUtils.random(0, 2) > 0) {
                        PickupManager.getInstance().spawnCoinAt(2, this.mX + this.bounds[0],
                                this.mY + this.bounds[1], MathUtils.random(0.1f, 0.2f))
                                .setZIndex((int) (this.mY + this.bounds[1]));
                     }
                  }

                  // Each branch uses getTopY()+1 as the effect z so the blast draws just in front
                  // of the obstacle's anchor line.
                  if (this.effectMode != EFFECT_0 && this.listener != null) {
                     if (this.effectMode == EFFECT_2) {
                        ExplosionPool2.getInstance().spawnDelayedExplosion(true, 1.25F, this.mX + this.bounds[0], this.mY + this.bounds[1], (int) (this.getTopY() + 1.0F));
                        // Mode 2 passes the burn duration as the seventh argument and mode 3
                        // passes the freeze duration as the sixth; any other mode passes neither.
                        this.listener.onExplode(this.effectRange, 0, this.getCenterX(), this.getTopY(), this.effectRadius, 0.0F, GameSession.getBurnDuration(), true, type, 3);
                     } else if (this.effectMode == 3) {
                        ExplosionPool2.getInstance().spawnIceShatter(this.mX + this.bounds[0], this.mY + this.bounds[1], (int) (this.getTopY() + 1.0F), zombieCount <= 0);
                        this.listener.onExplode(this.effectRange, 0, this.getCenterX(), this.getTopY(), this.effectRadius, GameSession.getFreezeDuration(), 0.0F, true, type, 3);
                     } else {
                        ExplosionPool2.getInstance().spawnDelayedExplosion(true, 1.25F, this.mX + this.bounds[0], this.mY + this.bounds[1], (int) (this.getTopY() + 1.0F));
                        this.listener.onExplode(this.effectRange, 0, this.getCenterX(), this.getTopY(), this.effectRadius, 0.0F, 0.0F, true, type, 3);
                     }
                  } else {
                     if (!useShader) {
                        ExplosionPool2.getInstance().spawnSmokeDefaultScaled(0.0F, this.mX + this.bounds[0], this.mY + this.bounds[1], this.mZIndex, zombieCount <= 0);
                     }

                     AudioManager.playSoundOnce(42);
                  }
               } else {
                  if (this.obstacleType == 12) {
                     if (this.listener != null) {
                        // Type 12 does nothing on its death unless a listener is set. With one, it
                        // also reports itself through onHitObstacle.
                        DebugLog.logInfo("SObstacles::getShotWithoutDelay() - mZIndex + 1 = ", this.mZIndex + 1);
                        ExplosionPool2.getInstance().spawnDelayedExplosion(true, 1.5F, this.mX + this.bounds[0], this.mY + this.bounds[1], (int) (this.getTopY() + 1.0F));
                        this.listener.onExplode(this.effectRange, 0, this.getCenterX(), this.getTopY(), this.effectRadius, 0.0F, 0.0F, true, type, 3);
                        this.listener.onHitObstacle(this);
                     }
                  } else if (this.obstacleType == 13) {
                     if (this.targetId == 5) {
                        // targetId 5 uses a gun-fire effect and needs no listener. Other targets
                        // blast only when a listener exists.
                        ExplosionPool2.getInstance().spawnGunFireAt(this.getCenterX(), this.getTopY(), (int) (this.getTopY() + 1.0F), zombieCount <= 0);
                     } else if (this.listener != null) {
                        ExplosionPool2.getInstance().spawnDelayedExplosion(true, 1.25F, this.mX + this.bounds[0], this.mY + this.bounds[1], (int) (this.getTopY() + 1.0F));
                        this.listener.onExplode(this.effectRange, 0, this.getCenterX(), this.getTopY(), this.effectRadius, 0.0F, 0.0F, true, type, 3);
                     }

                     // Drop the remaining coins at their precomputed offsets.
                     if (NetworkConstants.mode != -1) {
                        // Coins that earlier damage stages did not drop are all released here.
                        // With pieceCount 5 and pieceIndex 2, three more coins appear.
                        int remaining = this.pieceCount - this.pieceIndex;

                        for (int index = 0; index < remaining; ++index) {
                           PickupManager.getInstance().spawnCoinSized(2, 1, this.mX + this.bounds[0], this.mY + this.bounds[1], this.pieceOffsets[this.pieceIndex][0], this.pieceOffsets[this.pieceIndex][1]);
                           ++this.pieceIndex;
                        }
                     }
                  } else {
                     if (!useShader) {
                        ExplosionPool2.getInstance().spawnSmokeDefaultScaled(0.0F, this.mX + this.bounds[0], this.mY + this.bounds[1], (int) (this.getTopY() + 1.0F), zombieCount <= 0);
                     }

                     AudioManager.playSoundOnce(42);
                  }

               }
               // The destroyed flag is set before debris spawns and the obstacle is pooled.
               this.onDestroyed(zombieCount);

               return -1;
            }

            // Thresholds step by thirds with integer division: with max 90, stage 1 fires below 60
            // and stage 2 below 30. Only one stage advances per hit, and each stage drops a coin
            // two times in three (random(0, 2) is 0 or 1). pieceIndex < pieceCount-1 keeps at
            // least one coin for the kill.
            if (this.obstacleType == 13 && this.hitPoints < this.maxHitPoints * (3 - this.damageStage) / 3 && this.pieceIndex < this.pieceCount - 1) {
               ++this.damageStage;
               if (2 > MathUtils.random(0, 2)) {
                  PickupManager.getInstance().spawnCoinSized(2, 1, this.mX + this.bounds[0], this.mY + this.bounds[1], this.pieceOffsets[this.pieceIndex][0], this.pieceOffsets[this.pieceIndex][1]);
                  ++this.pieceIndex;
               }
            }
         }

         // Clearing modifiers first cancels the previous flash and squash, so rapid hits restart
         // them instead of stacking. ColorResetListener ends the red tint after 0.1 s.
         this.setColor(new Color(Color.RED));
         this.clearEntityModifiers();
         this.registerEntityModifier(new DelayModifier(0.1F, new ColorResetListener(this)));
         // Scaling about the bottom-centre anchor keeps the obstacle's base still while it
         // squashes. Types 12 and 13 squash at half the amplitude: 1.05 instead of 1.1.
         this.setScaleCenter(this.getWidth() * 0.5F, this.bounds[1]);
         if (this.getObstacleType() != 12 && this.getObstacleType() != 13) {
            this.registerEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.1F, 1.1F, 0.9F, 0.95F, 1.05F), new ScaleModifier(0.1F, 0.9F, 1.0F, 1.05F, 1.0F)));
         } else {
            this.registerEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.1F, 1.05F, 0.95F, 0.975F, 1.025F), new ScaleModifier(0.1F, 0.95F, 1.0F, 1.025F, 1.0F)));
         }

         return overflow;
      }
   }

   /**
    * Resets per-use state on a pooled instance but leaves hit points alone. setMaxHitPoints
    * refills those.
    */
   public void setObstacleType(int type) {
      this.obstacleType = type;
      this.destroyed = false;
      this.clearEntityModifiers();
      this.setColor(1.0F, 1.0F, 1.0F);
      this.healthBar.setHealth(1.0F, 0.0F);
      this.healthBar.setVisible(false);
      if (this.obstacleType == 13) {
         if (MissionManager.getInstance().getCurrent().getMissionType() == 101) {
            // Inclusive ranges: 3 to 6 coins in mission type 101, otherwise 2 to 5.
            this.pieceCount = MathUtils.random(3, 6);
         } else {
            this.pieceCount = MathUtils.random(2, 5);
         }

         // Precompute where each coin lands when the obstacle is hit.
         float angleStep = 360.0F / (float) this.pieceCount;
         float angle = (float) MathUtils.random(0, 360);

         // The offsets are spread evenly around a random start angle, each with ±10° jitter, at 60
         // to 150 scaled units, with Y halved. Three coins are about 120° apart.
         for (int i = 0; i < this.pieceCount; ++i) {
            float distance = MathUtils.random(60.0F, 150.0F) * RGame.SCALE_FACTOR;
            float pieceAngle = angle + (float) MathUtils.random(-10, 10);
            float offsetX = distance * MathUtils.cosDeg(pieceAngle);
            float offsetY = distance * MathUtils.sinDeg(pieceAngle) * HALF;
            angle += angleStep;
            this.pieceOffsets[i][0] = offsetX;
            this.pieceOffsets[i][1] = offsetY;
         }
      }

      this.pieceIndex = 0;
      this.damageStage = 1;
      // Type 14 starts with auto-repairing off; every other type starts with it on.
      if (this.obstacleType == 14) {
         this.autoRepairing = false;
      } else {
         this.autoRepairing = true;
      }

      repairHintPending = true;
      // pendingPower is not cleared; it is simply overwritten by the next queueDamage.
      this.pendingDamage = 0;
      this.pendingSound = false;
      this.pendingBonus = 0;
      this.pendingFlag = false;
      // The area values scale with calcMinBarrierHp(0). If that returns 1200, types 7 and 8 get
      // range 300, type 13 gets 600, type 12 gets 1200, type 9 (burn) gets 100 and type 10
      // (freeze) gets 200. Other types get no area effect.
      if (this.obstacleType == 7) {
         this.effectRadius = (int) (480.0F * RGame.SCALE_FACTOR);
         this.effectRange = GameBalance.calcMinBarrierHp(0) / 4;
         this.effectMode = 1;
      } else if (this.obstacleType == 8) {
         this.effectRadius = (int) (480.0F * RGame.SCALE_FACTOR);
         this.effectRange = GameBalance.calcMinBarrierHp(0) / 4;
         this.effectMode = 1;
      } else if (this.obstacleType == 13) {
         this.effectRadius = (int) (640.0F * RGame.SCALE_FACTOR);
         this.effectRange = GameBalance.calcMinBarrierHp(0) / 2;
         this.effectMode = 1;
      } else if (this.obstacleType == 12) {
         this.effectRadius = (int) (800.0F * RGame.SCALE_FACTOR);
         this.effectRange = GameBalance.calcMinBarrierHp(0);
         this.effectMode = 1;
      } else if (this.obstacleType == 9) {
         this.effectRadius = (int) (640.0F * RGame.SCALE_FACTOR);
         this.effectRange = GameBalance.calcMinBarrierHp(0) / 12;
         this.effectMode = 2;
      } else if (this.obstacleType == 10) {
         this.effectRadius = (int) (640.0F * RGame.SCALE_FACTOR);
         this.effectRange = GameBalance.calcMinBarrierHp(0) / 6;
         this.effectMode = 3;
      } else {
         this.effectRadius = 0;
         this.effectRange = 0;
         this.effectMode = 0;
      }

      // Only a default label is present, so this block runs for every type.
      switch (this.obstacleType) {
         default:
            if (this.obstacleType != 11 && this.obstacleType != 14) {
               this.shadowSprite.setVisible(true);
               this.shadowSprite.setScaleCenter(this.shadowSprite.getWidth() * HALF, this.shadowSprite.getHeight() * HALF);
               if (this.obstacleType == 12 && this.targetId == 0) {
                  this.shadowSprite.setScale(this.bounds[2] * 2.0F / this.shadowSprite.getWidth(), 1.3F);
               } else if (this.obstacleType == 1) {
                  this.shadowSprite.setScale((this.bounds[2] * 2.0F + 12.0F * RGame.SCALE_FACTOR) / this.shadowSprite.getWidth(), 0.8F);
               } else if (this.obstacleType != 4 && this.obstacleType != 3) {
                  // The shadow width is the hit width plus 12 scaled units. With half-width 40,
                  // scale 1 and a 104-wide shadow, the scale is 92/104 ≈ 0.885. Types 1, 3 and 4
                  // also stretch Y, and type 12 with targetId 0 drops the padding.
                  this.shadowSprite.setScale((this.bounds[2] * 2.0F + 12.0F * RGame.SCALE_FACTOR) / this.shadowSprite.getWidth());
               } else {
                  this.shadowSprite.setScale((this.bounds[2] * 2.0F + 12.0F * RGame.SCALE_FACTOR) / this.shadowSprite.getWidth(), 1.15F);
               }
            } else {
               this.shadowSprite.setVisible(false);
            }

            // Clears any repair cooldown left over from the previous use.
            this.cooldownTimer = 0.0F;
      }

   }

   public void attachHealthBar(IEntity parent) {
      this.healthBar.attachTo(parent);
   }

   /**
    * Divides in float, so maxHitPoints has to be positive first; otherwise the ratio is infinite
    * or NaN. Only type 11 changes texture: 50 of 100 hp (0.5) gives barie_2, 0.3 or less gives
    * barie_3, and 0.7 or more gives barie_1.
    */
   public void refreshVisuals(boolean refreshHealthBar) {
      float healthRatio = this.hitPoints * 1.0F / this.maxHitPoints;
      if (refreshHealthBar) {
         this.healthBar.setHealth(healthRatio, 0.0F);
      }

      if (this.obstacleType == 11) {
         if (healthRatio <= 0.3F) {
            this.setRegion(TextureCache.getRegion("barie_3.png"));
         } else if (healthRatio < 0.7F) {
            this.setRegion(TextureCache.getRegion("barie_2.png"));
         } else if (healthRatio >= 0.7F) {
            this.setRegion(TextureCache.getRegion("barie_1.png"));
         }
      }

   }

   public void setTargetId(int targetId) {
      this.targetId = targetId;
   }

   public void setHovered(boolean hovered) {
      this.hovered = hovered;
   }

   /**
    * Also refills hit points to the new maximum.
    */
   public void setMaxHitPoints(int newHitPoints) {
      this.maxHitPoints = newHitPoints;
      this.hitPoints = this.maxHitPoints;
   }

   public void setExplodeOnDestroy(boolean explodeOnDestroy) {
      this.explodeOnDestroy = explodeOnDestroy;
   }

   public boolean isAutoRepairing() {
      return this.autoRepairing;
   }

   public int getObstacleType() {
      return this.obstacleType;
   }

   public void setEffectRange(int effectRange) {
      this.effectRange = effectRange;
   }

   public void setDestroyed(boolean destroyed) {
      this.destroyed = destroyed;
   }

   public int getEffectMode() {
      return this.effectMode;
   }

   public void setZoneIndex(int zoneIndex) {
      this.zoneIndex = zoneIndex;
   }

   /**
    * Turning repair on caches the per-tick heal from GameBalance; turning it off sets the heal to
    * 0.
    */
   public void setAutoRepair(boolean autoRepair) {
      this.autoRepair = autoRepair;
      if (this.autoRepair) {
         this.repairPerTick = GameBalance.calcQuarterBarrelValue();
      } else {
         this.repairPerTick = 0;
      }

   }

   public int getGroupIndex() {
      return this.groupIndex;
   }

   public void setGroupIndex(int groupIndex) {
      this.groupIndex = groupIndex;
   }

   /**
    * Returns the value from setZoneIndex. The value from setZoneId is read through getZoneId2 and
    * is the one spawnDestroyEffect matches barriers on.
    */
   public int getZoneId() {
      return this.zoneIndex;
   }

   public void setZoneId(int zoneId) {
      this.zoneId = zoneId;
   }

   public int getZoneId2() {
      return this.zoneId;
   }

   /**
    * Calls the base setZIndex directly, skipping this class's bounds adjustment, so the z index is
    * used exactly as given.
    */
   public void setZIndexSynced(int zIndex) {
      super.setZIndex(zIndex);
      this.healthBar.setZIndex(this.mZIndex);
   }

   /**
    * Zero extra offset; the sign of typeId alone sets the debris direction.
    */
   public void onDestroyed(int typeId) {
      this.spawnDestroyEffect(typeId, 0.0F);
   }

   public boolean isHovered() {
      return this.hovered;
   }

   public boolean isExplodeOnDestroy() {
      return this.explodeOnDestroy;
   }

   public boolean isDestroyed() {
      return this.destroyed;
   }

   /**
    * Anchor Y in parent coordinates. Explosions, repair range and the hit segment test are all
    * measured from it.
    */
   public float getTopY() {
      return this.bounds[1] + this.mY;
   }

   public float getCenterX() {
      return this.bounds[0] + this.mX + this.flipOffset;
   }

   /**
    * Returns anchor X (including the flip shift), anchor Y, half-width and half-height in the
    * shared outBounds array.
    */
   public float[] getHitBounds() {
      outBounds[0] = bounds[0] + mX + flipOffset;
      outBounds[1] = bounds[1] + mY;
      outBounds[2] = bounds[2];
      outBounds[3] = bounds[3];
      return outBounds;
   }

   /**
    * The cooldown may end slightly below zero, which the > 0 checks treat as finished.
    */
   @Override
   protected void onManagedUpdate(float pSecondsElapsed) {
      super.onManagedUpdate(pSecondsElapsed);
      if (this.cooldownTimer > 0.0F) {
         this.cooldownTimer -= pSecondsElapsed;
      }

      // The hero repairs damaged barriers while standing close to them.
      if (this.autoRepair && this.hero != null && !this.hero.shouldFlee()) {
         // The hero has to be within 130 scaled units horizontally of the centre and closer than
         // the half-height vertically, so repair never starts while bounds[3] is 0. repairTimer is
         // not reset when the hero leaves, so partial progress carries over.
         if (this.hitPoints < this.maxHitPoints && Math.abs(this.hero.getX() - this.getCenterX()) < 130.0F * RGame.SCALE_FACTOR && Math.abs(this.hero.getY() - this.getTopY()) < this.bounds[3]) {
            this.repairTimer += pSecondsElapsed;
            this.soundTimer += pSecondsElapsed;
            if (this.blinkSprite == null && this.hitPoints < this.maxHitPoints) {
               // Only the first obstacle to start a repair after the last setObstacleType shows
               // the notification.
               if (repairHintPending) {
                  repairHintPending = false;
                  AchievementFrameManager.getInstance().showMessage(RES.notification_repair_the_barriers, false);
               }

               this.blinkSprite = HammerPool.getInstance().obtain();
               this.blinkSprite.setPosition(this.getX() + 5.0F * RGame.SCALE_FACTOR, this.getY() + this.getHeight() * 0.5F - this.blinkSprite.getHeight());
               this.blinkSprite.setZIndex(this.mZIndex + 2);
               this.blinkSprite.setBlinking(true);
               AudioManager.playSoundOnce(21);
            } else if (this.hitPoints >= this.maxHitPoints && this.blinkSprite != null) {
               HammerPool.getInstance().release(this.blinkSprite);
               this.blinkSprite = null;
            }

            if (this.hitPoints < this.maxHitPoints && this.soundTimer > 3.0F) {
               AudioManager.playSoundOnce(21);
               this.soundTimer = 0.0F;
            }

            // Heals in steps and clamps to the maximum. With max 100, hp 90 and 25 per tick, the
            // result is 100.
            if (this.repairTimer >= this.repairInterval) {
               this.hitPoints += this.repairPerTick;
               if (this.hitPoints >= this.maxHitPoints) {
                  this.hitPoints = this.maxHitPoints;
                  this.refreshVisuals(true);
               } else {
                  this.refreshVisuals(true);
               }

               this.repairTimer = 0.0F;
            }
         } else if (this.blinkSprite != null) {
            HammerPool.getInstance().release(this.blinkSprite);
            this.blinkSprite = null;
         }
      }

      // Runs after repair in the same frame and goes through applyDamage, so the cooldown,
      // multiplier and network message all apply.
      if (this.pendingDamage > 0) {
         this.applyDamage(this.pendingDamage, this.pendingSound, this.pendingBonus, this.pendingFlag, this.pendingPower);
         this.pendingDamage = 0;
         this.pendingSound = false;
         this.pendingBonus = 0;
         this.pendingFlag = false;
      }

   }

   public float getHalfWidth() {
      return this.bounds[2];
   }

   public float getHalfHeight() {
      return this.bounds[3];
   }

   public float[] getHitRect() {
      // Order is left, right, top, bottom. With anchor X 100, half-width 40, anchor Y 300 and
      // half-height 20, the result is [60, 140, 280, 320].
      this.outBounds[0] = this.bounds[0] + this.mX - this.bounds[2] + this.flipOffset;
      this.outBounds[1] = this.bounds[0] + this.mX + this.bounds[2] + this.flipOffset;
      this.outBounds[2] = this.bounds[1] + this.mY - this.bounds[3];
      this.outBounds[3] = this.bounds[1] + this.mY + this.bounds[3];
      return this.outBounds;
   }

   public int getHitPoints() {
      return this.hitPoints;
   }

   /**
    * Shifts every anchor-based X by bounds[4] while flipped. The shadow is not moved here.
    */
   @Override
   public void setFlippedHorizontal(boolean flippedHorizontal) {
      if (flippedHorizontal) {
         this.flipOffset = this.bounds[4];
      } else {
         this.flipOffset = 0.0F;
      }

      super.setFlippedHorizontal(flippedHorizontal);
   }

   /**
    * The health bar is centred horizontally and sits just above mY. The shadow is centred on the
    * anchor point.
    */
   @Override
   public void setPosition(float pX, float pY) {
      super.setPosition(pX, pY);
      this.healthBar.setPosition(this.mX + this.getWidth() * 0.5F - this.healthBar.getFrameWidth() * 0.5F, this.mY - this.healthBar.getFrameHeight());
      this.shadowSprite.setPosition(this.bounds[0] + pX - this.shadowSprite.getWidth() * 0.5F, this.bounds[1] + pY - this.shadowSprite.getHeight() * 0.5F);
   }

   /**
    * Adds bounds[1]-bounds[3]: a request of 300 with anchor Y 100 and half-height 20 becomes 380,
    * sorting the obstacle by its lower hit edge.
    */
   @Override
   public void setZIndex(int pZIndex) {
      super.setZIndex((int) ((float) pZIndex + this.bounds[1] - this.bounds[3]));
      this.healthBar.setZIndex(this.mZIndex);
   }

   public int getMaxHitPoints() {
      return this.maxHitPoints;
   }

   /**
    * Heals half the maximum, clamped: max 100 at hp 70 gives 100. It then starts the shield
    * cooldown during which all damage is ignored.
    */
   public void repair() {
      this.hitPoints = Math.min(this.maxHitPoints, this.hitPoints + this.maxHitPoints / 2);
      this.refreshVisuals(true);
      this.cooldownTimer = GameSession.getRepairShieldDuration();
   }
}
