/*
 * Drives zombie spawning for one mission at a time and is ticked every frame through onUpdate.
 * applyData stores the mission and calls reset5, which derives the zombie level, the spawnRates
 * row and column window, the variant weights and the first spawn table. onUpdate then switches on
 * phase: it runs the subclass start hook once, escalates difficulty from getProgress() during
 * PHASE_ATTACK, and paces spawns in onSpawn, which draws types through spawnZombie from the
 * budgeted table built by rollSpawnTable. Separately, onElapsed and the finished state drop
 * rockets on moving zombies. setStage must run before initSpawn, which reads the hero and scene it
 * stores, and the static type tables are shared by every instance.
 */
package com.zensarel.game.zombieage3.game;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.config.GameConfig;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.zombieage3.effects.EntityFactory;
import com.zensarel.game.zombieage3.effects.ExplosivePool;
import com.zensarel.game.zombieage3.effects.HelicopterPool;
import com.zensarel.game.zombieage3.effects.ZombiePool;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.Mission;
import com.zensarel.game.zombieage3.hero.BaseCharacter;
import com.zensarel.game.zombieage3.hero.Backup;
import com.zensarel.game.zombieage3.hero.Hero;
import com.zensarel.game.zombieage3.hero.SurvivorBase;
import com.zensarel.game.zombieage3.hero.Zombie;
import com.zensarel.game.zombieage3.multiplayer.MessageHub;
import com.zensarel.game.zombieage3.multiplayer.NetworkConstants;
import com.zensarel.game.zombieage3.multiplayer.message.IntFloatsMessage;
import com.zensarel.game.zombieage3.projectiles.Helicopter;
import com.zensarel.game.zombieage3.projectiles.RocketSprite;
import com.zensarel.game.zombieage3.scene.GameScene;

import org.andengine.engine.handler.IUpdateHandler;

/**
 * Subclasses supply onStart() and the per-phase hooks that onUpdate calls (onStart(float),
 * onProgress, onFinish, getProgress); this class keeps the timing, escalation and type-picking
 * state they work on.
 */
public abstract class ZombieSpawner implements MissionHandler,
		IUpdateHandler {

	/**
	 * onUpdate acts on PHASE_IDLE, PHASE_WALK, PHASE_ATTACK, PHASE_HURT and PHASE_DIE; PHASE_RUN
	 * and the other values reach the default case, so in those phases onUpdate does only the
	 * finished-state bombardment.
	 */
	public static final int PHASE_IDLE = 0;
	public static final int PHASE_WALK = 1;
	public static final int PHASE_RUN = 2;
	public static final int PHASE_ATTACK = 3;
	public static final int PHASE_HURT = 4;
	public static final int PHASE_DIE = 5;
	public static final int PHASE_SPECIAL = 6;
	public static final int PHASE_BOSS = 7;

	/**
	 * Used as row numbers into spawnRates: reset5 assigns EASY through HELL from the stage number,
	 * and escalation in onUpdate and onSpawn can later push the row past them up to the last row.
	 */
	public static final int LEVEL_EASY = 0;
	public static final int LEVEL_NORMAL = 1;
	public static final int LEVEL_HARD = 2;
	public static final int LEVEL_HARDER = 3;
	public static final int LEVEL_HELL = 4;
	public static final int LEVEL_NIGHTMARE = 5;

	/**
	 * Unscaled values until initScreenOffsets replaces them with scaled, camera-adjusted ones.
	 */
	protected static float screenTopOffset = 240;
	protected static float screenBottomOffset = 270f;

	public static final int MODE_INTRO = 1;

	/**
	 * Recomputes both offsets from fixed constants, so repeated calls give the same result. Each
	 * is scaled, then shifted by the camera height left over after 640 units (the full 640 when
	 * SCALE_FACTOR is exactly 1.33, else 320). Example: SCALE_FACTOR 1 and CAMERA_HEIGHT 800 give
	 * a gap of 800 - 320 = 480, so top 720 and bottom 750.
	 */
	public static void initScreenOffsets() {
		screenTopOffset = 240f * RGame.SCALE_FACTOR;
		screenBottomOffset = 270f * RGame.SCALE_FACTOR;

		int gap = (int) (RGame.CAMERA_HEIGHT - 640
				* (RGame.SCALE_FACTOR == 1.33F ? 1 : 0.5f));
		screenTopOffset += gap;
		screenBottomOffset += gap;
	}

	public static final int KIND_NONE = 0;
	public static final int KIND_SMALL = 1;
	public static final int KIND_MEDIUM = 2;
	public static final int KIND_LARGE = 3;
	public static final int KIND_MAX = 10;

	public static final int FLAG_ON = 1;

	/**
	 * Per-type spawn weights for types 0 to 7, rebuilt by rollSpawnTable; static, so all spawner
	 * instances read and overwrite the same table.
	 */
	protected static int[] zombieTable = new int[] { 100, 100, 100, 100, 100,
			100, 100, 100 };
	/**
	 * Working copy of zombieTable that spawnZombie draws down by 10 for each spawn of a type;
	 * refilled on every rollSpawnTable.
	 */
	protected static int[] zombieTableCopy = new int[] { 100, 100, 100, 100,
			100, 100, 100, 100 };
	/**
	 * Identity map from picked type to base type. SparseIntArray.get returns 0 for a missing key,
	 * so a groupId still at -1 after a failed pick resolves to type 0.
	 */
	protected static SparseIntArray spawnMap = new SparseIntArray();
	static {
		spawnMap.append(0, 0);
		spawnMap.append(1, 1);
		spawnMap.append(2, 2);
		spawnMap.append(3, 3);
		spawnMap.append(4, 4);
		spawnMap.append(5, 5);
		spawnMap.append(6, 6);
		spawnMap.append(7, 7);
	}
	protected static Array<Integer> spawnQueue = new Array<Integer>();

	public static final int WAVE_STEP = 18;
	public static final int WAVE_SIZE = 38;
	public static final int WAVE_GAP = 58;
	public static final int WAVE_LIMIT = 78;

	public static final int THRESHOLD_B = 118;
	public static final int THRESHOLD_C = 158;
	public static final int THRESHOLD_D = 198;

	/**
	 * Seconds between spawn attempts, compared with accumulatorA in onSpawn; rows are difficulty
	 * steps chosen by rowIndex and columns get faster from left to right. reset5 caps the starting
	 * row at length - 3, leaving two rows for later escalation.
	 */
	protected static float[][] spawnRates = new float[][] {
	// diff 0 -> Max
	{ 1.7f, 1.6f, 1.5f, 1.4f, 1.3f, 1.2f },
			{ 1.6f, 1.5f, 1.4f, 1.3f, 1.2f, 1.1f },
			{ 1.5f, 1.4f, 1.3f, 1.2f, 1.1f, 1f },
			{ 1.4f, 1.3f, 1.2f, 1.1f, 1f, 0.9f },
			{ 1.3f, 1.2f, 1.1f, 1f, 0.9f, 0.8f },
			{ 1.2f, 1.1f, 1f, 0.9f, 0.8f, 0.7f },
			{ 1.1f, 1f, 0.9f, 0.8f, 0.7f, 0.6f }

	};

	protected Mission mission;
	protected int spawnType;

	protected float edgeMarginX;
	protected float maxProgress;
	/**
	 * Percent chance, per base type 0 to 5, that spawnZombie turns that type into its variant (100
	 * plus the type); set by reset5 from the mission state.
	 */
	protected float[] weights = new float[] { 0, 0, 0, 0, 0, 0 };
	protected float startX;
	protected float startValue;
	/**
	 * Shared timer: onElapsed counts between rockets with it and the finished branch of onUpdate
	 * reuses it; finish seeds it to 2 so the first cleanup rocket fires on the next tick.
	 */
	protected float spawnTimer;
	protected float timerZ;
	protected float timerY;
	/**
	 * Random 0.4 to 0.6 s gap between onElapsed rockets, redrawn after each one.
	 */
	protected float nextSpawnInterval;
	protected float effectHeight;
	protected float edgeMarginY;
	protected float effectWidth;
	protected float spawnDistance;
	protected float elapsedTime;
	private float lastReportTime;
	/**
	 * nextRate is the jittered wait before the next spawn attempt; baseRate below is the value it
	 * is drawn around.
	 */
	protected float nextRate;
	protected float baseRate;
	/**
	 * accumulatorA counts time since the last spawn attempt and may start negative after resume;
	 * accumulatorB counts time inside the current 10-second cycle and advances only while enabled.
	 */
	protected float accumulatorA;
	protected float accumulatorB;
	protected float progress;

	protected Hero cameraTarget;
	protected Helicopter effect;
	protected Backup owner;
	public GameScene stage;
	protected String label;

	protected int index;
	/**
	 * Column window into spawnRates; each change sets maxRange = minRange + 3.
	 */
	protected int minRange;
	protected int maxRange;
	protected int zombieLevel;
	protected int stageNumber;
	protected int maxZombies;
	protected int bonusCount;
	protected int missionType;
	protected int rowIndex;
	protected int phase;
	protected int spawnCount;
	/**
	 * Percent used by onSpawn to speed up or slow down the rate at each cycle; escalation steps
	 * add 5.
	 */
	protected int spawnChance;
	protected int spawnChanceHigh;
	/**
	 * Spawn attempts left before waveCount advances and rollSpawnTable builds the next table.
	 */
	protected int spawnBudget;
	protected int waveCount;
	/**
	 * Percent chance that rollSpawnTable swaps the table for a single special type; a negative
	 * value makes that roll fail until rollSpawnTable raises it.
	 */
	protected int specialCounter;
	protected int cycleCount;
	/**
	 * rollSpawnTable skips this type when choosing a special kind; applyData clears it to -1.
	 */
	protected int lastType;
	protected int bossCounter;
	protected int spawnRound;

	protected boolean flagT;
	protected boolean flagQ;
	protected boolean flagS;
	protected boolean flagR;
	protected boolean flagW;
	/**
	 * completed is set once spawning has finished and no live zombies remain; finished marks the
	 * cleanup period between the two.
	 */
	protected boolean spawnDone;
	protected boolean completed;
	protected boolean enabled;
	protected boolean nearSpawnEnabled;
	protected boolean retired;
	protected boolean finished;
	protected boolean halted;

	public GameScene.SceneListener callback;

	/**
	 * Starts in PHASE_IDLE, so onUpdate calls onProgress until applyData moves the spawner to
	 * PHASE_WALK.
	 */
	public ZombieSpawner(int spawnType) {
		this.spawnType = spawnType;

		phase = PHASE_IDLE;
		progress = 0;
		enabled = true;
	}

	public float getSpawnDistance() {
		return this.spawnDistance;
	}

	public abstract void onStart();

	/**
	 * Needs setStage first, since it reads cameraTarget and stage. Places a pooled helicopter,
	 * then sets spawnDistance to 1.75 camera widths and the hero value to camera x plus 1.75 half
	 * widths; with a camera 800 wide that is 1400 and cameraX + 700.
	 */
	public void initSpawn(float cameraX, float playerY, boolean flag1,
			boolean flag2) {

		effect = HelicopterPool.getInstance().spawn(
				cameraTarget.getValue());

		effect.flyTo(cameraX, playerY, flag1, flag2);

		this.spawnDistance = RGame.CAMERA_WIDTH * 1.75f;
		stage.setHeroValue(RGame.CAMERA_HALF_WIDTH * 1.75f + cameraX);
	}

	public void setSpawnType(int spawnType) {
		this.spawnType = spawnType;
	}

	public void onEvent(int eventCode, float data) {
	}

	public void setOwner(Backup owner) {
		this.owner = owner;
	}

	/**
	 * mission is stored before reset5 because reset5 reads it throughout, and lastType is cleared
	 * first because reset5 consults it. PHASE_WALK makes the next onUpdate run the start hook
	 * once.
	 */
	@Override
	public void applyData(Mission mission) {
		retired = false;

		flagQ = false;
		flagR = false;
		flagS = false;

		this.mission = mission;
		this.progress = 0;
		setPhase(PHASE_WALK);
		maxProgress = mission.getTimeLimit();
		startValue = mission.getProgress();

		this.lastType = -1;

		this.missionType = mission.getType();
		reset5();
	}

	public void setCallback(GameScene.SceneListener callback) {
		this.callback = callback;
	}

	/**
	 * Clears the scene's partner and takes the scene's hero as cameraTarget, which initSpawn and
	 * setPhase(PHASE_ATTACK) read.
	 */
	public void setStage(GameScene scene) {
		this.stage = scene;

		stage.setPartner((SurvivorBase) null);

		cameraTarget = scene.getHero();
	}

	/**
	 * Disables spawning and seeds spawnTimer above 1 so the finished branch of onUpdate fires its
	 * first rocket at once. Once finished is true, later calls change nothing; finish(false)
	 * disables spawning but leaves the guard open.
	 */
	public void finish(boolean done) {
		if (!finished) {
			finished = done;

			enabled = false;
			spawnTimer = 2;
		}
	}

	/**
	 * Rebuilds all per-mission spawning state; applyData calls it after setting mission and
	 * lastType.
	 */
	@Override
	public void reset5() {
		flagT = false;
		accumulatorA = 0.0f;
		accumulatorB = 0.0f;
		timerY = 0.0f;
		spawnChance = 5;
		spawnChanceHigh = spawnChance * 2;

		elapsedTime = 0.0f;
		lastReportTime = 0.0f;
		cycleCount = 0;

		int type = mission.getMissionId();
		this.waveCount = 0;

		this.spawnRound = 1;

		this.timerZ = 30.0f;

		zombieLevel = type + 1;

		// Mission ids 0 and 1 both give level 1; from 2 up the level equals the id, e.g. id 5
		// gives level 5.
		if (type < 2) {
			zombieLevel = 1;
		} else {
			zombieLevel = type;
		}

		stageNumber = mission.getAmount();
		maxZombies = mission.getDifficulty();
		minRange = 0;
		maxRange = minRange + 3;

		if (maxRange > spawnRates[0].length - 1) {
			maxRange = spawnRates[0].length - 1;
		}

		bonusCount = mission.getState();

		// A positive mission state gets a bonus by stage number: below 3 adds 0, below 5 adds 1,
		// below 7 adds 2, else 3; state 2 at stage 5 gives 4.
		if (bonusCount > 0) {
			if (stageNumber < 3) {
				bonusCount += 0;
			} else if (stageNumber < 5) {
				bonusCount += 1;
			} else if (stageNumber < 7) {
				bonusCount += 2;
			} else {
				bonusCount += 3;
			}
		}

		// Weights ramp in steps of 2.5 per mission state, the lowest types filling first; states 8
		// and above share the same top table.
		if (bonusCount == -1) {
			weights[0] = 0;
			weights[1] = 0;
			weights[2] = 0;
			weights[3] = 0;
			weights[4] = 0;
			weights[5] = 0;
		} else if (bonusCount == 0) {
			weights[0] = 2.5f;
			weights[1] = 0;
			weights[2] = 0;
			weights[3] = 0;
			weights[4] = 0;
			weights[5] = 0;
		} else if (mission.getState() == 1) {
			weights[0] = 5.0f;
			weights[1] = 2.5f;
			weights[2] = 0;
			weights[3] = 0;
			weights[4] = 0;
			weights[5] = 0;
		} else if (mission.getState() == 2) {
			weights[0] = 7.5f;
			weights[1] = 5.0f;
			weights[2] = 2.5f;
			weights[3] = 0;
			weights[4] = 0;
			weights[5] = 0;
		} else if (mission.getState() == 3) {
			weights[0] = 10.0f;
			weights[1] = 7.5f;
			weights[2] = 5.0f;
			weights[3] = 2.5f;
			weights[4] = 0;
			weights[5] = 0;
		} else if (mission.getState() == 4) {
			weights[0] = 12.5f;
			weights[1] = 10.0f;
			weights[2] = 7.5f;
			weights[3] = 5.0f;
			weights[4] = 2.5f;
			weights[5] = 0;
		} else if (mission.getState() == 5) {
			weights[0] = 15.0f;
			weights[1] = 12.5f;
			weights[2] = 10.0f;
			weights[3] = 7.5f;
			weights[4] = 5.0f;
			weights[5] = 2.5f;
		} else if (mission.getState() == 6) {
			weights[0] = 15.0f;
			weights[1] = 12.5f;
			weights[2] = 10.0f;
			weights[3] = 10.0f;
			weights[4] = 7.5f;
			weights[5] = 5.0f;
		} else if (mission.getState() == 7) {
			weights[0] = 15.0f;
			weights[1] = 12.5f;
			weights[2] = 10.0f;
			weights[3] = 10.0f;
			weights[4] = 10.0f;
			weights[5] = 7.5f;
		} else if (mission.getState() == 8) {
			weights[0] = 15.0f;
			weights[1] = 12.5f;
			weights[2] = 10.0f;
			weights[3] = 10.0f;
			weights[4] = 10.0f;
			weights[5] = 10.0f;
		} else {
			weights[0] = 15.0f;
			weights[1] = 12.5f;
			weights[2] = 10.0f;
			weights[3] = 10.0f;
			weights[4] = 10.0f;
			weights[5] = 10.0f;
		}

		rowIndex = 0;

		// Stage 1 or less starts at EASY, 2 at NORMAL, 3-4 at HARD, 5-6 at HARDER, higher at HELL;
		// mission type 1 adds one row and the cap below holds it at row 4, so stage 5 of a type 1
		// mission gives row 4.
		if (stageNumber <= 1) {
			rowIndex = LEVEL_EASY;
		} else if (stageNumber <= 2) {
			rowIndex = LEVEL_NORMAL;
		} else if (stageNumber <= 4) {
			rowIndex = LEVEL_HARD;
		} else if (stageNumber <= 6) {
			rowIndex = LEVEL_HARDER;
		} else {
			rowIndex = LEVEL_HELL;
		}

		if (missionType == 1) {
			rowIndex++;
		}

		if (rowIndex > spawnRates.length - 3) {
			rowIndex = spawnRates.length - 3;
		}

		this.spawnQueue.clear();
		this.bossCounter = 0;
		flagW = false;

		// Type 1 missions start at a random column in the window 0 to 3; others start at column 0,
		// the slowest rate of the row. The ±10% jitter that follows turns 1.5 s into 1.35 to 1.65
		// s.
		if (missionType == 1) {
			if (lastType == 17) {
				this.baseRate = MathUtils.random(0.0f, 0.25f);
			} else {
				this.baseRate = spawnRates[rowIndex][MathUtils.random(
						this.minRange, this.maxRange)];
			}
		} else {
			this.baseRate = spawnRates[rowIndex][0];
		}

		nextRate = baseRate + MathUtils.random(-baseRate * 0.1f,
				baseRate * 0.1f);
		this.spawnDistance = -1;
		spawnDone = false;
		// The margins keep rocket targets away from the screen edges; width and height are passed
		// as the rocket's launch size.
		edgeMarginX = 100.0f * RGame.SCALE_FACTOR;
		edgeMarginY = 50.0f * RGame.SCALE_FACTOR;
		effectWidth = 1200.0f * RGame.SCALE_FACTOR;
		effectHeight = 600.0f * RGame.SCALE_FACTOR;
		nextSpawnInterval = MathUtils.random(0.5f, 1.0f);
		spawnCount = 0;

		rollSpawnTable();

		completed = false;
		halted = false;
		enabled = true;

		// Type 1 missions may roll a special table at once; others start at -2 or -1, and since
		// rollSpawnTable's roll is 0 to 99, no special table appears until the counter climbs past
		// zero.
		if (missionType == 1) {
			specialCounter = MathUtils.random(0, stageNumber);
		} else {
			specialCounter = MathUtils.random(-2, -1);
		}

		nearSpawnEnabled = false;

		finished = false;
	}

	/**
	 * Entering PHASE_ATTACK records the hero's x as startX, or 0 when no hero has been set.
	 */
	public void setPhase(int phase) {
		this.phase = phase;

		if (this.phase == ZombieSpawner.PHASE_ATTACK) {
			if (cameraTarget != null) {
				startX = cameraTarget.getX();
			} else {
				startX = 0;
			}
		}
	}

	public void setHalted(boolean halted) {
		this.halted = halted;
	}

	public void setFlagR(boolean flagR) {
		this.flagR = flagR;
	}

	/**
	 * Paces spawn attempts with two clocks. Inside the 10-second cycle, each time accumulatorA
	 * passes nextRate one attempt is made and nextRate is redrawn within ±25% of baseRate;
	 * spawnCount counts only attempts that returned a zombie. When a cycle ends while enabled, a
	 * new baseRate is drawn from the current window and may be scaled by spawnChance.
	 */
	@Override
	public void onSpawn(float dt) {
		if (enabled) {
			this.accumulatorB += dt;
		}

		if (this.accumulatorB < 10f) {
			this.accumulatorA += dt;

			if (this.accumulatorA > this.nextRate) {
				this.accumulatorA = 0.0f;
				this.nextRate = this.baseRate
						+ MathUtils.random(-this.baseRate * 0.25f,
								this.baseRate * 0.25f);

				if (spawnRandom() != null) {
					spawnCount++;
				}
			}

		} else {
			if (enabled) {
				cycleCount++;
				this.accumulatorB = 0;
				this.accumulatorA = 0;

				// Every third cycle slides the window one column toward faster rates, stopping
				// once maxRange reaches the last column: cycles 3 and 6 move it to 1-4 and then
				// 2-5.
				if ((cycleCount % 3) == 0 && maxRange < spawnRates[0].length - 1) {
					minRange++;
					maxRange = minRange + 3;
				}

				baseRate = spawnRates[rowIndex][MathUtils.random(minRange,
						maxRange)];
				// Type 1 missions get only the fast burst, at spawnChance + 5 percent. Others
				// split the roll: with spawnChance 5, values 0-4 make spawns 2 to 4 times as
				// frequent, 5-9 make them 1.5 to 2 times slower but no slower than
				// spawnRates[0][0], and the rest keep the rate.
				int value = MathUtils.random(0, 99);

				if (missionType == 1) {
					if (value < (spawnChance + 5)) {
						this.baseRate *= MathUtils.random(0.25f, 0.5f);
					}
				} else {
					spawnChanceHigh = 5 + spawnChance;

					if (value < spawnChance) {
						this.baseRate *= MathUtils.random(0.25f, 0.5f);
					} else if (value < spawnChanceHigh) {
						this.baseRate *= MathUtils.random(1.5f, 2f);

						if (this.baseRate > spawnRates[0][0]) {
							this.baseRate = spawnRates[0][0];
						}
					}
				}

				nextRate = baseRate + MathUtils.random(-baseRate * 0.25f,
						baseRate * 0.25f);

				// In PHASE_HURT each six-cycle period adds 5 to spawnChance at its start (to at
				// most 20) and, at its midpoint, slides the window, moving to the next row or
				// pinning to the last four columns at the table's end, and lifts maxZombies toward
				// the session cap; zombieLevel rises on every even cycle.
				if (phase == ZombieSpawner.PHASE_HURT) {
					int modNumber = (cycleCount % 6);

					if (modNumber == 0) {
						if (spawnChance <= 15) {
							spawnChance += 5;
						}
					} else if (modNumber == 3) {
						minRange++;
						maxRange = minRange + 3;

						if (maxRange >= spawnRates[0].length) {
							if (rowIndex >= spawnRates.length - 1) {
								maxRange = spawnRates[0].length - 1;
								minRange = maxRange - 3;

							} else {
								rowIndex++;
								minRange = 0;
								maxRange = minRange + 3;
							}
						}

						if (maxZombies < GameSession.getZombieCap()) {
							maxZombies++;
						}
					}

					if ((modNumber % 2) == 0) {
						zombieLevel++;
					}
				}
			}
		}
	}

	public void setFlagQ(boolean flagQ) {
		this.flagQ = flagQ;
	}

	public boolean isFinished() {
		return finished;
	}

	public void setRetired(boolean retired) {
		this.retired = retired;
	}

	public boolean isCompleted() {
		return completed;
	}

	public int getZombieLevel() {
		return zombieLevel;
	}

	/**
	 * onUpdate calls this in PHASE_DIE; network mode -1 turns it off. Every 0.4 to 0.6 s, if any
	 * zombie is moving, one rocket is aimed: three times in four near a random moving zombie,
	 * offset up to 150 scaled units, otherwise anywhere on screen, and the target is then clamped
	 * into the on-screen band.
	 */
	@Override
	public void onElapsed(float dt) {
		if (NetworkConstants.mode == -1) {
			return;
		}

		this.spawnTimer += dt;

		if (this.spawnTimer > this.nextSpawnInterval) {
			this.spawnTimer = 0.0f;
			this.nextSpawnInterval = MathUtils.random(0.4f, 0.6f);

			Array<Zombie> movingZombie = ZombiePool.getInstance()
					.getMovingZombies();
			int controlType = movingZombie.size;

			if (controlType != 0) {
				RocketSprite p = ExplosivePool.getInstance().obtainTarget();
				p.setFlippedHorizontal(true);

				float cameraX = RGame.getContext().getCamera().getCenterX();

				float minY = BaseCharacter.TOP_Y + this.edgeMarginY;
				float maxY = BaseCharacter.BOTTOM_Y - this.edgeMarginY * 2;

				float minX = cameraX - RGame.CAMERA_HALF_WIDTH
						+ this.edgeMarginX;
				float maxX = cameraX + RGame.CAMERA_HALF_WIDTH
						- this.edgeMarginX;

				float x, y;

				// mostly aim near a random moving zombie, otherwise anywhere on screen
				if (MathUtils.random(0, 3) < 3) {
					if (controlType > 0) {
						Zombie zom = movingZombie.get(MathUtils.random(0,
								controlType - 1));
						x = zom.getX()
								+ MathUtils.random(-150, 150)
								* RGame.SCALE_FACTOR;
						y = zom.getY()
								+ MathUtils.random(-150, 150)
								* RGame.SCALE_FACTOR;
					} else {
						x = MathUtils.random(minX, maxX);
						y = MathUtils.random(minY, maxY);
					}
				} else {
					x = MathUtils.random(minX, maxX);
					y = MathUtils.random(minY, maxY);
				}

				if (x < minX) {
					x = minX;
				} else if (x > maxX) {
					x = maxX;
				}

				if (y < minY) {
					y = minY;
				} else if (y > maxY) {
					y = maxY;
				}

				// The rocket starts above and to the left of its target by one and two
				// BOTTOM_Y, so it flies in diagonally.
				float y0 = y - BaseCharacter.BOTTOM_Y;
				float x0 = x - BaseCharacter.BOTTOM_Y * 2;

				p.setPosition(x0, y0);
				// Damage is the session board's item 9 max damage; the same value goes into the
				// network message below.
				int groupId = GameSession.getInstance().getBoard()
						.getItem(9).getMaxDamage();
				p.launchDefault(groupId, 0, 0);
				p.launchAtAngle(x, y, effectWidth, effectHeight);
				p.setZIndex((int) y);

				// In network mode 1 the launch values are also sent through MessageHub as message
				// 22.
				if (NetworkConstants.mode == 1) {
					IntFloatsMessage im = (IntFloatsMessage) MessageHub
							.getInstance().getMessage((byte) 22);

					im.setValues(groupId, 0, x0, y0, x, y, effectWidth,
							effectHeight, 0);

					MessageHub.getInstance().sendMessage(im);
				}
			}
		}
	}

	public int getStageNumber() {
		return stageNumber;
	}

	/**
	 * Re-enables spawning and clears finished and completed; accumulatorA starts at minus the
	 * argument, so the first attempt waits that many seconds longer. resumeDefault passes 1.
	 */
	public void resume(float playerSpeed) {
		enabled = true;
		this.accumulatorA = -playerSpeed;
		finished = false;
		completed = false;
	}

	public int getMissionType() {
		return this.missionType;
	}

	public void setSpawnDistance(float distance) {
		this.spawnDistance = distance;
	}

	public void resumeDefault() {
		resume(1f);
	}

	/**
	 * A negative distance sets the hero value to Float.MAX_VALUE; otherwise it is camera x plus
	 * three quarters of the distance, so 400 gives cameraX + 300.
	 */
	public void advance(float playerSpeed) {
		setSpawnDistance(playerSpeed);

		if (playerSpeed < 0) {
			stage.setHeroValue(Float.MAX_VALUE);
		} else {
			stage.setHeroValue(stage.getCameraX() + 0.75f * playerSpeed);
		}
	}

	/**
	 * Freezes accumulatorB and makes spawnZombie return null; the finished cleanup and onElapsed
	 * rockets do not check it.
	 */
	public void pause() {
		this.enabled = false;
	}

	public int getSpawnType() {
		return this.spawnType;
	}

	public int getPhase() {
		return this.phase;
	}

	public float getMaxProgress() {
		return this.maxProgress;
	}

	public float getProgress2() {
		return this.progress;
	}

	public void setProgress(float progress) {
		this.progress = progress;
	}

	public boolean isRetired() {
		return this.retired;
	}

	/**
	 * The finished branch runs before, and apart from, the phase switch; it reuses spawnTimer,
	 * fires at five times the item-9 damage, and ends by setting completed so isCompleted reports
	 * the end.
	 */
	@Override
	public void onUpdate(float dt) {
		// once finished, keep bombing the remaining zombies until none are left
		if (finished) {
			if (ZombiePool.getInstance().getLiveZombies().size == 0) {
				completed = true;
				finished = false;
			} else {
				this.spawnTimer += dt;

				if (this.spawnTimer > 1.0f) {
					this.spawnTimer = 0.0f;

					Array<Zombie> movingZombie = ZombiePool.getInstance()
							.getMovingZombies();
					int count = movingZombie.size;

					if (count > 0) {
						RocketSprite rocket = ExplosivePool.getInstance()
								.obtainTarget();
						rocket.setFlippedHorizontal(true);

						float cameraX = RGame.getContext().getCamera()
								.getCenterX();

						float minY = BaseCharacter.TOP_Y + this.edgeMarginY;
						float maxY = BaseCharacter.BOTTOM_Y - this.edgeMarginY
								* 2;

						float minX = cameraX - RGame.CAMERA_HALF_WIDTH
								+ this.edgeMarginX;
						float maxX = cameraX + RGame.CAMERA_HALF_WIDTH
								- this.edgeMarginX;

						Zombie zom = movingZombie.get(MathUtils.random(0,
								count - 1));
						float x = zom.getX() + MathUtils.random(-150, 150)
								* RGame.SCALE_FACTOR;
						float y = zom.getY() + MathUtils.random(-150, 150)
								* RGame.SCALE_FACTOR;

						if (x < minX) {
							x = minX;
						} else if (x > maxX) {
							x = maxX;
						}

						if (y < minY) {
							y = minY;
						} else if (y > maxY) {
							y = maxY;
						}

						float y0 = y - BaseCharacter.BOTTOM_Y;
						rocket.setPosition(x - BaseCharacter.BOTTOM_Y * 2, y0);
						rocket.configure(GameSession.getInstance().getBoard()
								.getItem(9).getMaxDamage() * 5,
								RGame.CAMERA_WIDTH, 0, 0);
						rocket.launchAtAngle(x, y, effectWidth, effectHeight);
						rocket.setZIndex((int) y);
					}
				}
			}
		}

		switch (phase) {
		case PHASE_IDLE:
			onProgress(dt);
			break;
		case PHASE_WALK:
			// The start hook runs once (MissionDefense places its helicopter and barriers there);
			// the spawner then waits in PHASE_RUN until the intro ends and sets PHASE_ATTACK.
			onStart(dt);
			setPhase(PHASE_RUN);
			break;
		case PHASE_ATTACK: {
			if (GameConfig.isTimerEnabled()) {
				elapsedTime += dt;

				// report the elapsed time about once per second
				if (elapsedTime - lastReportTime >= 1.0f) {
					lastReportTime = elapsedTime;

					if (callback != null) {
						callback.setCameraX(elapsedTime);
					}
				}
			}

			// With status 3, finish(true) is called unless the session is endless, the phase
			// becomes PHASE_HURT and onSpawn is skipped this frame. Statuses 1 and 2 each move to
			// the next row with the window reset to 0-3, add 5 to spawnChance and hold off the
			// next spawn for 2 to 3 s; 2 also raises maxZombies toward the session cap. Other
			// values change nothing.
			int status = getProgress();

			if (status == 3) {
				if (!GameSession.getInstance().isEndlessMode()) {
					finish(true);
				}

				setPhase(PHASE_HURT);
				spawnChance += 5;

				// Here the row still rises but the window steps one column back toward slower
				// rates instead of resetting; cycleCount restarts so the PHASE_HURT schedule in
				// onSpawn counts from zero.
				if (rowIndex < spawnRates.length - 1) {
					rowIndex++;

					if (minRange != 0) {
						minRange--;
						maxRange = minRange + 3;
					}
				}

				cycleCount = 0;
				break;
			}

			if (status == 1) {
				if (rowIndex < spawnRates.length - 1) {
					rowIndex++;
					minRange = 0;
					maxRange = minRange + 3;
				}

				spawnChance += 5;
				nextRate = MathUtils.random(2.0f, 3.0f);
			} else if (status == 2) {
				if (maxZombies < GameSession.getZombieCap()) {
					maxZombies++;
				}

				if (rowIndex < spawnRates.length - 1) {
					rowIndex++;
					minRange = 0;
					maxRange = minRange + 3;
				}

				spawnChance += 5;
				nextRate = MathUtils.random(2.0f, 3.0f);
			}

			onSpawn(dt);
			break;
		}
		case PHASE_HURT:
			onFinish(dt);

			if (GameConfig.isTimerEnabled()) {
				elapsedTime += dt;
			}
			break;
		case PHASE_DIE:
			onElapsed(dt);

			if (GameConfig.isTimerEnabled()) {
				elapsedTime += dt;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Caps the time share at 100, then in PHASE_HURT adds 5 per cycle, so the result can exceed
	 * 100; progress 30 of 60 gives 50. A zero maxProgress gives 100 for positive progress and 0
	 * for zero progress, since float division yields infinity or NaN and the int cast maps these
	 * to Integer.MAX_VALUE and 0.
	 */
	public int getProgressPercent() {
		int percent = (int) (100f * this.progress / this.maxProgress);

		percent = percent > 100 ? 100 : percent;

		if (this.phase == ZombieSpawner.PHASE_HURT) {
			return percent + this.cycleCount * 5;
		} else {
			return percent;
		}
	}

	public GameScene getStage() {
		return this.stage;
	}

	public Backup getOwner() {
		return this.owner;
	}

	@Override
	public void reset() {
	}

	public int getMaxZombies() {
		return this.maxZombies;
	}

	/**
	 * True when zombies of this mission may also spawn behind the hero.
	 */
	public boolean isNearSpawnEnabled() {
		return nearSpawnEnabled;
	}

	/**
	 * True only with a mission set and a mission type from 100 to 104.
	 */
	public boolean isSpecialZombie() {
		boolean result = false;

		if (mission != null) {
			int c = missionType;

			if (c == 103 || c == 101 || c == 100 || c == 102 || c == 104) {
				result = true;
			}
		}

		return result;
	}

	public void onEnd() {
	}

	/**
	 * Builds the next table from the mission's counters. The row follows waveCount but stops at
	 * the last counter, and one of up to three rows ending there is picked: waveCount 4 with 3
	 * counters gives row 2 and a pick from 0 to 2. Entries past the counter's length keep their
	 * earlier values.
	 */
	public void rollSpawnTable() {
		int counterCount = mission.getCounterCount();
		int row = this.waveCount > counterCount - 1 ? counterCount - 1
				: this.waveCount;

		int start = (row - 2) < 0 ? 0 : row - 2;

		int pick = MathUtils.random(start, row);

		int[] counter = mission.getCounter(pick);

		for (int i = 0, n = zombieTable.length; i < n; i++) {
			if (i < counter.length) {
				zombieTable[i] = counter[i];
			}
		}

		// Type 3 missions drop type 6 and bike racing drops types 6 and 7 before the special check
		// sees them.
		if (missionType == 3) {
			zombieTable[6] = 0;
		} else if (Mission.isBikeRacing(missionType)) {
			zombieTable[6] = 0;
			zombieTable[7] = 0;
		}

		int range = 10;

		if (missionType == 1) {
			range = 5;
		}

		// occasionally replace the whole table with a single special type
		if (zombieTable[7] >= range || zombieTable[6] >= range
				|| zombieTable[5] >= range || zombieTable[4] >= range) {

			// The roll succeeds under specialCounter, doubled for type 1. The kind is the first of
			// 7, 6, 5, 4 weighing above 10 that is not lastType, and it alone gets 50 to 100 in
			// steps of 10; a success rerolls the counter even when no kind qualified.
			int item = MathUtils.random(0, 99);
			int specialCount = this.specialCounter;

			if (missionType == 1) {
				specialCount = specialCount * 2;
			}

			if (item < specialCount) {
				int kind = -1;

				if (zombieTable[7] > 10 && this.lastType != 7) {
					kind = 7;
				} else if (zombieTable[6] > 10 && this.lastType != 6) {
					kind = 6;
				} else if (zombieTable[5] > 10 && this.lastType != 5) {
					kind = 5;
				} else if (zombieTable[4] > 10 && this.lastType != 4) {
					kind = 4;
				}

				if (kind >= 0) {
					for (int i = 0, n = zombieTable.length; i < n; i++) {
						zombieTable[i] = 0;
					}

					zombieTable[kind] = MathUtils.random(5, 10) * 10;
				}

				if (missionType == 1) {
					this.specialCounter = MathUtils.random(0, this.stageNumber);
				} else {
					this.specialCounter = MathUtils.random(-2, -1);
				}
			}
		}

		// Each weight adds its value rounded half up to tens: 100 adds 10, 25 adds 3, 4 adds 0.
		int budget = 0;

		for (int i = 0, n = zombieTable.length; i < n; i++) {
			this.zombieTableCopy[i] = zombieTable[i];
			budget += (zombieTable[i] + 5) / 10;
		}

		this.spawnBudget = budget;

		// The counter climbs by one per table up to stageNumber, so a special table gets likelier
		// with each wave.
		if (specialCounter < this.stageNumber) {
			specialCounter++;
		}
	}

	/**
	 * -1 tells spawnZombie to choose the type from the table.
	 */
	protected Zombie spawnRandom() {
		return spawnZombie(-1);
	}

	/**
	 * Returns null when network mode is -1, when disabled, or when the cap holds and no flying
	 * spawn is due. Each enabled call consumes one budget unit, including calls that return null.
	 */
	private Zombie spawnZombie(int groupId) {
		if (NetworkConstants.mode == -1) {
			return null;
		}

		if (enabled) {
			ZombiePool pool = ZombiePool.getInstance();

			int numOfZombies = pool.countActiveZombies();
			DebugLog.logInfo("MissionHandler::spawnZombie() - mZombieSpawnEnable = ",
					enabled, " - numOfZombies = ", numOfZombies);
			// With pooled walkers and halted set the cap drops to maxZombies / 2 + 1, e.g. 9
			// becomes 5.
			boolean delayOnly = numOfZombies >= maxZombies;
			boolean fly = false;

			if (pool.getPooledWalkers().size > 0 && halted) {
				delayOnly = numOfZombies >= maxZombies / 2 + 1;
			} else if (nearSpawnEnabled) {
				SparseArray<Zombie> zombies = ZombiePool.getInstance()
						.getZombies();
				int flyCount = 0;
				int onGroundCount = 0;

				Hero player = EntityFactory.getInstance().getHero();

				if (player != null && !player.shouldFlee()) {
					for (int i = 0; i < zombies.size(); i++) {
						Zombie zombie = zombies.valueAt(i);

						if (!zombie.isDead() && zombie.isFlying()) {
							if (zombie.getX() < player.getX()) {
								flyCount++;
							}
						}

						if (!zombie.isFlying()) {
							onGroundCount++;
						}

						delayOnly = onGroundCount >= maxZombies;
					}

					int flyThresh = (int) (maxZombies / 3);

					if (Mission.isBikeRacing(missionType)) {
						flyThresh = maxZombies / 2;
					}

					flyThresh = flyThresh < 2 ? 2 : flyThresh;
					fly = flyCount < flyThresh;
				}
			}

			int total = 0;

			// Until spawnCount passes 3 only types weighing more than 10 count; after that every
			// remaining weight does.
			for (int i = 0, n = zombieTableCopy.length; i < n; i++) {
				if (spawnCount > 3 || this.zombieTableCopy[i] > 10) {
					total += this.zombieTableCopy[i];
				}
			}

			// weighted pick of a zombie type from the remaining table
			if (groupId < 0 && !delayOnly && total != 0) {
				// Walks the cumulative weights to the type containing item and takes 10 from it,
				// flooring at 0. Example: weights 30 and 20 give total 50; item 35 lands in type
				// 1, whose 20 drops to 10.
				int item = MathUtils.random(0, total - 1);

				total = 0;

				for (int i = 0, n = zombieTableCopy.length; i < n; i++) {
					if (spawnCount > 3 || this.zombieTableCopy[i] > 10) {
						total += this.zombieTableCopy[i];

						if (item < total) {
							this.zombieTableCopy[i] -= 10;

							if (zombieTableCopy[i] < 0) {
								this.zombieTableCopy[i] = 0;
								groupId = i;
								break;
							}

							groupId = i;
							break;
						}
					}
				}
			}

			// Delayed calls also move the budget toward the next wave.
			this.spawnBudget--;

			if (this.spawnBudget <= 0) {
				this.waveCount++;

				rollSpawnTable();
			}

			// A due flying spawn goes ahead even at the cap; otherwise the cap returns null here.
			if (delayOnly || fly) {
				if (!fly) {
					return null;
				}
			}

			// For base types 0 to 5 the weight is a percent chance of variant 100 plus the type:
			// weight 7.5 against a whole-number roll of 0 to 99 succeeds on 0 to 7, 8 percent.
			// Plain types 0 and 1 get a further 4 or 7 percent chance of 201 or 200 inside the
			// event or promo window.
			int transType = spawnMap.get(groupId);
			float sample;

			switch (transType) {
			case 0:
				sample = MathUtils.random(0, 99);

				if (weights[transType] > sample) {
					transType = 100;
				} else {
					if (GameSession.isInEventWindow()
							&& 4 > MathUtils.random(99)) {
						transType = 201;
					}
				}

				break;

			case 1:
				sample = MathUtils.random(0, 99);

				if (weights[transType] > sample) {
					transType = 101;
				} else {
					if (GameSession.isInPromoWindow()
							&& 7 > MathUtils.random(99)) {
						transType = 200;
					}
				}

				break;

			case 2:
				sample = MathUtils.random(0, 99);

				if (weights[transType] > sample) {
					transType = 102;
				}

				break;

			case 3:
				sample = MathUtils.random(0, 99);

				if (weights[transType] > sample) {
					transType = 103;
				}

				break;

			case 4:
				sample = MathUtils.random(0, 99);

				if (weights[transType] > sample) {
					transType = 104;
				}

				break;

			case 5:
				sample = MathUtils.random(0, 99);

				if (weights[transType] > sample) {
					transType = 105;
				}

				break;

			default:
				break;
			}

			// Flying spawns use the positioned spawn with -1 and then start flying; bike racing
			// uses it with 1; all others use the plain spawn.
			if (fly) {
				Zombie zombie = pool.spawnRandomZombieAt(transType,
						zombieLevel, stageNumber, missionType, -1);
				zombie.startFlying();

				return zombie;
			} else if (Mission.isBikeRacing(missionType)) {
				return pool.spawnRandomZombieAt(transType, zombieLevel,
						stageNumber, missionType, 1);
			}

			return pool.spawnRandomZombie(transType, zombieLevel, stageNumber,
					missionType);
		}

		return null;
	}

	public Mission getMission() {
		return this.mission;
	}

	public int getIndex() {
		return index;
	}

	public boolean isSpawnDone() {
		return spawnDone;
	}
}
