/*
 * Loads the assets for the game screen. It loads eight zombie texture libraries from the asset
 * base path plus "game/", two blood background regions and a set of JSON animation files, two of
 * them with part-name options. It then registers a fixed list of sound ids and music 1 with the
 * activity. The progress value it receives is neither read nor changed; LoadingProgressJob sets
 * progress around the call.
 */
package com.zensarel.game.zombieage3;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.DataCache;
import com.zensarel.game.fw.core.FloatProperty;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.zombieage3.utils.ItemCallback;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;

class LoadAssetsJob extends ItemCallback {

	final MainActivity activity;

	LoadAssetsJob(MainActivity build2) {
		activity = build2;
	}

	@Override
	public void onEvent(FloatProperty propt) {
		RGame context = RGame.getContext();
		// The directory is the factory's asset base path with "game/" appended; for a base path of
		// "gfx/" the libraries are read from "gfx/game/".
		String path = new StringBuilder(
				String.valueOf(BitmapTextureAtlasTextureRegionFactory.getAssetBasePath()))
				.append("game/").toString();
		String highres;
		if (activity.getGameRef().isNotificationsOn()) {
			highres = "@2x";
		} else {
			highres = "";
		}

		TextureCache.loadLibrary("zombie.xml", context, path, "zombie" + highres + ".xml");
		TextureCache.loadLibrary("zombie1.xml", context, path, "zombie1" + highres + ".xml");
		TextureCache.loadLibrary("zombie2.xml", context, path, "zombie2" + highres + ".xml");
		TextureCache.loadLibrary("zombie3.xml", context, path, "zombie3" + highres + ".xml");
		TextureCache.loadLibrary("zombie4.xml", context, path, "zombie4" + highres + ".xml");
		TextureCache.loadLibrary("zombie5.xml", context, path, "zombie5" + highres + ".xml");
		TextureCache.loadLibrary("zombie6.xml", context, path, "zombie6" + highres + ".xml");
		TextureCache.loadLibrary("zombie7.xml", context, path, "zombie7" + highres + ".xml");

		TextureCache.loadRegion(RGame.getContext(), "game/bg_blood.png", true);
		TextureCache.loadRegion(RGame.getContext(), "game/bg_blood_green.png",
				true);

		DataCache.load(context, "gfx/game/smoke2.json");
		// The first array lists group names and each later array lists part names. The counts
		// match: one list for the single helicopter group, and four lists for the four war machine
		// groups.
		DataCache.loadWithOptions(context, "gfx/game/helicopter.json",
				new String[] { "BODY" },
				new String[][] { { "h_body2", "h_pilot", "mc25_hair",
						"mc22_wing", "mc21_hair", "mc18_hair", "mc16_cape",
						"mc10_wing", "mc6_hair", "mc4_hair", "hand22", "leg2",
						"foot2", "leg1", "foot1", "body", "hand12", "head",
						"h_body1", "h_door", "h_wing4", "h_wing3", "h_wing2",
						"h_wing1" } });
		DataCache.loadWithOptions(
				context,
				"gfx/game/war_machine.json",
				new String[] { "BODY", "FOOT", "HAND_LEFT", "HAND_RIGHT" },
				new String[] { "back_wm", "hand22", "leg1", "foot1", "leg2",
						"foot2", "body", "hand12", "head", "control_wm",
						"helmet_wm", "glass_wm", "target_wm", "mc29_hair",
						"mc4_hair", "mc6_hair", "mc15_hat", "mc28_tail",
						"mc22_wing", "mc16_cape", "mc10_wing", "mc21_hair",
						"mc19_knife", "mc25_hair", "mc18_hair", "choem1" },
				new String[] { "leg_wm#1", "foot_wm#1", "leg_wm", "foot_wm",
						"shadow" }, new String[] { "arm1_wm", "hand1_wm" },
				new String[] { "arm2_wm", "hand2_wm" });
		DataCache.load(context, "gfx/game/exp.json");
		DataCache.load(context, "gfx/game/smoke.json");
		DataCache.load(context, "gfx/game/smoke1.json");
		DataCache.load(context, "gfx/game/smoke3.json");
		DataCache.load(context, "gfx/game/freeze.json");
		DataCache.load(context, "gfx/game/ice_break.json");
		DataCache.load(context, "gfx/game/skill_15.json");
		DataCache.load(context, "gfx/game/heal.json");
		DataCache.load(context, "gfx/game/skill_11.json");
		DataCache.load(context, "gfx/game/bazooka_exp.json");
		DataCache.load(context, "gfx/game/cyon_exp.json");
		DataCache.load(context, "gfx/game/ready_sprite.json");

		// Fixed sound ids, not in numeric order (65 comes before 63, 67 after 76). LoadSoundsJob
		// adds further ids through the same method.
		activity.addSound2(9);
		activity.addSound2(10);
		activity.addSound2(11);
		activity.addSound2(12);
		activity.addSound2(13);
		activity.addSound2(14);
		activity.addSound2(16);
		activity.addSound2(17);
		activity.addSound2(18);
		activity.addSound2(19);
		activity.addSound2(20);
		activity.addSound2(21);
		activity.addSound2(22);
		activity.addSound2(23);
		activity.addSound2(29);
		activity.addSound2(30);
		activity.addSound2(32);
		activity.addSound2(33);
		activity.addSound2(34);
		activity.addSound2(35);
		activity.addSound2(37);
		activity.addSound2(38);
		activity.addSound2(40);
		activity.addSound2(41);
		activity.addSound2(42);
		activity.addSound2(43);
		activity.addSound2(44);
		activity.addSound2(45);
		activity.addSound2(46);
		activity.addSound2(54);
		activity.addSound2(55);
		activity.addSound2(56);
		activity.addSound2(57);
		activity.addSound2(58);
		activity.addSound2(60);
		activity.addSound2(61);
		activity.addSound2(62);
		activity.addSound2(65);
		activity.addSound2(63);
		activity.addSound2(64);
		activity.addSound2(75);
		activity.addSound2(76);
		activity.addSound2(67);
		activity.addSound2(6);
		activity.addSound2(7);
		// Music 1 is the only music this job adds.
		activity.addMusic(1);
	}
}
