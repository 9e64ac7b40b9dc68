/*
 * Animates one slot reel as a strip of symbols scrolled by a single float position, which
 * decreases while the reel spins. startSpin arms a spin. Each update call then runs a fixed 1/60 s
 * step: it waits out the start delay, ramps speed up to SPIN_LIMIT, holds that speed for the brake
 * time, picks a target at least two loops ahead, then ramps speed down to zero and reports the
 * stop once. drawReel turns position into a symbol index and a sub-symbol offset for five rows.
 * initConstants must run first, because with SPIN_SPEED still 0 a spin ends on its first step.
 */
package com.zensarel.game.zombieage3.slot;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;

import org.andengine.engine.camera.Camera;
import org.andengine.opengl.util.GLState;

public class Reel
{
	private static float SPIN_SPEED, SPIN_LIMIT; // pixel
	private int[] symbols;
	private float position;
	private int direction;
	private float spinDistance;
	private int currentIndex;
	private int symbolCount;
	private boolean spinning;
	private int stopIndex;
	private float distanceToStop, restPosition, targetPosition;
	private float stopTimer;
	private float startDelay, brakeStart, brakeTime;
	/**
	 * symbolHeight is static, so every Reel shares the height passed to the most recent
	 * constructor.
	 */
	private static float symbolHeight;

	public Reel(float pSymbolHeight)
	{
		symbolHeight = pSymbolHeight;
	}

	private float getPositionOf(int pSymbol)
	{
		for (int i = symbols.length - 1; i >= 0; i--)
		{
			if (pSymbol == symbols[i])
			{
				// Searches from the end for the symbol value and maps its slot to a rest offset.
				// Example with five symbols 0..4: symbol 1 at slot 1 gives ((5-1)%5+1)%5 = 0, so
				// position 0. Symbol 0 gives -1 height and symbol 4 gives -2 heights. An absent
				// symbol rests at 0.
				return -(((symbols.length - i) % symbolCount + 1) % symbolCount)
						* symbolHeight;
			}
		}

		return 0;
	}

	public static void initConstants()
	{
		float distance = ((RGame.SCALE_FACTOR * 1450) * 1.25f);
		SPIN_SPEED = distance;
		SPIN_LIMIT = RGame.SCALE_FACTOR * 1600;
	}

	public void startSpin(int pStopIndex, float pDelayTime, float pBrakeTime)
	{
		if (!isStopped())
		{
			// reel is spinning, you can't spin it again.
			return;
		}
		
		startDelay = pDelayTime;
		brakeTime = pBrakeTime;
		stopIndex = pStopIndex;
		spinDistance = 0;
		spinning = true;
		direction = 1;
		distanceToStop = -1;
		stopTimer = Float.MAX_VALUE;
		restPosition = getPositionOf(currentIndex);
		position = restPosition;
		brakeStart = -1;
	}

	public void drawReel(SlotView view, GLState pGLState, Camera pCamera)
	{
		// Java's % keeps the sign, so a negative position gives a negative index and offset, and
		// the drawIndex wrap below corrects the index. Example: height 100 and position -250 give
		// index -2 and offset -50, and the first row draws symbol 2.
		float actualPos = position % (symbolCount * symbolHeight);
		int index = (int) (actualPos / symbolHeight);
		float offset = actualPos % symbolHeight;
		pGLState.translateModelViewGLMatrixf(0, -offset - symbolHeight * 1.5f,
				0);
		for (int i = 0; i < 5; ++i)
		{
			int drawIndex = (index + i - 1) % symbolCount;
			if (drawIndex < 0)
			{
				drawIndex += symbolCount;
			}
			view.drawSymbol(symbols[drawIndex], pGLState, pCamera);
			pGLState.translateModelViewGLMatrixf(0, symbolHeight, 0);
		}
		int offInt = 5;
		// Undoes this method's net shift (-offset-1.5h, then five steps of h), so the caller's
		// matrix is unchanged for the next reel.
		pGLState.translateModelViewGLMatrixf(0, -symbolHeight * offInt + offset
				+ symbolHeight * 1.5f, 0);
	}

	public void setSymbols(int... pSymbols)
	{
		symbolCount = pSymbols.length;
		symbols = new int[symbolCount];
		for (int i = 0; i < symbolCount; ++i)
		{
			symbols[i] = pSymbols[i];
		}

		this.currentIndex = 1;
		restPosition = getPositionOf(currentIndex);
		position = restPosition;
	}

	public boolean update(float pSecondsElapsed)
	{
		boolean stateChanged = false;
		if (spinning)
		{
			if (startDelay > 0)
			{
				// Counts a fixed frame time rather than pSecondsElapsed, so reel timing follows
				// the call rate.
				startDelay -= 1 / 60f;
				return false;
			}

			// spinDistance serves as speed. It grows by SPIN_SPEED/60 each step while direction is
			// 1 and shrinks once the brake turns direction to -1.
			spinDistance += direction * SPIN_SPEED * (1 / 60f);
			if (spinDistance >= SPIN_LIMIT)
			{
				if (brakeStart < 0)
				{
					// brakeStart is the first speed at or above the cap. With SCALE_FACTOR 1 the
					// step is about 30.2, so the cap is passed after 53 steps at about 1601, less
					// than one step above 1600. The first decreasing step therefore drops below
					// the cap, and this block stops firing.
					brakeStart = spinDistance;
				}

				spinDistance = brakeStart;

				if (distanceToStop < 0)
				{
					// Taken once, at the first capped step, and it also starts the brake
					// countdown.
					distanceToStop = Math.abs(position - restPosition);
					stopTimer = brakeTime;
				}
			}

			if (spinDistance <= 0)
			{
				spinDistance = 0;
				spinning = false;
				// Returns true on this one step only, and SlotView counts these returns.
				currentIndex = stopIndex;
				stateChanged = true;
			} else
			{
				position -= spinDistance * (1 / 60f);

				if (stopTimer <= brakeTime && stopTimer > 0)
				{
					stopTimer -= 1 / 60f;
					if (stopTimer <= 0)
					{
						final float distanceBeforeStop = symbolHeight
								* symbolCount;

						// Counts the loops already run, plus the loops inside distanceToStop, plus
						// two, so the target lies far enough below the current position that the
						// reel keeps spinning to reach it.
						int completedLoop = (int) (Math.abs(position)
								/ distanceBeforeStop)
								+ (int) (distanceToStop
										/ distanceBeforeStop) + 2;
						targetPosition = 0
								+ getPositionOf(stopIndex)
								- distanceBeforeStop
								* (completedLoop + 0) + distanceToStop;
					}
				}

				if (stopTimer <= 0 && position <= targetPosition)
				{
					// Snaps to the target and reverses the acceleration. stopTimer goes back to
					// MAX_VALUE so that neither the countdown nor this snap runs again.
					position = targetPosition;
					spinDistance = brakeStart;
					direction = -1;
					stopTimer = Float.MAX_VALUE;
				}
			}
		}

		return stateChanged;
	}

	public boolean isStopped()
	{
		return !spinning;
	}

	public void stopReel()
	{
		// Ends a spin at once without update ever returning true, and leaves position where it is.
		spinning = false;
	}

	public void randomizeStop()
	{
		currentIndex = MathUtils.random(symbolCount - 1);
		restPosition = getPositionOf(currentIndex);
		position = restPosition;
	}
}
