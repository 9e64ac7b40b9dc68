/*
 * Fills the four upgrade rows for a bike. updateStats shows each current value in its counter,
 * runs each bar from the level-0 value toward the next level's value, and labels the gap to that
 * next value. updatePreview instead sets or animates each bar to the value at one chosen level and
 * hides the gap labels. Both start with loadBike, which puts the bike on the icon and keeps an
 * upgrade timer only while it has time left.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.zombieage3.gameplay.Bike;
import com.zensarel.game.zombieage3.logic.RewardCalculator;
import com.zensarel.game.zombieage3.utils.RES;

public class BikeUpgradePanel extends UpgradePanel {
	/**
	 * These indices follow the addRow order in initRows: row 0 armor, row 1 the speed title, row 2
	 * control, row 3 the accel title.
	 */
	private static final int STAT_ARMOR = 0;
	private static final int STAT_CONTROL = 2;
	private static final int STAT_ACCEL = 1;
	private static final int STAT_SPEED = 3;

	/**
	 * Each stat has its own constants for calcAverageLevel, scaled by 100. A row converts both of
	 * its bounds with the same method, so its bar positions are comparable.
	 */
	public static float armorForLevel(int totalValue) {
		return 100 * RewardCalculator.calcAverageLevel(totalValue, 1000, 400,
				60, 10);
	}

	public static float ctrlForLevel(int totalValue) {
		return 100 * RewardCalculator.calcAverageLevel(totalValue, 80, 20, 60,
				1);
	}

	private void loadBike(Bike bike) {
		icon.setRider(bike);
		// The icon is reset to inactive first, so an earlier bike's timer state does not carry
		// over. A timer with time left reactivates it; an expired one is dropped so update and
		// isUpgrading see no upgrade running.
		icon.setActive(false);
		timer = bike.getBonusItem();
		if (timer != null) {
			if (timer.getRemaining() > 0) {
				icon.setActive(true);
				icon.setSubtitle(RES.weapon_upgrade_ready_in);
			} else {
				timer = null;
			}
		}
	}

	public static float accelForLevel(int totalValue) {
		return 100 * RewardCalculator.calcAverageLevel(totalValue, 130, 70, 60,
				1);
	}

	public static float speedForLevel(int totalValue) {
		return 100 * RewardCalculator.calcAverageLevel(totalValue, 95, 35, 60,
				1);
	}

	@Override
	void initRows() {
		addRow(RES.bike_armor);
		addRow(RES.skill_speed_name);
		addRow(RES.bike_ctrl);
		addRow(RES.bike_accel);
		// This runs from the UpgradePanel constructor after that constructor sets mode 1, so the
		// bike panel ends in mode 2.
		icon.setMode(2);
	}

	public void updateStats(Bike bike) {
		loadBike(bike);

		int nextStat = bike.getLevel() + 1;
		int currArmor = bike.getCurrentHp();
		int minArmorI = bike.getLevelValue(0);
		int maxArmorI = bike.getLevelValue(nextStat);
		float minArmor = armorForLevel(minArmorI);
		float maxArmor = armorForLevel(maxArmorI);

		// Both positions are reset to the level-0 value before updateProgress, so each call starts
		// from the same place whatever was shown before.
		getRow(STAT_ARMOR).setPositions(minArmor, minArmor);
		getRow(STAT_ARMOR).updateProgress(minArmor, maxArmor, false);

		// Control is divided by twice SCALE_FACTOR and truncated, so with a factor of 1.5 a raw 9
		// becomes 3. Acceleration below uses five times SCALE_FACTOR the same way. Current,
		// minimum and next values share each divisor so they stay comparable.
		int currCtrl = (int) (bike.getCurrentCtrl() / (2 * RGame.SCALE_FACTOR));
		int minCtrlI = (int) (bike.getCtrlAt(0) / (2f * RGame.SCALE_FACTOR));
		int maxCtrlI = (int) (bike.getCtrlAt(nextStat) / (2f * RGame.SCALE_FACTOR));
		float minCtrl = ctrlForLevel(minCtrlI);
		float maxCtrl = ctrlForLevel(maxCtrlI);

		getRow(STAT_CONTROL).setPositions(minCtrl, minCtrl);
		getRow(STAT_CONTROL).updateProgress(minCtrl, maxCtrl, false);

		int currSpeed = bike.getCurrentSpeed();
		int minSpeedI = bike.getSpeedAt(0);
		int maxSpeedI = bike.getSpeedAt(nextStat);

		float minSpeed = accelForLevel(minSpeedI);

		float maxSpeed = accelForLevel(maxSpeedI);

		getRow(STAT_ACCEL).setPositions(minSpeed, minSpeed);
		getRow(STAT_ACCEL).updateProgress(minSpeed, maxSpeed, false);

		int currAccel = (int) (bike.getCurrentAccel() / (5 * RGame.SCALE_FACTOR));
		int minAccelI = (int) (bike.getAccelAt(0) / (5f * RGame.SCALE_FACTOR));
		int maxAccelI = (int) (bike.getAccelAt(nextStat) / (5f * RGame.SCALE_FACTOR));
		float minAccel = speedForLevel(minAccelI);
		float maxAccel = speedForLevel(maxAccelI);

		getRow(STAT_SPEED).setPositions(minAccel, minAccel);
		getRow(STAT_SPEED).updateProgress(minAccel, maxAccel, false);

		final int fCurrArmor = currArmor;
		updateCounter(STAT_ARMOR, fCurrArmor);
		updateCounter(STAT_ACCEL, currSpeed);
		updateCounter(STAT_SPEED, currAccel);
		updateCounter(STAT_CONTROL, currCtrl);

		// Each gap is the next-level value minus the current one. For example, 400 armor now and
		// 450 next shows +50; equal values hide the label.
		updateMaxLabel(STAT_ARMOR, maxArmorI - fCurrArmor);
		updateMaxLabel(STAT_CONTROL, maxCtrlI - currCtrl);
		updateMaxLabel(STAT_ACCEL, maxSpeedI - currSpeed);
		updateMaxLabel(STAT_SPEED, maxAccelI - currAccel);
	}

	public void updatePreview(Bike bike, boolean animate) {
		loadBike(bike);

		// While a bonus is active, the countdown's total is used as the level; otherwise the
		// bike's own level is used.
		int stat = bike.getBonusPercent() != 0 ? bike.getCountdown()
				.getTotal() : bike.getLevel();

		int armorI = bike.getLevelValue(stat);
		int ctrlI = (int) (bike.getCtrlAt(stat) / (2f * RGame.SCALE_FACTOR));
		int speedI = bike.getSpeedAt(stat);
		int accelI = (int) (bike.getAccelAt(stat) / (5f * RGame.SCALE_FACTOR));
		DebugLog.logInfo("BikeInfoDisplay::setInfo() - accelValue = ",
				bike.getCtrlAt(stat));

		int minArmorI = bike.getLevelValue(0);
		int minCtrlI = (int) (bike.getCtrlAt(0) / (2f * RGame.SCALE_FACTOR));
		int minSpeedI = (int) (bike.getAccelAt(0) / (5f * RGame.SCALE_FACTOR));
		int minAccelI = bike.getSpeedAt(0);
		DebugLog.logInfo("BikeInfoDisplay::setInfo() - accelValue1 = ",
				bike.getCtrlAt(0));

		// enabled makes updateRow use counter format mode 0; a disabled panel uses mode 1.
		boolean useFastModel = enabled;

		updateRow(STAT_ARMOR, armorForLevel(minArmorI), armorForLevel(armorI),
				armorI, animate, useFastModel);
		updateRow(STAT_ACCEL, accelForLevel(minAccelI), accelForLevel(speedI),
				speedI, animate, useFastModel);
		updateRow(STAT_SPEED, speedForLevel(minSpeedI), speedForLevel(accelI),
				accelI, animate, useFastModel);
		updateRow(STAT_CONTROL, ctrlForLevel(minCtrlI), ctrlForLevel(ctrlI),
				ctrlI, animate, useFastModel);

		updateMaxLabel(STAT_ARMOR, 0);
		updateMaxLabel(STAT_ACCEL, 0);
		updateMaxLabel(STAT_SPEED, 0);
		updateMaxLabel(STAT_CONTROL, 0);
	}
}
