/*
 * Builds a layered, animated character from the "gfx/game/mc.json" sprite sheet and switches its
 * layers on and off to show either a skin or a selected weapon. setData and setHero store the
 * variant and level that resolveRegion and resolveSecondaryRegion pass to
 * BaseCharacter.resolveSpriteName, so both should be set before load runs. initWithMonster sets
 * the data, loads the sheet (which ends in applySelection), runs refreshSlots, stores node indices
 * on the Hero and on every weapon, then gives textures to named sprites. applySelection first
 * hides every weapon's nodes, then shows the chosen weapon's nodes or the skin's nodes, and plays
 * an animation whose listener falls back to "idle".
 */
package com.zensarel.game.zombieage3.hero;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.GameEntity;
import com.zensarel.game.fw.animation.LayeredSprite;
import com.zensarel.game.fw.animation.ParentContext;
import com.zensarel.game.fw.animation.SpriteSheetData;
import com.zensarel.game.fw.core.DataCache;
import com.zensarel.game.fw.core.EntityUtils;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.zombieage3.gameplay.Bike;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.Hero;
import com.zensarel.game.zombieage3.gameplay.WeaponBag;
import com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.texturepack.TexturePackTextureRegionLibrary;

public class CharacterSprite extends GameEntity {
	private Bike hero;
	protected Hero data;
	private WeaponStats selectedRole;
	/**
	 * The Hero's id, set by setData and used to pick texture names; it stays 0 until setData is
	 * called.
	 */
	private int variant = 0;
	/**
	 * Copied from the bike once in setHero, so later level changes reach texture lookups only if
	 * setHero is called again.
	 */
	private int level;

	public CharacterSprite(ParentContext vParent, IEntity vTarget) {
		super(vParent);
	}

	/**
	 * Gives an effect layer an AnimatedSprite at the origin with 100 ms per frame; unlike the
	 * plain layers in load, this layer is flagged with setChildrenHidden(true).
	 */
	private AnimatedSprite createSprite(LayeredSprite vLayer, ITiledTextureRegion vRegion) {
		AnimatedSprite sprite = new AnimatedSprite(0, 0, vRegion, RGame.vbo);
		sprite.animate(100);
		vLayer.addChild(sprite);
		vLayer.setChildrenHidden(true);
		return sprite;
	}

	/**
	 * Stores on each weapon, at each description's position, the index in nodes of the node with
	 * that name; nodes must already be filled by load.
	 */
	private void resolveNames(WeaponBag vHandlerV) {
		Array<WeaponStats> weapons = vHandlerV.getAllWeapons();
		for (int i = 0; i < weapons.size; i++) {
			WeaponStats weapon = weapons.get(i);
			String[] iDescriptions = weapon.getDescriptions();

			for (int j = 0; j < iDescriptions.length; j++) {
				weapon.setPartLevel(EntityUtils.indexOfName(iDescriptions[j], nodes), j);
			}
		}
	}

	/**
	 * A non-null hero makes applySelection return at once and lets refreshSlots toggle the bike
	 * effect sprites; returns this for chaining.
	 */
	public CharacterSprite setHero(Bike vHero) {
		hero = vHero;
		level = hero.getLevel();
		return this;
	}

	/**
	 * Must come before load, because resolveRegion reads variant while textures are being
	 * resolved.
	 */
	public CharacterSprite setData(Hero vData) {
		data = vData;
		variant = data.getId();
		return this;
	}

	@Override
	protected ITextureRegion resolveRegion(String vName) {
		// Every requested name is first rewritten from variant and level, so one sheet serves all
		// heroes and levels.
		return super.resolveRegion(BaseCharacter.resolveSpriteName(vName, variant, level));
	}

	@Override
	public void load(SpriteSheetData vSheet, TexturePackTextureRegionLibrary vLib) {
		// super.load fills nodes, which the loop below and applySelection index into.
		super.load(vSheet, vLib);

		LayeredSprite node;

		for (int i = 0; i < nodes.size; i++) {
			node = nodes.get(i);

			if (node == null) {
				continue;
			}

			String spriteName = node.getName();

			// A layer whose name is in EFFECT_NAMES gets an animated child with the tiled region
			// of the same name; every other layer loses its children and is flagged not hidden.
			if (EntityUtils.indexOfString(spriteName, BaseCharacter.EFFECT_NAMES) != -1) {
				createSprite(node, TextureCache.getTiledRegion(spriteName));
			} else {
				// clear all sub-node
				node.clearChildren();
				node.setChildrenHidden(false);
			}
		}
		// Reapplies the last selection to the rebuilt nodes; on a first load selectedRole is still
		// null, so the skin is shown.
		applySelection(selectedRole);
	}

	public void applySelection(WeaponStats vRole) {
		// No-op without hero data or once a bike is attached.
		if (data == null || hero != null) {
			return;
		}

		selectedRole = vRole;
		// The ints from getSoundIds are used as node indices; -1 and missing nodes are skipped,
		// and all weapons' nodes are hidden so that at most the chosen one shows afterwards.
		Array<WeaponStats> weapons = GameSession.getInstance().getWeaponBag().getAllWeapons();
		int[] soundIds;

		for (int i = 0; i < weapons.size; i++) {
			soundIds = weapons.get(i).getSoundIds();
			for (int c = 0; c < soundIds.length; c++) {
				if (soundIds[c] != -1 && nodes.get(soundIds[c]) != null) {
					nodes.get(soundIds[c]).enabled = false;
				}
			}
		}
		if (selectedRole != null) {
			// With a weapon chosen, the skin's nodes are hidden before the weapon's image nodes
			// are shown.
			soundIds = data.getSkinIndices();
			for (int i = 0; i < soundIds.length; i++) {
				if (soundIds[i] != -1 && nodes.get(soundIds[i]) != null) {
					nodes.get(soundIds[i]).enabled = false;
				}
			}

			soundIds = vRole.getImageIds();
			for (int i = 0; i < soundIds.length; i++) {
				if (soundIds[i] != -1 && nodes.get(soundIds[i]) != null) {
					nodes.get(soundIds[i]).enabled = true;
				}
			}

			if (selectedRole.getId() == 22) {
				getSprite("w20_1").setTextureRegion(TextureCache .getRegion("w20_1.png"));
			} else if (selectedRole.getId() == 37) {
				getSprite("w20_1").setTextureRegion(TextureCache .getRegion("w31_1.png"));
			}

			// While reloading, the fallback texture goes to both the gun and the display sprite;
			// otherwise it goes only to the active sprite.
			if (selectedRole.isReloading()) {
				ITextureRegion iRegion = TextureCache .getRegion(selectedRole.getFallbackName());
				getSprite(selectedRole.getGunName()).setTextureRegion(iRegion);
				getSprite(selectedRole.getDisplayName()).setTextureRegion(iRegion);
			} else {
				getSprite(selectedRole.getActiveName()) .setTextureRegion(TextureCache .getRegion(selectedRole .getFallbackName()));
			}

			if (selectedRole.getId() == 25) {
				nodes.get(EntityUtils.indexOfName("w22_1", nodes)) .setTextureRegion(TextureCache .getRegion("w22_1.png"));
			} else if (selectedRole.getId() == 32) {
				nodes.get(EntityUtils.indexOfName("w22_1", nodes)).setTextureRegion(TextureCache .getRegion("w29_1.png"));
			}

			// When the switch animation ends, ResetToIdleListener starts "idle".
			playAnimation(selectedRole.getSwitchAnim(), 0, new ResetToIdleListener(this));
		} else {
			// With no weapon, the skin's nodes are shown and the skin animation plays, then
			// returns to "idle" through ResetToIdleAltListener.
			soundIds = data.getSkinIndices();
			for (int i = 0; i < soundIds.length; i++) {
				if (soundIds[i] != -1 && nodes.get(soundIds[i]) != null) {
					nodes.get(soundIds[i]).enabled = true;
				}
			}

			playAnimation(data.getSkinId(), 0, new ResetToIdleAltListener(this));
		}
	}

	/**
	 * Order matters: load must fill nodes before refreshSlots and the name-to-index lookups below.
	 */
	public void initWithMonster(Hero vData) {
		setData((Hero) vData);
		SpriteSheetData textureMap = DataCache.get("gfx/game/mc.json");
		load(textureMap, textureLibrary);

		refreshSlots();

		String[] names = data.getSkinNames();
		for (int i = 0; i < names.length; i++) {
			// Stores, for each skin name, the matching node index at that name's position.
			data.setSkinOption(EntityUtils.indexOfName(names[i], nodes), i);
		}

		ITextureRegion region = TextureCache.getRegion(data.getMeleeImage());
		String leftName = data.getSkinName();

		getSprite(leftName).setTextureRegion(region);
		// Special heroes have two extra copies, "#1" and "#2", that share the melee texture.
		if (data.isSpecial()) {
			getSprite(leftName + "#1").setTextureRegion(region);
			getSprite(leftName + "#2").setTextureRegion(region);
		}

		// The "flip_" copy shows the same melee texture mirrored.
		LayeredSprite rightSprite = getSprite("flip_" + data.getSkinName());
		rightSprite.setTextureRegion(region);
		rightSprite.mirrored = true;

		WeaponBag handlerv = GameSession.getInstance().getWeaponBag();
		resolveNames(handlerv);
	}

	@Override
	protected ITextureRegion resolveSecondaryRegion(String vName) {
		return super.resolveSecondaryRegion(BaseCharacter.resolveSpriteName(vName,
				variant, level));
	}

	public int getVariant() {
		return variant;
	}

	/**
	 * Stores node indices for the model names, then hides the nodes in getStatValues and shows
	 * those in getStatBonuses; -1 entries are skipped, and other indices are used without a null
	 * check.
	 */
	public void refreshSlots() {
		if (data == null) {
			return;
		}

		String[] models = data.getModelNames();

		for (int i = 0; i < models.length; i++) {
			data.setStatValue(models[i], EntityUtils.indexOfName(models[i], nodes), i);
		}

		int[] indices = data.getStatValues();
		for (int i = 0; i < indices.length; i++) {
			if (indices[i] != -1) {
				nodes.get(indices[i]).enabled = false;
			}
		}
		indices = data.getStatBonuses();
		for (int i = 0; i < indices.length; i++) {
			if (indices[i] != -1) {
				nodes.get(indices[i]).enabled = true;
			}
		}

		// Each bike effect sprite is enabled only if its name is among the bike's accessories;
		// sprites missing from the sheet are skipped.
		if (hero != null) {
			LayeredSprite sprite;
			String effect;
			String[] equipment = hero.getAccessories();

			for (int i = 0; i < BaseCharacter.BIKE_EFFECT_NAMES.length; i++) {
				effect = BaseCharacter.BIKE_EFFECT_NAMES[i];
				sprite = getSprite(effect);

				if (sprite == null) {
					continue;
				}

				sprite.enabled = (EntityUtils.indexOfString(effect, equipment) != -1);
			}
		}
	}

	@Override
	public void setPosition(float pX, float pY) {
		super.setPosition(pX, pY);
	}
}
