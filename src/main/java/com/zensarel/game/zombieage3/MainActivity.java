/*
 * Drives the game's start-up and its Android lifecycle. onCreateAd resets session state, starts a
 * server time fetch and fills the sound and music id tables. onLoadResource builds static tables,
 * creates GameSession, loads atlases, fonts and sounds, and registers the popups and scenes,
 * reporting the percentage through a FloatProperty. onFinishedLoaded checks the account and
 * session count and, unless something blocks, calls leaveRoom2 to start the timers and pick the
 * first scene. Server time flows through timeCallback: cancelWaitingRoom requests it while
 * GameSession reports it unset, and checkTimeState hands the current server time to it once known.
 */
package com.zensarel.game.zombieage3;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

import com.badlogic.gdx.math.MathUtils;
import com.facebook.AccessToken;
import com.zensarel.game.controller.GameControllerView;
import com.zensarel.game.controller.focus.ControllerMapManager;
import com.zensarel.game.framework.ResultListener;
import com.zensarel.game.framework.ads.AdManager;
import com.zensarel.game.framework.ads.TapjoyUtils;
import com.zensarel.game.fw.activity.GSActivity;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.AudioManager;
import com.zensarel.game.fw.core.DataCache;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.EntityUtils;
import com.zensarel.game.fw.core.FacebookUtil;
import com.zensarel.game.fw.core.FloatProperty;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.GameSettings;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.fw.core.TimeMeasure;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.fw.core.UpdateManager;
import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.zombieage3.billing.BillingManager;
import com.zensarel.game.zombieage3.effects.AchievementFrameManager;
import com.zensarel.game.zombieage3.effects.ObstaclePool;
import com.zensarel.game.zombieage3.effects.TutorialHelper;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.World;
import com.zensarel.game.zombieage3.game.ZombieSpawner;
import com.zensarel.game.zombieage3.hero.BaseCharacter;
import com.zensarel.game.zombieage3.hero.Backup;
import com.zensarel.game.zombieage3.hero.BossZombie;
import com.zensarel.game.zombieage3.hero.Hero;
import com.zensarel.game.zombieage3.hero.SurvivorBase;
import com.zensarel.game.zombieage3.hero.Zombie;
import com.zensarel.game.zombieage3.hud.AlertIndicator;
import com.zensarel.game.zombieage3.hud.MapView;
import com.zensarel.game.zombieage3.hud.TouchLabel;
import com.zensarel.game.zombieage3.logic.ItemDropTable;
import com.zensarel.game.zombieage3.loadingtip.UserInfoData;
import com.zensarel.game.zombieage3.multiplayer.MessageHub;
import com.zensarel.game.zombieage3.multiplayer.MultiplayerManager2;
import com.zensarel.game.zombieage3.slot.Reel;
import com.zensarel.game.zombieage3.projectiles.Obstacle;
import com.zensarel.game.zombieage3.quest.QuestManager;
import com.zensarel.game.zombieage3.scene.AchievementTab;
import com.zensarel.game.zombieage3.scene.BankPromotionPopup;
import com.zensarel.game.zombieage3.scene.BankPurchaseDialog;
import com.zensarel.game.zombieage3.scene.BasePopup;
import com.zensarel.game.zombieage3.scene.BankScene;
import com.zensarel.game.zombieage3.scene.BikePromotionScene;
import com.zensarel.game.zombieage3.scene.BuyBoostScene;
import com.zensarel.game.zombieage3.scene.CardPickScene;
import com.zensarel.game.zombieage3.scene.ChangeGraphicModeDialog;
import com.zensarel.game.zombieage3.scene.ConfirmDialog;
import com.zensarel.game.zombieage3.scene.CreditsScene;
import com.zensarel.game.zombieage3.scene.DailyLoginScene;
import com.zensarel.game.zombieage3.scene.DialogHost;
import com.zensarel.game.zombieage3.scene.EquipBoostDialog;
import com.zensarel.game.zombieage3.scene.EquipGunDialog;
import com.zensarel.game.zombieage3.scene.ExitConfirmDialog;
import com.zensarel.game.zombieage3.scene.FreeCashDialog;
import com.zensarel.game.zombieage3.scene.FreeCashPopup;
import com.zensarel.game.zombieage3.scene.GameFlagsConfig;
import com.zensarel.game.zombieage3.scene.GameScene;
import com.zensarel.game.zombieage3.scene.GamepadLegendScreen;
import com.zensarel.game.zombieage3.scene.GiftCodeScene;
import com.zensarel.game.zombieage3.scene.GoalScene;
import com.zensarel.game.zombieage3.scene.GunPromotionScene;
import com.zensarel.game.zombieage3.scene.HeroPromotionScene;
import com.zensarel.game.zombieage3.scene.HeroPromotionScene2;
import com.zensarel.game.zombieage3.scene.ItemInfoPopup;
import com.zensarel.game.zombieage3.scene.ItemListDialog;
import com.zensarel.game.zombieage3.scene.LanguageScreen;
import com.zensarel.game.zombieage3.scene.LeaderboardDialog;
import com.zensarel.game.zombieage3.scene.LoadingScene;
import com.zensarel.game.zombieage3.scene.LuckyRewardScene;
import com.zensarel.game.zombieage3.scene.LuckySlotScene;
import com.zensarel.game.zombieage3.scene.MaxRankScreen;
import com.zensarel.game.zombieage3.scene.MissionDetailScene;
import com.zensarel.game.zombieage3.scene.MultiplayerScene;
import com.zensarel.game.zombieage3.scene.MyTeamScene;
import com.zensarel.game.zombieage3.scene.NetworkErrorPopup;
import com.zensarel.game.zombieage3.scene.NetworkWaitDialog;
import com.zensarel.game.zombieage3.scene.NewGunScene;
import com.zensarel.game.zombieage3.scene.NewVersionPopup;
import com.zensarel.game.zombieage3.scene.NoEnergyPopup;
import com.zensarel.game.zombieage3.scene.NotEnoughDialog;
import com.zensarel.game.zombieage3.scene.OfflinePopup;
import com.zensarel.game.zombieage3.scene.OptionsScene;
import com.zensarel.game.zombieage3.scene.OutOfCashDialog;
import com.zensarel.game.zombieage3.scene.PromotionBankPopup;
import com.zensarel.game.zombieage3.scene.QuestRankScene;
import com.zensarel.game.zombieage3.scene.RateUsDialog;
import com.zensarel.game.zombieage3.scene.ResetCooldownPopup;
import com.zensarel.game.zombieage3.scene.RestoreSavedGameDialog;
import com.zensarel.game.zombieage3.scene.RewardDialog;
import com.zensarel.game.zombieage3.scene.SelectCharScene;
import com.zensarel.game.zombieage3.scene.ShopBikeScene;
import com.zensarel.game.zombieage3.scene.ShopBoostsScene;
import com.zensarel.game.zombieage3.scene.ShopWeaponScene;
import com.zensarel.game.zombieage3.scene.TrainHeroScene;
import com.zensarel.game.zombieage3.scene.TrainPopup;
import com.zensarel.game.zombieage3.scene.UpgradeItemScene;
import com.zensarel.game.zombieage3.scene.VideoRewardPopup;
import com.zensarel.game.zombieage3.scene.WeaponUpgradePopup;
import com.zensarel.game.zombieage3.utils.AdColonyUtils;
import com.zensarel.game.zombieage3.utils.CloudSaveManager;
import com.zensarel.game.zombieage3.utils.CallbackRegistry;
import com.zensarel.game.zombieage3.utils.FBFriendManager;
import com.zensarel.game.zombieage3.utils.FetchGate;
import com.zensarel.game.zombieage3.utils.GAUtils;
import com.zensarel.game.zombieage3.utils.GameEnvironmentManager;
import com.zensarel.game.zombieage3.utils.GameEventManager;
import com.zensarel.game.zombieage3.utils.GetTimeFromServerTask;
import com.zensarel.game.zombieage3.utils.IapPurchaseHelper;
import com.zensarel.game.zombieage3.utils.LanguageManager;
import com.zensarel.game.zombieage3.utils.LeaderboardUtils;
import com.zensarel.game.zombieage3.utils.ManagerRegistry;
import com.zensarel.game.zombieage3.utils.NotificationCenter;
import com.zensarel.game.zombieage3.utils.PromotionPopUpManager;
import com.zensarel.game.zombieage3.utils.PromptGate;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.SttInfo;
import com.zensarel.game.zombieage3.utils.UnityAdsManager;

import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.call.Callback;

/**
 * Fills in the GSActivity hooks; its fields are shared between the load path (onCreateAd,
 * onLoadResource, onFinishedLoaded) and the focus, pause and scene-change callbacks that follow.
 */
public class MainActivity extends GSActivity {

	/**
	 * Share of the loading bar taken before normal loading: onLoadResource sets it to 50 when the
	 * dark screen runs (hasUnlockedA false) and to 0 otherwise. Being static, it keeps the last
	 * value written.
	 */
	static int loadingOffset;
	/**
	 * Gamepad stick: touchX and touchY are its axes, touching is true while it is out of the
	 * centre (GameTouchListener sets them, MovementUpdateHandler reads them each frame).
	 */
	float touchY;
	boolean touching;
	/**
	 * Set true only in leaveRoom2; onLostFocus saves SttInfo only once this is true, so losing
	 * focus during loading skips that save.
	 */
	private boolean finishedLoading;
	/**
	 * Created in onCreateAd. While it is null, cancelWaitingRoom sends no request and
	 * checkTimeState delivers no server time.
	 */
	private Callback<Long> timeCallback;
	/**
	 * Maps sound id to asset file name and is filled in onCreateAd. addSound2 dereferences it, so
	 * onCreateAd must have run first. An id without an entry, such as 59, gives a null name from
	 * SparseArray.get.
	 */
	private SparseArray<String> soundFiles;
	/**
	 * Maps music id to file name, also filled in onCreateAd: 0 is menu_theme.ogg and 1 is
	 * ingame_theme.ogg, the two ids onChangeScene passes to playMusicDelayed.
	 */
	private SparseArray<String> musicFiles;
	/**
	 * Pointer id paired with the gamepad stick fields; setupController resets it to -1 before
	 * attaching the touch listener.
	 */
	int activePointerId;
	float touchX;

	/**
	 * Loads the part layout of one zombie kind into DataCache. Each case first probes the cache
	 * with DataCache.get, so a repeat call for the same id returns false at once and loads
	 * nothing. Known ids are 0 to 7 and 200 to 204. Any other id falls to default and returns true
	 * without loading anything.
	 */
	final boolean loadZombieAnimation2(int pZombieId) {
		DebugLog.logInfo("MainActivity::loadZombieAnimation() zombieId", pZombieId);
		
		// RGame.getContext() supplies the context for DataCache here, whereas
		// loadCharacterResources passes this activity directly.
		RGame context = RGame.getContext();
		// returns false when the animation is already cached
		switch (pZombieId) {
		case 0:
			// The cache key is the JSON path itself, so the get probe and the load call must use
			// exactly the same string.
			if (DataCache.get("gfx/game/z1.json") != null) {
				return false;
			}
			// The part arrays follow the group list one for one, first BODY and then FOOT; mc.json
			// in loadCharacterResources passes four groups with four arrays in the same way.
			DataCache.loadWithOptions(context, "gfx/game/z1.json", new String[] { "BODY", "FOOT" }, 
					new String[] { "z1_brain", "z1_arm21", "z1_body5", "z1_head4", "z1_arm11", "z1_arm2", "z1_hand2",
							"z1_body4", "z1_body3", "z1_body2", "z1_body1", "z1_tie", "z1_head2", "z1_head3", "z1_head1",
							"z1_helmet", "z1_tongue", "z1_arm1", "z1_hand1", "z1_frozen1", "b1", "b2", "b3" },
					new String[] { "shadow#1", "shadow", "z1_leg11#2", "z1_leg11#1", "z1_leg1#1", "z1_foot1#1",
							"z1_leg1", "z1_foot1" });
			break;
		case 1:
			if (DataCache.get("gfx/game/z2.json") != null) {
				return false;
			}
			DataCache.loadWithOptions(context, "gfx/game/z2.json", new String[] { "BODY", "FOOT" }, 
					new String[] { "z1_arm21", "z1_body5", "z1_head4", "z1_arm11", "z1_brain", "z2_arm2", "z2_hand2",
							"z2_body4", "z2_body2", "z2_body1", "z2_body3", "z2_head3", "z2_head2", "z2_head1",
							"z2_helmet", "z2_arm1", "z2_hand1", "z2_frozen1", "b1", "b2", "b3" },
					new String[] { "shadow#1", "shadow", "z1_leg11#2", "z1_leg11#1", "z2_leg1#1", "z2_foot1#1",
							"z2_leg1", "z2_foot1" });
			break;
		case 2:
			if (DataCache.get("gfx/game/z3.json") != null) {
				return false;
			}
			DataCache.loadWithOptions(context, "gfx/game/z3.json", new String[] { "BODY", "FOOT" }, 
					new String[] { "z1_brain", "z3_arm2", "z3_body6", "z3_hand2", "z3_body3", "z3_body2", "z3_body1",
							"z3_body4", "z3_brain2", "z3_brain", "z3_mouth1", "z3_head2", "z3_head1", "z3_mouth2",
							"z3_helmet", "z3_arm1", "z3_hand1", "z3_frozen1", "z3_arm21", "z3_body5", "z3_head3",
							"z3_arm11", "b1", "b2", "b3" },
					new String[] { "shadow#1", "shadow", "z3_foot1#1", "z3_leg1#1", "z3_foot1", "z3_leg1", "z3_leg2#1",
							"z3_leg2" });
			break;
		case 3:
			if (DataCache.get("gfx/game/z4.json") != null) {
				return false;
			}
			DataCache.loadWithOptions(context, "gfx/game/z4.json", new String[] { "BODY", "FOOT" }, 
					new String[] { "z1_arm21", "z1_body5", "z1_head4", "z1_arm11", "z1_brain2", "z1_brain", "z4_knife1",
							"z4_arm3", "z4_arm2", "z4_hand2", "z4_body4", "z4_body2", "z4_body1", "z4_body3",
							"z4_helmet2", "z4_mouth", "z4_head2", "z4_head1", "z4_helmet1", "z4_arm1", "z4_hand1",
							"z4_frozen1", "b1", "b2", "b3" },
					new String[] { "shadow#1", "shadow", "z1_leg11#2", "z1_leg11#1", "z4_leg1#1", "z4_foot1#1",
							"z4_leg1", "z4_foot1" });
			break;
		case 4:
			if (DataCache.get("gfx/game/z5.json") != null) {
				return false;
			}
			DataCache.loadWithOptions(context, "gfx/game/z5.json", new String[] { "BODY", "FOOT" }, 
					new String[] { "z1_arm21", "z1_body5", "z1_head4", "z1_arm11", "z1_brain", "z5_bomb1", "z5_fire",
							"z5_bomb1#1", "z5_arm2", "z5_hand2", "z5_body4", "z5_body2", "z5_body1", "z5_body3",
							"z5_mouth", "z5_head2", "z5_head1", "z5_arm1", "z5_hand1", "z5_helmet", "z5_frozen1", "b1",
							"b2", "b3" },
					new String[] { "shadow#1", "shadow", "z1_leg11#2", "z1_leg11#1", "z5_leg1#1", "z5_foot2", "z5_leg1",
							"z5_foot1" });
			break;
		case 5:
			if (DataCache.get("gfx/game/z6.json") != null) {
				return false;
			}
			DataCache.loadWithOptions(context, "gfx/game/z6.json", new String[] { "BODY", "FOOT" }, 
					new String[] { "z6_frozen1", "z6_tail2", "z6_tail1", "z6_body5", "z6_body4", "z6_body2",
							"z6_body1", "b3", "b2", "b1", "z6_body3", "z6_mouth2#1", "z6_mouth1#1", "z6_head3#1",
							"z6_head2#1", "z6_head1#1", "z6_tongue2#1", "z6_tongue1#1", "z6_mouth2", "z6_mouth1",
							"z6_head3", "z6_head2", "z6_head1", "z6_tongue2", "z6_tongue1", "z6_freeze", "blood_2" },
					new String[] { "shadow", "z6_backleg2#1", "z6_frontleg2#1", "z6_backleg1#1", "z6_foot1#3",
							"z6_frontleg1#1", "z6_foot1#2", "z6_backleg2", "z6_frontleg2", "z6_backleg1", "z6_foot1#1",
							"z6_frontleg1", "z6_foot1", "z6_brain" });
			break;
		case 6:
			if (DataCache.get("gfx/game/z7.json") != null) {
				return false;
			}
			// Id 6 passes an empty FOOT array, so all listed parts sit in the BODY list. Id 7 and
			// boss 16 do the same.
			DataCache.loadWithOptions(context, "gfx/game/z7.json", new String[] { "BODY", "FOOT" }, 
					new String[] { "shadow_big2", "z7_brain", "z7_wing25", "z7_wing24", "z7_wing23", "z7_wing22",
							"z7_wing21", "z7_mouth1", "z7_head2", "z7_mouth2", "b1", "b2", "z7_head3", "z7_head1",
							"z7_wing15", "z7_wing14", "z7_wing13", "z7_wing12", "z7_wing11", "z7_frozen1" },
					new String[] {});
			break;
		case 7:
			if (DataCache.get("gfx/game/z8.json") != null) {
				return false;
			}
			DataCache.loadWithOptions(context, "gfx/game/z8.json", new String[] { "BODY", "FOOT" }, 
					new String[] { "shadow", "z8_leg2#1", "z8_eyeball2", "z8_head2", "z8_back2", "z8_mouth2",
							"z8_body2", "z8_leg3", "z8_head1", "z8_back1", "z8_mouth1", "z8_body1", "z8_leg2",
							"z8_leg1", "z8_ball2", "z8_ball1", "z8_eyeball1", "z8_frozen1" },
					new String[] {});
			break;
		// Ids 200 to 204 each load their own JSON file and so are cached separately, even where
		// part lists overlap with cases 0 and 1. For example, 201 lists the same FOOT parts as
		// case 0.
		case 200:
			if (DataCache.get("gfx/game/z_halloween.json") != null) {
				return false;
			}
			DataCache.loadWithOptions(context, "gfx/game/z_halloween.json", new String[] { "BODY", "FOOT" }, 
					new String[] { "z1_arm21", "z1_body5", "z2_halloween_4", "z1_arm11", "z1_brain", "z2_arm2",
							"z2_hand2", "z2_body4", "z2_body2", "z2_body1", "z2_body3", "z2_halloween_3",
							"z2_halloween_1", "z2_halloween_2", "z2_arm1", "z2_hand1", "z2_frozen3", "b1", "b2",
							"b3" },
					new String[] { "shadow#1", "shadow", "z1_leg11#2", "z1_leg11#1", "z2_leg1#1", "z2_foot1#1",
							"z2_leg1", "z2_foot1" });
			break;
		case 201:
			if (DataCache.get("gfx/game/z1_noel.json") != null) {
				return false;
			}
			DataCache.loadWithOptions(context, "gfx/game/z1_noel.json", new String[] { "BODY", "FOOT" }, 
					new String[] { "z1_brain", "z1_arm21", "z1_body5", "z1_head4", "z1_arm11", "z1_arm2", "z1_hand2",
							"z1_body4", "z1_body3", "z1_body2", "z1_body1", "z1_tie", "z1_head2", "z1_head3", "z1_head1",
							"z1_noel_2", "z1_noel_1", "z1_tongue", "z1_arm1", "z1_hand1", "z1_frozen3", "b1", "b2",
							"b3" },
					new String[] { "shadow#1", "shadow", "z1_leg11#2", "z1_leg11#1", "z1_leg1#1", "z1_foot1#1",
							"z1_leg1", "z1_foot1" });
			break;
		case 202:
			if (DataCache.get("gfx/game/z1_nurse.json") != null) {
				return false;
			}
			DataCache.loadWithOptions(context, "gfx/game/z1_nurse.json", new String[] { "BODY", "FOOT" }, 
					new String[] { "z1_brain", "z1_arm21", "z1_body5", "z1_head4", "z1_arm11", "z1_nurse_arm2", "z1_nurse_hand2",
							"z1_nurse_body4", "z1_nurse_body3", "z1_nurse_body2", "z1_nurse_body1",
							"z1_nurse_head3", "z1_nurse_head1", "z1_nurse_arm1", "z1_nurse_hand1", "z1_nurse_frozen1", "b1", "b2",
							"b3" },
					new String[] { "shadow#1", "shadow", "z1_leg11#2", "z1_leg11#1", "z1_nurse_leg1#1", "z1_nurse_foot1#1",
							"z1_nurse_leg1", "z1_nurse_foot1" });
			break;
		case 203:
			if (DataCache.get("gfx/game/z2_mummy.json") != null) {
				return false;
			}
			DataCache.loadWithOptions(context, "gfx/game/z2_mummy.json", new String[] { "BODY", "FOOT" }, 
					new String[] { "z1_arm21", "z1_body5", "z1_head4", "z1_arm11", "z1_brain", "z2_mummy_arm2", "z2_mummy_hand2",
							"z2_mummy_body4", "z2_mummy_body2", "z2_mummy_body1", "z2_mummy_body3", "z2_mummy_head3", "z2_mummy_head2",
							"z2_mummy_head1", "z2_mummy_arm1", "z2_mummy_hand1", "z2_mummy_frozen1", "b1", "b2","b3" },
					new String[] { "shadow#1", "shadow", "z1_leg11#2", "z1_leg11#1", "z2_mummy_leg2", "z2_mummy_foot1#1",
							"z2_mummy_leg1", "z2_mummy_foot1", "z2_leg1" });
			break;
		case 204:
			if (DataCache.get("gfx/game/z2_footballer.json") != null) {
				return false;
			}
			DataCache.loadWithOptions(context, "gfx/game/z2_footballer.json", new String[] { "BODY", "FOOT" }, 
					new String[] { "z1_arm21", "z1_body5", "z1_head4", "z1_arm11", "z1_brain", "z2_footballer_arm2", "z2_footballer_hand2",
							"z2_footballer_body4", "z2_footballer_body2", "z2_footballer_body1", "z2_footballer_body3", "z2_footballer_head3",
							"z2_footballer_head2", "z2_footballer_head1", "z2_footballer_arm1", "z2_footballer_hand1", "z2_footballer_frozen1",
							"b1", "b2","b3" },
					new String[] { "shadow#1", "shadow", "z1_leg11#2", "z1_leg11#1", "z2_footballer_leg2", "z2_footballer_foot1#1",
							"z2_footballer_leg1", "z2_footballer_foot1", "z2_leg1" });
			break;
		default:
			break;
		}

		return true;
	}

	/**
	 * Same cache-or-load pattern as loadZombieAnimation2, for bosses with ids 9 to 17. An id
	 * outside that range returns true with nothing loaded.
	 */
	final boolean loadBossAnimation2(int pBossId) {
		DebugLog.logInfo("MainActivity::loadBossAnimation() bossId", pBossId);
		
		RGame context = RGame.getContext();
		// returns false when the animation is already cached
		switch (pBossId) {
		// Boss ids start at 9 while file numbers start at 1, so id 9 loads b1.json and id 17 loads
		// b9.json.
		case 9:
			if (DataCache.get("gfx/game/b1.json") != null) {
				return false;
			}
			// Part names need not match the file: b1.json lists b2_ and b1_ parts as well as
			// z9_frozen1.
			DataCache.loadWithOptions(context, "gfx/game/b1.json", new String[] { "BODY", "FOOT" }, 
					new String[] { "b2_ass1", "b2_belly", "b2_body1", "b2_hand1", "b2_arm11", "b2_arm12", "b2_mouth1",
							"b2_head2", "b2_head1", "b1_body2", "b2_mouth2", "b2_head3", "b1_arm13", "z9_frozen1" },
					new String[] { "shadow_big", "b2_foot2", "b2_leg22", "b2_leg21", "b2_foot1", "b2_leg12", "b2_leg11",
							"b1_leg3", "b1_leg4" });
			break;
		case 10:
			if (DataCache.get("gfx/game/b2.json") != null) {
				return false;
			}
			DataCache.loadWithOptions(context, "gfx/game/b2.json", new String[] { "BODY", "FOOT" }, 
					new String[] { "b1_body1", "b1_skirt", "b1_boobs", "b1_hand1", "b1_arm11", "b1_arm12", "b1_hair2",
							"b1_mouth", "b1_head2", "b1_head1", "b1_hair1", "b1_body2", "b1_mouth1", "b1_head3",
							"b1_arm13", "z10_frozen1" },
					new String[] { "shadow_big", "b1_leg#1", "b1_leg2", "b1_foot#2", "b1_leg", "b1_leg1", "b1_foot#1",
							"b1_foot", "b1_leg3", "b1_leg4" });
			break;
		case 11:
			if (DataCache.get("gfx/game/b3.json") != null) {
				return false;
			}
			DataCache.loadWithOptions(context, "gfx/game/b3.json", new String[] { "BODY", "FOOT" }, 
					new String[] { "b3_arm21", "b3_arm22", "b3_hand22", "b3_knife1", "b3_hand2", "b3_bell", "b3_etc",
							"b3_chest1", "b3_arm13", "b3_arm11", "b3_arm12", "b3_hand1", "b3_mouth1", "b3_head1",
							"b3_teeth1", "b3_hand23", "b3_body1", "b3_mouth2", "b3_head2", "b3_arm14", "b3_hand12",
							"b3_frozen", "choem1" },
					new String[] { "shadow_big", "b3_leg1#1", "b3_foot1#1", "b3_leg1", "b3_foot1", "b3_leg2#1",
							"b3_leg2", "b3_leg3" });
			break;
		case 12:
			if (DataCache.get("gfx/game/b4.json") != null) {
				return false;
			}
			DataCache.loadWithOptions(context, "gfx/game/b4.json", new String[] { "BODY", "FOOT" }, 
					new String[] { "b4_hand23", "b4_hand22", "b4_arm21", "b4_hand21", "z12_frozen4", "b4_body1",
							"b4_mouth1", "b4_head1", "b4_head2", "z12_frozen1", "b4_arm11", "b4_arm12", "b4_hand13",
							"b4_hand12", "b4_hand11", "z12_frozen3", "b4_hand24", "b4_body2", "b4_mouth2", "b4_head3",
							"b4_arm13", "b4_hand14" },
					new String[] { "shadow_big", "b4_leg22", "b4_foot2", "b4_leg21", "b4_leg12", "b4_foot1", "b4_leg11",
							"b4_leg24", "b4_foot21", "b4_leg23", "b4_leg13" });
			break;
		case 13:
			if (DataCache.get("gfx/game/b5.json") != null) {
				return false;
			}
			DataCache.loadWithOptions(context, "gfx/game/b5.json", new String[] { "BODY", "FOOT" }, 
					new String[] { "b5_back1", "b5_back2", "b5_tail1#4", "b5_tail1#3", "b5_tail2#3", "b5_tail1#2",
							"b5_tail2#2", "b5_tail1#1", "b5_tail2#1", "b5_tail1", "b5_tail2", "b5_weapon", "b5_body1",
							"b5_head1", "b5_head2", "b5_hand1", "b5_tongue1", "b5_nose1", "b5_bottom2", "b5_botom1",
							"b5_top2", "b5_top1", "b5_khop1", "b5_frozen", "b5_tail3", "b5_back3", "b5_body2",
							"b5_bottom3", "b5_top3" },
					new String[] { "shadow_big", "b5_leg22#1", "b5_leg23#1", "b5_leg21#1", "b5_leg12#1", "b5_leg13#1",
							"b5_leg11#1", "b5_leg22", "b5_leg23", "b5_leg21", "b5_leg12", "b5_leg13", "b5_leg11",
							"b5_leg24#1", "b5_leg14#1", "b5_leg24", "b5_leg14", });
			break;
		case 14:
			if (DataCache.get("gfx/game/b6.json") != null) {
				return false;
			}
			DataCache.loadWithOptions(context, "gfx/game/b6.json", new String[] { "BODY", "FOOT" }, 
					new String[] { "b6_arm21", "b6_arm22", "b6_bag12", "b6_bag22", "b6_bag1", "b6_hand2", "b6_hat1",
							"b6_belly", "b6_body1", "b6_hand1", "b6_arm11", "b6_arm12", "b6_mouth1", "b6_head2",
							"b6_head1", "b6_frozen", "b6_bag3", "b6_hand21", "b1_body2", "b6_mouth2", "b6_head3",
							"b1_arm13" },
					new String[] { "shadow_big", "b6_foot2", "b6_leg21", "b6_ass1", "b6_foot1", "b6_leg12", "b6_leg11",
							"b1_leg3", "b1_leg4" });
			break;
		case 15:
			if (DataCache.get("gfx/game/b7.json") != null) {
				return false;
			}
			DataCache.loadWithOptions(context, "gfx/game/b7.json", new String[] { "BODY", "FOOT" }, 
					new String[] { "b7_arm21", "b7_hand21", "b7_arm22", "b7_hand22", "b7_arm23", "b7_arm14#1",
							"b7_body1", "b7_body2", "b7_head2", "b7_head1", "b7_arm11", "b7_hand11", "b7_arm12",
							"b7_hand12", "b7_hand13", "b7_arm13", "b7_arm14", "b7_hand14", "b7_arm24", "b7_body3",
							"b7_head3", "b7_arm15", "b7_frozen1" },
					new String[] { "shadow_big", "b7_leg21", "b7_foot21", "b7_leg11", "b7_leg13", "b7_leg22",
							"b7_foot22", "b7_leg12", "b7_foot12", "b7_leg23", "b7_leg14", "b7_foot11" });
			break;
		case 16:
			if (DataCache.get("gfx/game/b8.json") != null) {
				return false;
			}
			DataCache.loadWithOptions(context, "gfx/game/b8.json", new String[] { "BODY", "FOOT" }, 
					new String[] { "shadow_big", "b8_eyeball2", "b8_eyeball22", "b8_back4", "b8_lele", "b8_mouth2",
							"b8_tongue5", "b8_tongue4", "b8_tongue3", "b8_tongue2", "b8_tongue1", "b8_back3",
							"b8_back2", "b8_back1", "b8_head1", "b8_ball1", "b8_mouth3", "b8_mouth1", "b8_body1",
							"b8_back6", "b8_back5", "b8_head2", "b8_body2", "b8_eyeball1", "b8_eyeball11",
							"b8_frozen1" },
					new String[] {});
			break;
		case 17:
			if (DataCache.get("gfx/game/b9.json") != null) {
				return false;
			}
			DataCache.loadWithOptions(context, "gfx/game/b9.json", new String[] { "BODY", "FOOT" }, 
					new String[] { "b9_neck22", "b9_head4", "b9_head3", "b9_head2", "b9_head1", "b9_neck12", "b9_neck11",
							"b9_neck21", "b9_head5", "b9_neck14", "b9_frozen1" },
					new String[] { "shadow_big", "b9_tie1", "b9_leaf", "b9_cape18", "b9_cape23", "b9_cape15",
							"b9_cape14", "b9_cape13", "b9_cape12", "b9_cape01", "b9_cape17", "b9_cape16", "b9_cape11",
							"b9_cape22", "b9_cape21", "b9_cape19" });
			break;
		default:
			break;
		}

		return true;
	}

	/**
	 * Same pattern for survivors 0 to 2, but the group names come from SurvivorBase.BODY_NAME and
	 * FOOT_NAME instead of literal strings, so these loads follow any change to those constants.
	 */
	final boolean loadSurvivorAnimation2(int pSurvivorId) {
		DebugLog.logInfo("MainActivity::loadSurvivorAnimation() id", pSurvivorId);
		
		RGame context = RGame.getContext();
		// returns false when the animation is already cached
		switch (pSurvivorId) {
		case 0:
			if (DataCache.get("gfx/game/oldman.json") != null) {
				return false;
			}
			DataCache.loadWithOptions(context, "gfx/game/oldman.json", new String[] { SurvivorBase.BODY_NAME, SurvivorBase.FOOT_NAME }, 
					new String[] { "o_hand2", "o_body", "o_head3", "o_head2", "o_head1", "o_stick", "o_hand1" },
					new String[] { "shadow", "o_leg1#1", "o_foot1#1", "o_leg1", "o_foot1" });
			break;
		case 1:
			if (DataCache.get("gfx/game/badboy.json") != null) {
				return false;
			}
			DataCache.loadWithOptions(context, "gfx/game/badboy.json", new String[] { SurvivorBase.BODY_NAME, SurvivorBase.FOOT_NAME }, 
					new String[] { "shadow", "b_melee", "b_candy1", "b_arm2", "b_body", "b_arm1", "b_head2", "b_head1",
							"b_candy2", "b_mom", "b_ma", "choem1" },
					new String[] { "b_leg1#1", "b_foot1#1", "b_leg1", "b_foot1" });
			break;
		case 2:
			if (DataCache.get("gfx/game/hotgirl.json") != null) {
				return false;
			}
			DataCache.loadWithOptions(context, "gfx/game/hotgirl.json", new String[] { SurvivorBase.BODY_NAME, SurvivorBase.FOOT_NAME }, 
					new String[] { "h_hand2", "h_body", "h_hand1", "h_head2", "h_head1" },
					new String[] { "shadow", "h_dress2", "h_dress3" });
			break;
		default:
			break;
		}

		return true;
	}

	/**
	 * Looks up the file name for musicIndex in soundFiles and registers it with AudioManager under
	 * that same id, so the soundFiles key is the id used for the sound.
	 */
	final void addSound2(int musicIndex) {
		DebugLog.logInfo("MainActivity::addSound()", musicIndex, soundFiles.get(musicIndex));
		AudioManager.loadSound(musicIndex, soundFiles.get(musicIndex));
	}

	/**
	 * Music counterpart of addSound2, reading musicFiles; onLoadResource registers only id 0
	 * through it.
	 */
	final void addMusic(int id) {
		AudioManager.loadMusic(id, musicFiles.get(id));
	}

	/**
	 * Final step once onFinishedLoaded's checks pass. checkTimeState runs first, so the time
	 * request or session refresh happens before finishedLoading turns on. The update manager then
	 * runs, and a TimerHandler built without autoReset calls FlushTimer once after one second.
	 * loadCoverImage chooses which scene to show.
	 */
	final void leaveRoom2() {
		checkTimeState();
		finishedLoading = true;
		DebugLog.logInfo("MainActivity::onFinishedLoaded() -startRegisterCountDownSystem");
		
		GameSession gameData = GameSession.getInstance();
		gameData.getDataManager().getTimerManager().getStartCounter();
		UpdateManager.getInstance().update();
		
		getEngine().registerUpdateHandler(new TimerHandler(1.0f, new FlushTimer(this)));
		
		loadCoverImage();		
	}

	/**
	 * Chooses where the player lands. With hasUnlockedA it shows scene 17; for a Facebook login
	 * whose access token exists and has not expired, it refetches friends and posts SttInfo. A
	 * missing or expired token clears the logged-in flag instead. Without hasUnlockedA it prepares
	 * the GameScene and switches to it.
	 */
	private void loadCoverImage() {
		GameSession gameData = GameSession.getInstance();

		if (gameData.hasUnlockedA()) {
			SceneManager.showSceneById(17);

			// refresh fb friends
			FacebookUtil facebook = FacebookUtil.getInstance();
			if (facebook.isLoggedIn()) {
				AccessToken accessToken = AccessToken.getCurrentAccessToken();
				if (accessToken != null && !accessToken.isExpired()) {
					FBFriendManager fbFriendManager = FBFriendManager.getInstance();
					if (fbFriendManager != null) {
						fbFriendManager.fetchFriends(null);
					}
					SttInfo.postSttInfo();
				} else {
					facebook.setLoggedIn(false);
				}
			}
		} else {
			// Hero refresh and placement run before setReady and the switch, so the scene is
			// complete when it becomes current. If no GameScene is found, no scene is switched
			// here.
			GameScene gameScene = SceneManager.findSceneByClass(GameScene.class);
			if (gameScene != null) {
				gameScene.refreshHero();
				gameScene.placeHeroes();
				gameScene.setReady(true);
				SceneManager.switchToScene(gameScene);
			}
		}
	}

	/**
	 * Loads the player character layout with four groups and one part array per group, then
	 * bike_rider.json without options. onLoadResource calls it right after map.json.
	 */
	private void loadCharacterResources() {
		DataCache.loadWithOptions(this, "gfx/game/mc.json",
				new String[] { "BODY", "FOOT", "HAND_LEFT", "HAND_RIGHT" },
				new String[] { "w20_1", "w13_1", "head", "body", "mc4_hair", "mc6_hair", "mc9_hair1", "mc9_hair2",
						"mc9_hair3", "mc15_hat", "mc22_wing", "mc10_wing", "mc16_cape", "mc21_hair", "mc25_hair",
						"mc18_hair", "mc24_hair", "mc28_tail", "mc32_hair", "mc23_fire1", "b1", "b2", "b3" },
				new String[] { "leg1", "foot1", "leg2", "foot2", "shadow" },
				new String[] { "hand12", "hand22#2", "w1", "hand13", "w12", "hand21#2", "hand11#2", "w10", "hand21#1",
						"hand11#1", "w6", "hand14", "w13", "w4", "w20", "w3", "w25", "hand24", "hand21", "hand11",
						"bow_line#1", "bow#1", "hand27", "bow_line#3", "bow_line#2", "bow#2", "hand28", "arrow#1",
						"arrow#2", "arrow#3", "hand15", "boomerang", "choem1#1", "hand12#1", "hand12#2", "melee#1",
						"melee#2" },
				new String[] { "w1#1", "hand22", "w22", "w22_1", "hand22#1", "melee", "flip_melee", "flip_hand12",
						"hand26", "hand23", "w7", "hand22#3", "hand22#4", "choem1", "flip_choem1" });
		DataCache.load(this, "gfx/game/bike_rider.json");
	}

	/**
	 * While GameSession reports the time unset, asks for it again through cancelWaitingRoom. Once
	 * the time is known, refreshes the session state and passes the current server time to
	 * timeCallback if that exists.
	 */
	private void checkTimeState() {
		DebugLog.logInfo("MainActivity::checkTimeState() GameData.isTimeDirty()", GameSession.isTimeUnset());
		if (GameSession.isTimeUnset())
			cancelWaitingRoom();
		else {
			GameSession.getInstance().getDataManager().getSessionState().refresh();
			if (timeCallback != null)
				timeCallback.onCallback(GameSession.getInstance().getCurrentServerTime());
		}
	}

	/**
	 * Puts load jobs under ids 10 to 13 in the CallbackRegistry singleton. onLoadResource calls
	 * this after CallbackRegistry.create() and before callback 9 is run.
	 */
	private void registerSceneCallbacks() {
		CallbackRegistry.getInstance().putCallback(10, new LoadSoundsJob(this));
		CallbackRegistry.getInstance().putCallback(11, new LoadTexturesJob(this));
		CallbackRegistry.getInstance().putCallback(12, new LoadAssetsJob(this));
		CallbackRegistry.getInstance().putCallback(13, new InitScenesJob(this));
	}
	
	/**
	 * Resets the pointer id, then attaches GameTouchListener and registers MovementUpdateHandler
	 * with the engine. The cast needs the render surface to be a GameControllerView. It runs as
	 * the last step of onLoadResource, after every scene has been registered.
	 */
	private void setupController() {
		activePointerId = -1;
		GameControllerView view = (GameControllerView) mRenderSurfaceView;
		view.setControllerListener(new GameTouchListener(this));
		getEngine().registerUpdateHandler(new MovementUpdateHandler(this));
	}

	/**
	 * Nothing to refresh: no setting asks for it (GameSettings.shouldRefreshAfterLoad).
	 */
	@Override
	public void refreshAfterLoad() {
	}

	/**
	 * Billing results go to the BillingManager singleton, which onLoadResource sets up through
	 * BillingManager.init.
	 */
	@Override
	public ResultListener getResultListener() {
		return BillingManager.getInstance();
	}

	/**
	 * Runs the whole resource load behind the loading screen. Order matters: static tables come
	 * first, and GameSession.create must precede the hasUnlockedA check that decides the dark
	 * screen. DataCache is initialised before any JSON load, atlases come before the tiled regions
	 * cut from them, and scenes are registered before callbacks 9 to 13 and the controller.
	 */
	@Override
	public void onLoadResource(FloatProperty progress) {
		DebugLog.logInfo("MainActivity::onLoadResource()");
		// Starts the bar at a random 2 to 5 percent; MathUtils.random(int, int) includes both
		// ends.
		progress.setValue(MathUtils.random(2, 5));

		FacebookUtil.create(new FacebookInitCallback(this));
		
		// Starts the span that each later logElapsedMillis call reports under its label.
		TimeMeasure.startTimer();
		
		ControllerMapManager.init();

		// Static tables of map, character, obstacle, reel and UI classes are set up before any
		// scene registered later constructs those classes.
		MapView.scaleNodePositions();
		Backup.updateAnimations();
		SurvivorBase.initScale();
		BaseCharacter.initScreenConstants();
		Hero.initScaledConstants();
		Zombie.initTables();
		Obstacle.initLanes();
		ObstaclePool.initBounds();
		Reel.initConstants();
		
		BossZombie.initTables();
		ItemDropTable.rescaleTables();
		ZombieSpawner.initScreenOffsets();
		AlertIndicator.initStatic();
		LeaderboardUtils.init(this);
		// This Zombie is the gameplay package class, written in full because the hero package
		// Zombie is imported. Both get their static data here.
		com.zensarel.game.zombieage3.gameplay.Zombie.loadAll();
		QuestManager.loadStages();
		GameEventManager.loadEventTable();
		// Everything below that calls GameSession.getInstance relies on this create having run.
		GameSession.create(this);
		
		TimeMeasure.logElapsedMillis("gameData");
		
		// The purchase overlay is attached to the SceneManager HUD here; onChangeScene hides it on
		// every scene change.
		IapPurchaseHelper.initCallback();
		IapPurchaseHelper.attachOverlay(SceneManager.getHud());
		BillingManager.init(this);
		
		// A player without hasUnlockedA takes the dark screen path, which reserves 50 points of
		// the bar up front. Dark gives loadingOffset 50 and remain 50; otherwise they are 0 and
		// 100.
		final boolean darkScreen = !GameSession.getInstance().hasUnlockedA();
		loadingOffset = darkScreen ? 50 : 0;
		// after darkscreen
		final int remain = 100 - loadingOffset;

		FBFriendManager.init();
		
		// Delivers or requests the server time now that GameSession exists; onCreateAd has already
		// created timeCallback.
		checkTimeState();
		GameEnvironmentManager.init();
		
		// DataCache.initialize precedes the first loadWithOptions call below.
		DataCache.initialize();
		MessageHub.init();
		MultiplayerManager2.init();
		// roomController is an inherited field. It takes the client handler from the
		// MultiplayerManager2 instance that init has just set up.
		roomController = MultiplayerManager2.getInstance().getClientHandler();
		
		// map.json uses the single group ALL, with its one part array wrapped in a String[][].
		DataCache.loadWithOptions(this,
				"gfx/game/map.json",
				new String[] { "ALL" }, 
				new String[][] {
					new String[] {"map1", "water1", "water2", "water3", "water4", "map2", "map3", "light1",
						"light2", "light3", "light4", "light5", "light6", "light7"}			
					});
		TimeMeasure.logElapsedMillis("map.json");
		
		loadCharacterResources();
		
		TimeMeasure.logElapsedMillis("mc.json");
		
		progress.setValue(50.0f);

		// normalProgress is what is left after 50: 50 - 50 = 0 on the dark screen and 100 - 50 =
		// 50 otherwise. The normal path reaches 50 + 50 * 0.8 = 90 after fonts and 100 after
		// sounds. The dark path stays at 50 + 0 = 50 until the end of the method sets 100.
		float normalProgress = (float) remain - 50.0f;
		float finalAdjustment = 0.6f;
		if (!darkScreen) {
			finalAdjustment = 0.8f;
		}

		String name = "";
		if (getGameRef().isNotificationsOn()) {
			name = "@2x";
		}

		String assetDirectory = BitmapTextureAtlasTextureRegionFactory.getAssetBasePath() + "game/";

		// The language folder only enters the four language-specific libraries. For example,
		// lang_gui_0 loads lang_gui_0_ plus folder plus suffix plus ".xml". Loading tips come from
		// the loading/ subfolder.
		LanguageManager.Language language = getGameRef().getLanguage();
		String langFolder = language.getAssetDir();
		TextureCache.loadLibrary("lang_gui_0", this, assetDirectory, "lang_gui_0_" + langFolder + name + ".xml");
		TimeMeasure.logElapsedMillis("lang_gui_0.packer");
		
		TextureCache.loadLibrary("lang_gui_1", this, assetDirectory, "lang_gui_1_" + langFolder + name + ".xml");
		TimeMeasure.logElapsedMillis("lang_gui_1.packer");
		
		TextureCache.loadLibrary("lang_gui_2", this, assetDirectory, "lang_gui_2_" + langFolder + name + ".xml");
		TimeMeasure.logElapsedMillis("lang_gui_2.packer");

		TextureCache.loadLibrary("loading_tip", this, assetDirectory + "loading/", "loading_tip_" + langFolder + name + ".xml");
		TimeMeasure.logElapsedMillis("loading_tip.packer");

		TextureCache.loadLibrary("high_light", this, assetDirectory, "high_light" + name + ".xml");
		TimeMeasure.logElapsedMillis("high_light.packer");

		// From here the first argument is the cache key. Several keys end in .xml, while the file
		// actually loaded may carry the @2x suffix.
		TextureCache.loadLibrary("char.xml", this, assetDirectory, "char" + name + ".xml");
		TimeMeasure.logElapsedMillis("char.packer");
		
		TextureCache.loadLibrary("char1.xml", this, assetDirectory, "char1" + name + ".xml");
		TimeMeasure.logElapsedMillis("char1.packer");
		
		TextureCache.loadLibrary("char2.xml", this, assetDirectory, "char2" + name + ".xml");
		TimeMeasure.logElapsedMillis("char2.packer");
		
		TextureCache.loadLibrary("char3.xml", this, assetDirectory, "char3" + name + ".xml");
		TimeMeasure.logElapsedMillis("char3.packer");
		
		TextureCache.loadLibrary("char4.xml", this, assetDirectory, "char4" + name + ".xml");
		TimeMeasure.logElapsedMillis("char4.packer");
		
		TextureCache.loadLibrary("char5.xml", this, assetDirectory, "char5" + name + ".xml");
		TimeMeasure.logElapsedMillis("char5.packer");
		
		TextureCache.loadLibrary("char6.xml", this, assetDirectory, "char6" + name + ".xml");
		TimeMeasure.logElapsedMillis("char6.packer");

		TextureCache.loadLibrary("grounds.xml", this, assetDirectory, "grounds" + name + ".xml");
		TimeMeasure.logElapsedMillis("grounds.packer");
		
		TextureCache.loadLibrary("grounds_1.xml", this, assetDirectory, "grounds_1" + name + ".xml");
		TimeMeasure.logElapsedMillis("grounds_1.packer");
		
		TextureCache.loadLibrary("minimap.xml", this, assetDirectory, "minimap" + name + ".xml");
		TimeMeasure.logElapsedMillis("minimap.packer");
		
		TextureCache.loadLibrary("slotmachine.xml", this, assetDirectory, "slotmachine" + name + ".xml");
		TimeMeasure.logElapsedMillis("slotmachine.packer");
		
		TextureCache.loadLibrary("luckyslot.xml", this, assetDirectory, "luckyslot" + name + ".xml");
		TimeMeasure.logElapsedMillis("luckyslot.packer");
		
		TextureCache.loadLibrary("helicopter.xml", this, assetDirectory, "helicopter" + name + ".xml");
		TimeMeasure.logElapsedMillis("helicopter.packer");
		
		TextureCache.loadLibrary("buttons.xml", this, assetDirectory, "buttons" + name + ".xml");
		TimeMeasure.logElapsedMillis("buttons.packer");
		
		TextureCache.loadLibrary("frames.xml", this, assetDirectory, "frames" + name + ".xml");
		TimeMeasure.logElapsedMillis("frames.packer");
		
		TextureCache.loadLibrary("icons.xml", this, assetDirectory, "icons" + name + ".xml");
		TimeMeasure.logElapsedMillis("icons.packer");

		TextureCache.loadLibrary("icons1.xml", this, assetDirectory, "icons1" + name + ".xml");
		TimeMeasure.logElapsedMillis("icons.packer");
		
		TextureCache.loadLibrary("icons2.xml", this, assetDirectory, "icons2" + name + ".xml");
		TimeMeasure.logElapsedMillis("icons.packer");
		
		TextureCache.loadLibrary("effect.xml", this, assetDirectory, "effect" + name + ".xml");
		TimeMeasure.logElapsedMillis("effect.packer");
		
		TextureCache.loadLibrary("effect2.xml", this, assetDirectory, "effect2" + name + ".xml");
		TimeMeasure.logElapsedMillis("effect2.packer");
		
		TextureCache.loadLibrary("map_scene.xml", this, assetDirectory, "map_scene" + name + ".xml");
		TimeMeasure.logElapsedMillis("map_scene.packer");
		
		TextureCache.loadLibrary("map_scene2.xml", this, assetDirectory, "map_scene2" + name + ".xml");
		TimeMeasure.logElapsedMillis("map_scene.packer");

		TextureCache.loadLibrary("char7.xml", this, assetDirectory, "char7" + name + ".xml");
		TimeMeasure.logElapsedMillis("map_scene.packer");

		// Builds five-frame tiled regions from single images: fire1 takes mc23_fire1 to 5, and
		// fire6 takes mc23_fire6 to 10 (i + 6 for i = 0 to 4). These look-ups rely on the atlases
		// loaded above.
		ITextureRegion[] fire1 = new ITextureRegion[5];
		for (int i = 0; i < fire1.length; i++) {
			fire1[i] = UiFactory.createImageOrNull("mc23_fire" + (i + 1) + ".png");
		}
		TextureCache.createTiledRegion("mc23_fire1", fire1);
		
		ITextureRegion[] fire6 = new ITextureRegion[5];
		for (int i = 0; i < fire6.length; i++) {
			fire6[i] = UiFactory.createImageOrNull("mc23_fire" + (i + 6) + ".png");
		}
		TextureCache.createTiledRegion("mc23_fire6", fire6);
		
		ITextureRegion[] bike3_effect_1 = new ITextureRegion[5];
		for (int i = 0; i < bike3_effect_1.length; i++) {
			// Names join base and frame number, so i = 0 gives bike3_effect_11 and i = 4 gives
			// bike3_effect_15. The region key bike3_effect_11 is the same as the first frame name.
			bike3_effect_1[i] = UiFactory.createImageOrNull("bike3_effect_1" + (i + 1) + ".png");
		}
		TextureCache.createTiledRegion("bike3_effect_11", bike3_effect_1);
		
		ITextureRegion[] bike3_effect_2 = new ITextureRegion[5];
		for (int i = 0; i < bike3_effect_2.length; i++) {
			bike3_effect_2[i] = UiFactory.createImageOrNull("bike3_effect_2" + (i + 1) + ".png");
		}
		TextureCache.createTiledRegion("bike3_effect_21", bike3_effect_2);

		// Results are not kept here; the calls run inside the timed loading pass. The sized fonts
		// take the language, while the two currency fonts do not.
		FontCache.getFont("font30.fnt", language);
		TimeMeasure.logElapsedMillis("font30");
		
		FontCache.getFont("font40.fnt", language);
		TimeMeasure.logElapsedMillis("font40");
		
		FontCache.getFont("font50.fnt", language);
		TimeMeasure.logElapsedMillis("font50");
		
		FontCache.getFont("font60.fnt", language);
		TimeMeasure.logElapsedMillis("font60");
		
		FontCache.getFont("font70.fnt", language);
		TimeMeasure.logElapsedMillis("font70");
		
		FontCache.getFont("font80.fnt", language);
		TimeMeasure.logElapsedMillis("font80");
		
		FontCache.getFont("sfont40.fnt", language);
		TimeMeasure.logElapsedMillis("sfont40");
		
		FontCache.getFont("sfont50.fnt", language);
		TimeMeasure.logElapsedMillis("sfont50");
		
		FontCache.getFont("ssfont50.fnt", language);
		TimeMeasure.logElapsedMillis("ssfont50");
		
		FontCache.getFont("sfont60.fnt", language);
		TimeMeasure.logElapsedMillis("sfont60");
		
		FontCache.getFont("sfont80.fnt", language);
		TimeMeasure.logElapsedMillis("sfont80");
		
		FontCache.getFont("ssfont80.fnt", language);
		TimeMeasure.logElapsedMillis("sfont80");
		
		FontCache.getFont("currency50s.fnt");
		TimeMeasure.logElapsedMillis("FONT_CURRENCY_50S");
		
		FontCache.getFont("currency60.fnt");
		TimeMeasure.logElapsedMillis("FONT_CURRENCY_60");

		// On the normal path AdManager.initPromo runs here, again after the sounds, and once more
		// at the end of the method.
		if (darkScreen) {
			progress.setValue(50 + normalProgress * finalAdjustment);
		} else {
			AdManager.initPromo();
			progress.setValue(50 + normalProgress * finalAdjustment);
		}

		addSound2(52); // SND_ID_REWARD
		addSound2(53); // SND_ID_BUY_SUCCESS
		addSound2(66); // SND_ID_SLOT_STOP
		addSound2(47); // SND_ID_NOTIFICATION
		addSound2(15); // SWITCH_GUN

		addSound2(31); // SWITCH_MELEE
		addSound2(28); // melee_1
		addSound2(74); // bike speedup

		// Sound 0 (click.ogg in onCreateAd's table) is loaded before being made the default sound
		// id for PressableSprite and TouchLabel. Music 0 is menu_theme.ogg.
		addSound2(0);
		addMusic(0);
		PressableSprite.setDefaultSoundId(0);
		TouchLabel.setDefaultSoundId(0);
		
		TimeMeasure.logElapsedMillis("sound");
		
		if (darkScreen) {
			progress.setValue(50 + normalProgress * 0.8f);
		} else {
			AdManager.initPromo();
			progress.setValue(100f);
		}
		
		// The economy data of the session created above becomes the currency handler of
		// TapjoyUtils.
		TapjoyUtils.setCurrencyHandler(GameSession.getInstance().getDataManager().getEconomyData());
		
		PromotionPopUpManager.create();
		TutorialHelper.create(SceneManager.getHud());

		TimeMeasure.logElapsedMillis("flush");

		// create() builds the registry that callback 9 goes into; registerSceneCallbacks then adds
		// ids 10 to 13 through getInstance().
		CallbackRegistry pool = CallbackRegistry.create();
		AchievementFrameManager.init();
		// Each popup and scene is constructed and registered once here, and only SelectCharScene
		// takes this activity. Scenes looked up later by class, such as OfflinePopup in
		// onFinishedLoaded, depend on this registration.
		SceneManager.registerScene(new ResetCooldownPopup());
		SceneManager.registerScene(new FreeCashDialog());
		SceneManager.registerScene(new DailyLoginScene());
		SceneManager.registerScene(new OfflinePopup());
		SceneManager.registerScene(new NewVersionPopup());
		SceneManager.registerScene(new NoEnergyPopup());
		SceneManager.registerScene(new NetworkWaitDialog());
		SceneManager.registerScene(new NetworkErrorPopup());
		SceneManager.registerScene(new RateUsDialog());
		SceneManager.registerScene(new OutOfCashDialog());
		SceneManager.registerScene(new NotEnoughDialog());
		SceneManager.registerScene(new FreeCashPopup());
		SceneManager.registerScene(new MultiplayerScene());
		SceneManager.registerScene(new RestoreSavedGameDialog());
		SceneManager.registerScene(new ConfirmDialog());
		SceneManager.registerScene(new BankPromotionPopup());
		SceneManager.registerScene(new HeroPromotionScene2());
		SceneManager.registerScene(new NewGunScene());
		SceneManager.registerScene(new VideoRewardPopup());
		SceneManager.registerScene(new LoadingScene());
		SceneManager.registerScene(new GameFlagsConfig());
		SceneManager.registerScene(new MissionDetailScene());
		SceneManager.registerScene(new ExitConfirmDialog());
		SceneManager.registerScene(new AchievementTab());
		SceneManager.registerScene(new CreditsScene());
		SceneManager.registerScene(new OptionsScene());
		SceneManager.registerScene(new ChangeGraphicModeDialog());
		SceneManager.registerScene(new GiftCodeScene());
		SceneManager.registerScene(new GamepadLegendScreen());
		SceneManager.registerScene(new QuestRankScene());
		SceneManager.registerScene(new GoalScene());
		SceneManager.registerScene(new MaxRankScreen());
		SceneManager.registerScene(new DialogHost());
		SceneManager.registerScene(new LeaderboardDialog());
		SceneManager.registerScene(new ItemInfoPopup());
		SceneManager.registerScene(new RewardDialog());
		SceneManager.registerScene(new CardPickScene());
		SceneManager.registerScene(new PromotionBankPopup());
		SceneManager.registerScene(new BankScene());
		SceneManager.registerScene(new BankPurchaseDialog());
		SceneManager.registerScene(new ItemListDialog());
		SceneManager.registerScene(new LuckySlotScene());
		SceneManager.registerScene(new LuckyRewardScene());
		SceneManager.registerScene(new ShopBikeScene());
		SceneManager.registerScene(new ShopWeaponScene());
		SceneManager.registerScene(new MyTeamScene());
		SceneManager.registerScene(new BuyBoostScene());
		SceneManager.registerScene(new ShopBoostsScene());
		SceneManager.registerScene(new EquipBoostDialog());
		SceneManager.registerScene(new TrainHeroScene());
		SceneManager.registerScene(new TrainPopup());
		SceneManager.registerScene(new EquipGunDialog());
		SceneManager.registerScene(new WeaponUpgradePopup());
		SceneManager.registerScene(new UpgradeItemScene());
		SceneManager.registerScene(new HeroPromotionScene());
		SceneManager.registerScene(new GunPromotionScene());
		SceneManager.registerScene(new SelectCharScene(this));
		SceneManager.registerScene(new LanguageScreen());
		SceneManager.registerScene(new BikePromotionScene());
		// Callback 9 is invoked below only on the dark screen, and it runs 10 to 13, which
		// registerSceneCallbacks adds before that.
		pool.putCallback(9, new LoadingProgressJob(this));

		registerSceneCallbacks();
		
		TimeMeasure.logElapsedMillis("scene");

		// A TimerHandler built without autoReset calls AutoSaveTimer once, 300 seconds after this
		// point.
		getEngine().registerUpdateHandler(new TimerHandler(300, new AutoSaveTimer(this)));

		// Dark-screen start for a player still without hasUnlockedA: calls addTimerA(1), selects
		// mission -3, and equips weapon copies 38 and 39 with second arguments 0 and 1. Callback 9
		// then runs with the same progress object.
		if (darkScreen) {
			if (!GameSession.getInstance().hasUnlockedA()) {
				GameSession.getInstance().addTimerA(1);
				World.getInstance().setSelectedMission(-3);
				GameSession.getInstance().getWeaponBag().equipWeaponCopy(38, 0);
				GameSession.getInstance().getWeaponBag().equipWeaponCopy(39, 1);
			}

			CallbackRegistry.getInstance().getCallback(9).onEvent(progress);
		}

		// Whichever branch ran, the bar ends at 100 and the controller is attached last.
		AdManager.initPromo();
		progress.setValue(100f);
		
		setupController();
	}

	/**
	 * Analytics start first. One SaveCallback instance is then shared by both ad reward sources,
	 * so a reward from either reaches the same callback.
	 */
	@Override
	public void initServices() {
		GAUtils.init(this);

		// subscribe reward callback
		SaveCallback saveCallback = new SaveCallback(this);
		AdColonyUtils.setRewardCallback(saveCallback);
		UnityAdsManager.setRewardCallback(saveCallback);
	}

	/**
	 * Called on each scene change with the target scene id. It retargets the controller map and
	 * picks the music. The achievement frame is shown only for scenes 10 and 17, the session is
	 * marked outside the menu for any id but 10, popups get a banner (argument 4) while other
	 * scenes hide it, and the purchase overlay is hidden every time.
	 */
	@Override
	public void onChangeScene(int pToId) {
		DebugLog.logError("MainActivity::onChangeScene() pToId", pToId);
		
		// change controller map
		if (ControllerMapManager.getInstance() != null) {
			ControllerMapManager.getInstance().matchController(pToId);
		}

		// Ids 10, 14, 15, 16 and 34 request music 1 (ingame_theme.ogg); every other id requests
		// music 0 (menu_theme.ogg).
		switch (pToId) {
		case 10:
		case 14:
		case 15:
		case 16:
		case 34:
			AudioManager.playMusicDelayed(1, 1f, getEngine());
			break;
		default:
			AudioManager.playMusicDelayed(0, 1f, getEngine());
			break;
		}

		// For ids 0, 1 and 2, pauseMusic is called after the menu music request above.
		switch (pToId) {
		case 0:
		case 1:
		case 2:
			AudioManager.pauseMusic();
			break;
		default:
			break;
		}
		
		AchievementFrameManager frameManager = AchievementFrameManager.getInstance();
		if (frameManager != null) {
			if (pToId == 10 || pToId == 17) {
				frameManager.setVisible(true);
			} else {
				frameManager.setVisible(false);
			}
		}
		GameSession gameData = GameSession.getInstance();
		if (gameData != null) {
			if (pToId != 10) {
				gameData.setOutsideMenu(true);
			} else {
				gameData.setOutsideMenu(false);
			}
		}

		// When no scene is found for the id, the banner is left as it was.
		BaseScene scene = SceneManager.getScene2(pToId);
		if (scene != null) {
			if (scene instanceof BasePopup) {
				AdManager.showBanner(4);
			} else {
				AdManager.hideBanner();
			}
		}

		IapPurchaseHelper.hideOverlay();

	}

	/**
	 * Must run before onLoadResource, which reads soundFiles and timeCallback. It resets
	 * GameSession statics, prepares promos, cloud save and ads, starts time fetching, and fills
	 * the sound and music tables.
	 */
	@Override
	public void onCreateAd() {
		DebugLog.logInfo("MainActivity::onCreateAd()");
		// resetAll runs before setCounterFlag(true) and the fetches below, so they start from a
		// reset state.
		GameSession.resetAll();
		AdManager.preloadPromoAssets(this);
		CloudSaveManager.init(this);
		FetchGate.clearFetching();
		GameSession.setCounterFlag(true);
		AdManager.loadAds(false);
		GetTimeFromServerTask.fetchCurrentTime();
		// timeCallback is assigned before cancelWaitingRoom, which sends no request while it is
		// null.
		timeCallback = new TimeCallback(this);
		cancelWaitingRoom();

		soundFiles = new SparseArray<String>();
		// SparseArray.append also takes keys out of ascending order, for example 63 after 65 and
		// 52 after 67. In that case it falls back to an ordinary keyed insert, so lookups by id
		// still work. Ids 59, 68, 70, 72 and 73 have no file.
		soundFiles.append(1, "glock_18.ogg");
		soundFiles.append(2, "smg.ogg");
		soundFiles.append(3, "shotgun.ogg");
		soundFiles.append(4, "rifle.ogg");
		soundFiles.append(5, "sniper.ogg");
		soundFiles.append(6, "mg.ogg");
		soundFiles.append(7, "gl.ogg");
		soundFiles.append(8, "ft.ogg");
		soundFiles.append(9, "zombie_breath_1.ogg");
		soundFiles.append(10, "zombie_breath_2.ogg");
		soundFiles.append(11, "brain_exploded.ogg");
		soundFiles.append(12, "zombie_attack_4.ogg");
		soundFiles.append(13, "victory.ogg");
		soundFiles.append(14, "token_drop.ogg");
		soundFiles.append(15, "switch_gun.ogg");
		soundFiles.append(16, "helicopter.ogg");
		soundFiles.append(17, "out_of_ammo.ogg");
		soundFiles.append(18, "zombie_attack_1.ogg");
		soundFiles.append(19, "zombie_die_1.ogg");
		soundFiles.append(20, "ak47.ogg");
		soundFiles.append(21, "hammer.ogg");
		soundFiles.append(22, "collect.ogg");
		soundFiles.append(23, "zombie_rise.ogg");
		soundFiles.append(24, "bazooka.ogg");
		soundFiles.append(25, "laser.ogg");
		soundFiles.append(26, "chainsaw.ogg");
		soundFiles.append(27, "cryo.ogg");
		soundFiles.append(28, "melee_1.ogg");
		soundFiles.append(29, "coin_drop.ogg");
		soundFiles.append(30, "heal.ogg");
		soundFiles.append(31, "switch_melee.ogg");
		soundFiles.append(32, "magnet.ogg");
		soundFiles.append(33, "speedboost.ogg");
		soundFiles.append(34, "zombie_die_3.ogg");
		soundFiles.append(35, "transform.ogg");
		soundFiles.append(36, "gali.ogg");
		soundFiles.append(37, "shell_1.ogg");
		soundFiles.append(38, "shell_2.ogg");
		soundFiles.append(39, "m4a1.ogg");
		soundFiles.append(40, "zombie_die_2.ogg");
		soundFiles.append(41, "mc_male_die.ogg");
		soundFiles.append(42, "obs_break.ogg");
		soundFiles.append(43, "mc_male_hurt_1.ogg");
		soundFiles.append(44, "mc_female_hurt_1.ogg");
		soundFiles.append(45, "knife_attack.ogg");
		soundFiles.append(46, "defeat.ogg");

		soundFiles.append(48, "tommy_gun.ogg");
		soundFiles.append(49, "dual_uzi.ogg");
		soundFiles.append(50, "dual_96g.ogg");
		soundFiles.append(51, "anaconda.ogg");

		soundFiles.append(54, "reload.ogg");
		soundFiles.append(55, "melee_2.ogg");
		soundFiles.append(56, "zombie_attack_2.ogg");
		soundFiles.append(57, "zombie_attack_3.ogg");
		soundFiles.append(58, "melee_3.ogg");
		soundFiles.append(60, "out_of_ammo_2.ogg");
		soundFiles.append(61, "ice_break.ogg");
		soundFiles.append(62, "mc_female_die.ogg");

		soundFiles.append(65, "zombie_breath_3.ogg");
		soundFiles.append(63, "frog.ogg");
		soundFiles.append(64, "vampire_flap.ogg");
		soundFiles.append(75, "land_1.ogg");
		soundFiles.append(76, "land_2.ogg");

		soundFiles.append(69, "bike_engine_01.ogg");
		soundFiles.append(71, "bike_engine_06.ogg");
		soundFiles.append(74, "bike_speedup.ogg");

		soundFiles.append(67, "boss_appear.ogg");
		
		soundFiles.append(52, "reward_receive.ogg");
		soundFiles.append(53, "buy_success.ogg");
		soundFiles.append(66, "slot_stop.ogg");
		soundFiles.append(47, "notification.ogg");
		
		soundFiles.append(0, "click.ogg");

		musicFiles = new SparseArray<String>();
		musicFiles.append(1, "ingame_theme.ogg");
		musicFiles.append(0, "menu_theme.ogg");
	}

	/**
	 * Offers the result to Facebook first, then to billing. The superclass only sees it when
	 * billing did not handle it or no BillingManager exists. The request code 9001 check below
	 * runs in every case.
	 */
	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
		if (FacebookUtil.getInstance() != null) {
			FacebookUtil.getInstance().onActivityResult(this, requestCode, responseCode, intent);
		}

		// handle billing service
		if (BillingManager.getInstance() != null) {
			boolean handled = BillingManager.getInstance().handleActivityResult(requestCode, responseCode, intent);
			// pass on the activity result
			if (!handled) {
				super.onActivityResult(requestCode, responseCode, intent);
			}
		} else {
			super.onActivityResult(requestCode, responseCode, intent);
		}

		// A cancelled result for request code 9001 makes the settings refresh their cloud sync
		// state.
		if (requestCode == 9001 && responseCode == Activity.RESULT_CANCELED) {
			GameSettings gameRef = getGameRef();
			if (gameRef != null) {
				gameRef.refreshCloudSync();
			}
		}
	}

	/**
	 * Saves SttInfo, drops the sign-in and leaderboard listeners and adds the energy notification
	 * before the superclass teardown. The multiplayer update runs after it inside a catch, so an
	 * exception there only logs its message.
	 */
	@Override
	protected void onDestroy() {
		SttInfo.saveSttInfo();
		setSignInListener(null);
		setLeaderboardListener(null);
		NotificationCenter.addEnergyNotification();
		super.onDestroy();
		try {
			MultiplayerManager2.getInstance().update();
		} catch (Exception e) {
			DebugLog.logError(e.getMessage());
		}
	}

	/**
	 * Runs after loading. If GameSession.isFlagSet, scene 77 shows scene 45 and nothing else runs.
	 * Otherwise the account id is reconciled, and the session count decides whether to block (4),
	 * warn once (3) or clear the PromptGate flag (1). The game then continues to leaveRoom2 unless
	 * the device is offline with hasUnlockedC set.
	 */
	@Override
	protected void onFinishedLoaded() {
		if (GameSession.isFlagSet()) {
			SceneManager.getScene2(77).showSceneId(45);
		} else {
			UserInfoData userInfo = GameSession.getInstance().getUserInfoData();
			DebugLog.logInfo("MainActivity::onFinishedLoaded() acc1", userInfo.getAccountId(),
					"acc2", getGameRef().getPlayerName());

			// A stored count other than -1 is copied into the user info only when syncGameAccount
			// succeeds for a non-empty account id; when it fails, the player name takes the
			// account id. With -1, the account is synced without using the stored count.
			if (GameSession.getStoredSessionCount() != (-1)) {
				String nameFromAcc = userInfo.getAccountId();
				if (nameFromAcc != null && nameFromAcc.length() > 0) {
					if (userInfo.syncGameAccount()) {
						userInfo.setSessionCount(GameSession.getStoredSessionCount());
					} else {
						getGameRef().setPlayerName(userInfo.getAccountId());
					}
				}
			} else {
				userInfo.syncGameAccount();
			}

			int sessionCount = userInfo.getSessionCount();
			// Count 4 shows the RES.banned_title popup with ExitRequestCallback and returns, so
			// leaveRoom2 is not reached from here.
			if (sessionCount == 4) {
				OfflinePopup dialog = SceneManager.findSceneByClass(OfflinePopup.class);
				dialog.show(RES.banned_title, RES.banned_message, "b_okay.png", "b_okay_hold.png", null, new ExitRequestCallback(this), false).showSceneId(45);
				return;
			}

			if (PromptGate.isFlagOn() && sessionCount == 1) {
				PromptGate.applyFlag(false);
			}

			setSignInListener(new GameStateListener(this));
			userInfo.checkAccountInfo();
			
			// After the account check, the stored purchase log is pushed and any pending cloud
			// save is sent, before the vibration, warning and network checks.
			GameSession.getInstance().getTimerManager().checkAndPushIapLog();
			
			CloudSaveManager.getInstance().pushIfPending();

			// When isVibrationOn is set and the reward multiplier is above 0, ads are disabled and
			// that setting is switched off.
			if (getGameRef().isVibrationOn() && GameSession.getInstance().getDataManager().getRewardData().getMultiplier() > 0.0f) {
				AdManager.disableAds();
				getGameRef().setVibrationOn(false);
			}

			// The pending flag is set before the popup shows, so the count-3 warning appears only
			// while isPendingFlag is false. The return stops this path before leaveRoom2.
			if (sessionCount == 3 && !userInfo.isPendingFlag()) {
				userInfo.setPendingFlag();
				OfflinePopup dialog = SceneManager.findSceneByClass(OfflinePopup.class);
				dialog.show(RES.first_warning, RES.warning_message, 
						"b_okay.png", "b_okay_hold.png", 
						null, new ConfirmBackCallback(this), false)
						.showSceneId(45);
				return;
			}

			// Offline with hasUnlockedC: the offline popup is shown only when scene 45 exists and
			// has no child scene yet, and this path does not call leaveRoom2. Offline without
			// hasUnlockedC still continues to leaveRoom2.
			if (!EntityUtils.isNetworkAvailable(this) && GameSession.getInstance().hasUnlockedC()) {
				BaseScene dialog2 = SceneManager.getScene2(45);
				if (dialog2 != null && !dialog2.hasChildScene()) {
					OfflinePopup dialog = SceneManager.findSceneByClass(OfflinePopup.class);
					dialog.show(RES.network_not_found2, RES.network_require_connection2,
							"b_okay.png", "b_okay_hold.png", "i_offline.png",
							new CancelBackCallback(this), false)
							.showSceneId(45);
				}
			} else {
				leaveRoom2();
			}
		}
	}

	/**
	 * Asks for the server time again if it is still unset, then has the player profile check its
	 * current item before the superclass handles focus. The null checks let this run before
	 * GameSession exists.
	 */
	@Override
	public void onGainFocus() {
		DebugLog.logInfo("MainActivity::onGainFocus()");
		cancelWaitingRoom();
		GameSession gameData = GameSession.getInstance();
		if (gameData != null) {
			ManagerRegistry endSessionData = gameData.getDataManager();
			if (endSessionData != null) {
				endSessionData.getPlayerProfile().checkCurrentItem();
			}
		}
		super.onGainFocus();
	}

	@Override
	public void onHandleKeyBack() {
		// hideSystemUI runs after the superclass back handling, so the system UI is hidden once
		// the key has been processed.
		super.onHandleKeyBack();
		hideSystemUI();
	}

	/**
	 * Saves SttInfo only once loading has finished, and sets the counter flag as onCreateAd does.
	 * When scene 10 is current and its GameScene has no child scene, it calls back() on that
	 * scene.
	 */
	@Override
	public void onLostFocus() {
		super.onLostFocus();
		if (finishedLoading) {
			SttInfo.saveSttInfo();
		}

		GameSession.setCounterFlag(true);
		if (SceneManager.getInstance() == null) {
			super.onLostFocus();
		} else {
			GameScene gameScene = SceneManager.findSceneByClass(GameScene.class);
			if (gameScene != null) {
				if (SceneManager.isCurrentScene(10) && !gameScene.hasChildScene()) {
					gameScene.back();
				}
			}
		}
	}

	@Override
	protected void onPause() {
		// Adds the energy notification before the superclass pause, the same call onDestroy makes.
		NotificationCenter.addEnergyNotification();
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Requests the server time only when timeCallback exists and GameSession reports the time
	 * unset. The account name comes from the user info when getCounterA is set and a session
	 * exists, and otherwise from the settings player name.
	 */
	public void cancelWaitingRoom() {
		DebugLog.logInfo("MainActivity::reloadTime() ", timeCallback != null, GameSession.isTimeUnset());
		if (timeCallback != null && GameSession.isTimeUnset()) {
			String name;
			if (GameSession.getCounterA() && GameSession.getInstance() != null) {
				UserInfoData info = GameSession.getInstance().getUserInfoData();
				name = info.getAccountId();
				// syncGameAccount runs after the id is read, so the name sent is the value from
				// before the sync.
				info.syncGameAccount();
				DebugLog.logInfo("MainActivity::reloadTime() accIdFromUserInfo", name);
			} else {
				name = RGame.getContext().getGameRef().getPlayerName();
				DebugLog.logInfo("MainActivity::reloadTime() accIdFromRef", name);
			}
			GetTimeFromServerTask.fetch(name, timeCallback);
		}
	}

	/**
	 * Left empty: this activity adds no configuration of its own.
	 */
	@Override
	protected void setConfig() {
	}
}
