package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats;
import com.zensarel.game.zombieage3.weapon.data.GunData;

/**
 * GameHud calls only onWeaponChanged, getSelectedWeapon and onAimed.
 */
public interface HudListener {
	public void onWeaponChanged(GunData gunData);

	public void onStageStart();

	public void onCoinsChanged(int coins);

	public void onTimeOut();

	public void onGameOver();

	public WeaponStats getSelectedWeapon();

	public void onPausePressed();

	public int getStageIndex();

	public void onAimed(float aimX, float aimY);

	public void onWeaponSwitch();
}
