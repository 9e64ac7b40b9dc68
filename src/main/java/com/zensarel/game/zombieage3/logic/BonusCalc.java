/*
 * Returns round(base × 0.02p / (1 + 0.02p)) for upgrade percent p, or 0 unless both inputs are
 * positive; base 100 with p 50 gives 50.
 */
package com.zensarel.game.zombieage3.logic;

public class BonusCalc {
	public static int calcBonus(int base, int upgradePercent) {
		int bonus = 0;
		if (upgradePercent > 0 && base > 0) {
			bonus = Math.round(base * (upgradePercent * 0.02f) / (1.0f + upgradePercent * 0.02f));
		}
		return bonus;
	}
}
