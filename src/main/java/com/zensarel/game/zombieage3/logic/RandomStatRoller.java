/*
 * Rolls a random float stat for a gun from a distance-based chance, returning -1 for gun types 9
 * through 17. The distance band sets a percent chance, which chanceBonus scales as a percent and
 * which is capped at 75. One 0..99 roll then picks one of three base ranges, and the chosen value
 * gets a final jitter of ±50%.
 */
package com.zensarel.game.zombieage3.logic;

import com.badlogic.gdx.math.MathUtils;

public class RandomStatRoller {

	public static final float rollRandomStat(int gunType, int distance, int cutoff, int chanceBonus) {

		/** Types 9 to 17 get no random stat */
		if (gunType == 9 || gunType == 10 || gunType == 11 || gunType == 12 || gunType == 13 || gunType == 14
				|| gunType == 15 || gunType == 16 || gunType == 17) {
			// -1 lies outside every rolled result, which is at least 1.
			return -1f;
		}

		float result = 0f;
		// A chanceBonus of 0 drives the target to 0, so every roll then lands in the 12–18 range.
		final int roll = MathUtils.random(0, 99);

		/** Base distance chance, kept for distances 20 to 39 */
		int targetDistance = 15;

		if (distance < 20) {
			targetDistance = 5;
		} else if (distance >= 40) {
			if (distance < 80) {
				targetDistance = 25;
			} else if (distance < 140) {
				targetDistance = 35;
			} else if (distance < 220) {
				targetDistance = 45;
			} else if (distance < 320) {
				targetDistance = 55;
			} else if (distance < 440) {
				targetDistance = 65;
			} else {
				targetDistance = 75;
			}
		}

		/** Apply bonus */
		targetDistance = targetDistance * chanceBonus / 100;

		/** Prevent max distance chance > 75% */
		if (targetDistance > 75) {
			// With the cap, bonus 200 at distance 500 gives 150, capped to 75, and a max of 100.
			// Every roll is then below 100, so the 12–18 range never comes up.
			targetDistance = 75;
		}

		// The second band is one third as wide as the first. Distance 100 with bonus 100 gives
		// target 35 and max 46, so rolls 0–34 pick 6–9, rolls 35–45 pick 2–3, and rolls 46–99 pick
		// 12–18.
		final int maxDistance = targetDistance * 4 / 3;
		float rollValue = 0f;
		if (roll < targetDistance) {
			rollValue = MathUtils.random(6f, 9f);

		} else if (roll < maxDistance) {
			rollValue = MathUtils.random(2f, 3f);

		} else {
			rollValue = MathUtils.random(12f, 18f);
		}

		// Jitter of up to half the base value either way keeps the result between 0.5× and 1.5× of
		// it; a base of 8 ends in 4..12.
		final float offset = rollValue * 0.5f;
		result = rollValue + MathUtils.random(-offset, offset);

		return result;
	}
}
