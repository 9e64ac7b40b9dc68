/*
 * Returns a stepped per-level cost whose bands mostly span two levels; level 9 falls in the 9–10
 * band and costs 45.
 */
package com.zensarel.game.zombieage3.logic;

public class LevelCostTable {

	public static final int getLevelCost(int level) {
		// Levels 2 and below, including 0 and negative values, keep this base cost.
		int cost = 10;
		if (level > 2) {
			if (level <= 4) {
				cost = 15;
			} else if (level <= 6) {
				cost = 20;
			} else if (level <= 8) {
				cost = 30;
			} else if (level <= 10) {
				cost = 45;
			} else if (level <= 12) {
				cost = 60;
			} else if (level <= 14) {
				cost = 75;
			} else if (level <= 16) {
				cost = 105;
			} else if (level <= 18) {
				cost = 120;
			} else if (level <= 20) {
				cost = 150;
			} else if (level <= 22) {
				cost = 180;
			} else if (level <= 24) {
				cost = 240;
			} else if (level <= 26) {
				cost = 270;
			} else if (level <= 28) {
				cost = 300;
			} else if (level <= 30) {
				cost = 360;
			} else if (level <= 32) {
				cost = 420;
			} else if (level <= 34) {
				cost = 480;
			} else if (level <= 36) {
				cost = 540;
			} else if (level <= 38) {
				cost = 600;
			} else if (level <= 40) {
				cost = 660;
			} else if (level <= 42) {
				cost = 720;
			} else if (level <= 44) {
				cost = 780;
			} else if (level <= 46) {
				cost = 840;
			} else if (level <= 48) {
				cost = 960;
			} else if (level <= 50) {
				cost = 1020;
			} else if (level <= 52) {
				cost = 1080;
			} else if (level <= 54) {
				cost = 1200;
			} else if (level <= 56) {
				cost = 1260;
			} else if (level <= 58) {
				cost = 1380;
			} else if (level <= 60) {
				// Levels 59 and 60 and every level above them cost the same, so the table plateaus
				// at 1440.
				cost = 1440;
			} else {
				cost = 1440;
			}
		}
		return cost;
	}
}
