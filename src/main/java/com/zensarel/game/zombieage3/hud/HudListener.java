package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats;
import com.zensarel.game.zombieage3.weapon.data.GunData;

/**
 * What the HUD's controls ask of the game scene: moving (onAimed), fire held (onFireStart,
 * onFireEnd), melee attack (clearHeroSprites, the hero's special touch), boost items (useAnItem,
 * null to transform again) and the weapon panel (onWeaponSwitch, getSelectedWeapon).
 */
public interface HudListener {
	public void useAnItem(GunData gunData);

	public void onFireStart();

	public void onCoinsChanged(int coins);

	public void onTimeOut();

	public void onGameOver();

	public WeaponStats getSelectedWeapon();

	public void onFireEnd();

	public int getStageIndex();

	public int getWeaponType();

	public void onAimed(float aimX, float aimY);

	public void onWeaponSwitch();

	public void clearHeroSprites();

	public void refresh();

	public void refreshBikeRacing();
}
