/*
 * Passive character that shows a hero's look but takes no part in combat: damage only spawns smoke
 * and returns 0, the targeting and hit queries answer false or null, and update steps do nothing.
 * applyConfig dresses it from a gameplay Hero, and load ends by playing dead1 on the body track.
 */
package com.zensarel.game.zombieage3.hero;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.LayeredSprite;
import com.zensarel.game.zombieage3.projectiles.EmptyEffect;
import com.zensarel.game.zombieage3.projectiles.SortableLayer;
import com.zensarel.game.zombieage3.utils.BloodEffects;

import org.andengine.util.texturepack.TexturePackTextureRegionLibrary;

public class DummyCharacter extends BaseCharacter {

	public DummyCharacter(SortableLayer pSortableLayer) {
		super(pSortableLayer);
	}

	@Override
	public void idle2() {

	}

	@Override
	public int takeDamage(int pPower, int pWeaponType, int pLayerIndex,
			float pKnockbackPower, int pHeroFacingRight) {
		// Example: body height 90 gives a smoke radius from 42 to 54. The smoke sits 20 to 60
		// scaled units to the -x side of mX, one radius below mY, drawn five z-levels above the
		// character.
		float radius = (getBodyHeight() * MathUtils.random(1.4f, 1.8f)) / 3;
		BloodEffects.showSmoke(mX + MathUtils.random(-60, -20)
				* RGame.SCALE_FACTOR, mY - radius, radius, mZIndex + 5,
				pHeroFacingRight);
		return 0;
	}

	@Override
	public com.zensarel.game.zombieage3.gameplay.Hero getValue() {
		return null;
	}

	@Override
	public void update(float pSecondsElapsed) {

	}

	public void onPause(float pSecondsElapsed) {

	}

	/**
	 * Order matters: setup sets the variant before load, and load runs with a null texture
	 * library. Each model name's sprite index is then recorded on the hero. Indices from
	 * getStatValues are disabled and then those from getStatBonuses are enabled, so an index in
	 * both lists ends up enabled. Entries of -1 are skipped.
	 */
	public void applyConfig(com.zensarel.game.zombieage3.gameplay.Hero pHero, EmptyEffect pBloodEffect) {
		setup(pHero);
		load(pBloodEffect, null);

		String[] spriteNames = pHero.getModelNames();
		for (int i = 0; i < spriteNames.length; i++) {
			pHero.setStatValue(spriteNames[i], indexOfSprite(spriteNames[i]), i);
		}

		int[] statLevels = pHero.getStatValues();
		for (int i = 0; i < statLevels.length; i++) {
			if (statLevels[i] != -1) {
				sprites.get(statLevels[i]).enabled = false;
			}
		}

		int[] statBonus = pHero.getStatBonuses();
		for (int i = 0; i < statBonus.length; i++) {
			if (statBonus[i] != -1) {
				sprites.get(statBonus[i]).enabled = true;
			}
		}
	}

	@Override
	public void load(EmptyEffect pBloodEffect,
			TexturePackTextureRegionLibrary pTextureLib) {
		super.load(pBloodEffect, pTextureLib);
		for (int i = 0; i < sprites.size; i++) {
			LayeredSprite sprite = sprites.get(i);
			if (sprite != null) {
				String name = sprite.getName();
				if (name.contains("shadow")) {
					sprite.setZIndex(10);
				}
			}
		}

		getAnimation(BaseCharacter.TAG_BODY).play("dead1", false);
	}

	public boolean containsPoint(float pX, float pY) {
		return false;
	}

	@Override
	public void updateAnimation(float pSecondsElapsed) {

	}

	@Override
	public int absorbDamage(int pDamage, int pGunType) {
		return 0;
	}

	public boolean isTargetable() {
		return false;
	}

	public boolean isHittable() {
		return false;
	}

	public boolean isActive() {
		return true;
	}
	
	public void clearSprites() {
	}

	public float[] getBounds() {
		return null;
	}
}
