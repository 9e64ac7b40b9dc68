/*
 * Describes one skill from its type, amount, threshold and variant. The constructor works out the
 * icon paths, the value text, the name and the description once; after that only the selected flag
 * can change, through setSelected. isReachedBy compares the threshold against a caller's stat.
 */
package com.zensarel.game.zombieage3.gameplay;

import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.zombieage3.utils.RES;

public class SkillInfo {
	private String name;
	private String description;
	private int amount;
	private int threshold;
	private int type;

	private int variant;
	
	private String iconPath;

	private boolean selected;

	private String valueText;

	private String disabledIconPath;

	public SkillInfo(int type, int amount, int thres, int variant) {
		this.type = type;
		this.amount = amount;
		this.threshold = thres;
		this.variant = variant;

		// Icon names count from 1, so type 0 uses "c1.png" and its disabled twin "c1_disable.png".
		this.iconPath = TextUtils.format("c%d.png", this.type + 1);
		this.disabledIconPath = TextUtils.format("c%d_disable.png", this.type + 1);
		
		// gun boost skills use their own icons
		if (this.type == 9) {
			this.iconPath = TextUtils.format("gb%d.png", this.variant);
			this.disabledIconPath = TextUtils.format("gb%d_disable.png", this.variant);
		}
		
		// Type 3 shows a per-second value such as "5hp/s"; other types show a percent such as
		// "5%", where "%%" yields a literal percent sign.
		if (getType() == 3) {
			valueText = TextUtils.format("%dhp/s", this.amount);
		} else {
			valueText = TextUtils.format("%d%%", this.amount);
		}
		// Types with no case here, such as 1 or 8, get an empty name and description.
		switch (getType()) {
		case 0:
			name = RES.skill_accuracy_name;
			description = TextUtils.format(RES.skill_accuracy_desc, this.amount);
			break;
		case 6:
			name = RES.skill_crit_name;
			description = TextUtils.format(RES.skill_crit_desc, this.amount);
			break;

		case 2:
			name = RES.skill_speed_name;
			description = TextUtils.format(RES.skill_speed_desc, this.amount);
			break;

		case 3:
			name = RES.skill_hp_regen_name;
			description = TextUtils.format(RES.skill_hp_regen_desc, this.amount);
			break;

		case 4:
			name = RES.skill_coin_name;
			description = TextUtils.format(RES.skill_coin_desc, this.amount);
			break;

		case 5:
			name = RES.skill_dmg_name;
			description = TextUtils.format(RES.skill_dmg_desc, this.amount);
			break;

		case 7:
			name = RES.skill_ammo_name;
			description = TextUtils.format(RES.skill_ammo_desc, this.amount);
			break;

		case 10:
			name = RES.skill_antitoxin_name;
			description = TextUtils.format(RES.skill_antitoxin_desc, this.amount);
			break;

		case 11:
			name = RES.skill_magnet_name;
			description = TextUtils.format(RES.skill_magnet_desc, this.amount);
			break;

		// The generic gun name is kept only for a variant with no case, which also gets an empty
		// description. Variants 5 and 6 share the laserflame texts, and the icon uses the raw
		// variant, so variant 2 shows "gb2.png".
		case 9:
			name = RES.skill_gun_name;
			switch (variant) {
			case 0:
				name = RES.skill_gunboost_pistol_name;
				description = TextUtils.format(RES.skill_gunboost_pistol_desc, this.amount);
				break;
			case 1:
				name = RES.skill_gunboost_rifle_name;
				description = TextUtils.format(RES.skill_gunboost_rifle_desc, this.amount);
				break;
			case 2:
				name = RES.skill_gunboost_sniper_name;
				description = TextUtils.format(RES.skill_gunboost_sniper_desc, this.amount);
				break;
			case 3:
				name = RES.skill_gunboost_exp_name;
				description = TextUtils.format(RES.skill_gunboost_exp_desc, this.amount);
				break;
			case 4:
				name = RES.skill_gunboost_melee_name;
				description = TextUtils.format(RES.skill_gunboost_melee_desc, this.amount);
				break;
			case 5:
			case 6:
				name = RES.skill_gunboost_laserflame_name;
				description = TextUtils.format(RES.skill_gunboost_laserflame_desc, this.amount);
				break;
			case 7:
				name = RES.skill_gunboost_shotguns_name;
				description = TextUtils.format(RES.skill_gunboost_shotguns_desc, this.amount);
				break;

			default:
				description = "";
				break;
			}
			break;

		default:
			name = "";
			description = "";
			break;
		}

		this.selected = false;
	}

	public String getName() {
		return name;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * Inclusive: a threshold of 10 is reached by a stat of 10.
	 */
	public boolean isReachedBy(int stat) {
		return threshold <= stat;
	}

	public String getDescription() {
		return description;
	}

	public int getAmount() {
		return amount;
	}

	public int getType() {
		return type;
	}

	public int getVariant() {
		return variant;
	}

	public int getThreshold() {
		return threshold;
	}

	public String getValueText() {
		return valueText;
	}

	public String getIconPath() {
		return iconPath;
	}

	public String getDisabledIconPath() {
		return disabledIconPath;
	}

	public boolean isSelected() {
		return selected;
	}

}
