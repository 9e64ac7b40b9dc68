/*
 * Syncs the game's preference store with one named cloud snapshot through the GSActivity it
 * registers with. loadSnapshot keeps a snapshot's text in pendingJson until compareWithServerData
 * runs parseSnapshot. A copy that is newer by timestamp and ahead of local progress opens a
 * RestoreSavedGameDialog, whose CloudRestoreCallback calls overrideLocalData. Until restoreState
 * reaches 1, pushDataToCloud requests a pull instead of a push, and saveSnapshot fills a snapshot
 * with toJson output. A missing or empty snapshot leads to pushIfNoRecord, which pushes only once
 * there is local progress.
 */
package com.zensarel.game.zombieage3.utils;

import com.google.android.gms.games.snapshot.Snapshot;
import com.zensarel.game.framework.SavedGameController;
import com.zensarel.game.fw.activity.GSActivity;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.PrefsStore;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.core.UpdateManager;
import com.zensarel.game.fw.data.ScrambledIntValue;
import com.zensarel.game.fw.data.ValueBase;
import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.zombieage3.effects.AchievementFrameManager;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.loadingtip.CloudSaveGroup;
import com.zensarel.game.zombieage3.loadingtip.PlayerStats;
import com.zensarel.game.zombieage3.scene.GameFlagsConfig;
import com.zensarel.game.zombieage3.scene.RestoreSavedGameDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.andengine.entity.scene.Scene;
import org.json.JSONObject;

public class CloudSaveManager implements SavedGameController {

	private final static String KEY_VERSION = "version";
	private final static String KEY_DATA = "data";

	/**
	 * Both pairs hold 0 and 1, and restoreState is compared against either pair; parseSnapshot,
	 * pushDataToCloud(true) and CloudRestoreCallback move it to 1.
	 */
	private final static int LOAD_PENDING = 0;
	private final static int LOAD_DONE = 1;

	private final static int PUSH_PENDING = 0;
	private final static int PUSH_DONE = 1;

	/**
	 * Source of the server timestamp in parseSnapshot; reset to null before each pull request and
	 * after each comparison.
	 */
	private Snapshot snapshot;

	private static CloudSaveManager instance;
	private final static String SAVE_GAME_NAME = "SavedGame";

	private GSActivity activity;
	/**
	 * Stays true while pushIfNoRecord found no session or found getCounterA false; pushIfPending
	 * then retries.
	 */
	private boolean needsPush;
	/**
	 * Snapshot text waiting for compareWithServerData; null means there is nothing to compare.
	 */
	private String pendingJson;
	/**
	 * Keeps signOut from requesting a second pull until loadSnapshot or openSnapshotList clears
	 * it.
	 */
	private boolean pulling;

	int restoreState;

	private CloudSaveManager(GSActivity pActivity) {
		activity = pActivity;
		restoreState = PUSH_PENDING;
		activity.setCloudSaveListener(this);
	}

	public static void init(GSActivity pActivity) {
		instance = new CloudSaveManager(pActivity);
	}

	/**
	 * Runs after the store was rewritten, both on success and on rollback in overrideLocalData, so
	 * game.load() reads what the store now holds.
	 */
	private void applyLocalData(final GameSession game) {
		game.load();
		game.startSession();

		game.getDataManager().getSessionState().resync2();

		FetchGate.clearFetching();
		FetchGate.checkAndFetch();

		game.resetRound();

		AchievementFrameManager frameManager = AchievementFrameManager
				.getInstance();
		if (frameManager != null) {
			frameManager.clear();
		}

		GameFlagsConfig.restoredFromCloud = true;

	}

	/**
	 * Returns true only when the restore dialog is shown; a wrong version, a JSON error or a new
	 * copy while restoreState is 1 all return false.
	 */
	private boolean parseSnapshot(String json) {
		DebugLog.logInfo(
				"CloudSaveUtils::parser() (json == null || json.trim().equals(\"\"))",
				(json == null || json.trim().equals("")));
		GameSession game = GameSession.getInstance();
		if (game == null) {
			return false;
		}

		CloudSaveGroup handler = game.getCloudSaveGroup();
		try {
			JSONObject jsonServer = new JSONObject(json);
			int sversion = jsonServer.getInt(KEY_VERSION);
			DebugLog.logInfo("CloudSaveUtils::parser() version", sversion);
			// Other versions are ignored and leave restoreState unchanged.
			if (handler.isSlot(sversion)) {
				long serverTimeStamp = snapshot.getMetadata()
						.getLastModifiedTimestamp();
				boolean hasNewDataOnServer = handler
						.hasNewDataOnServer(serverTimeStamp);
				DebugLog.logInfo(
						"CloudSaveUtils::parser() hasNewDataOnServer",
						hasNewDataOnServer);
				if (hasNewDataOnServer) {
					if (restoreState == PUSH_PENDING) {
						JSONObject jsonData = jsonServer.getJSONObject(KEY_DATA);

						PlayerStats playerStats = game.getDataManager()
								.getSurvivorData();
						// One ScrambledIntValue serves all three reads, getting a new key and a
						// reset to 0 before each load.
						ScrambledIntValue si = new ScrambledIntValue(0);

						si.assignKey(game.getDataManager().getTutorialState()
								.reMatchIndices2());
						si.setValue(0);
						int playerRankSold = ValueBase.loadFromJson(si,
								jsonData).getValue() + 1;

						si.assignKey(playerStats.getCashText());
						si.setValue(0);
						int coin = ValueBase.loadFromJson(si, jsonData)
								.getValue();

						si.assignKey(playerStats.getGemsText());
						si.setValue(0);
						int cash = ValueBase.loadFromJson(si, jsonData)
								.getValue();

						boolean askForRestore = false;
						int rankD = GameSession.getInstance().getCurrentLevel();
						int cashD = GameSession.getInstance().getCashValue();
						int coinD = GameSession.getInstance().getCoinValue();
						// Rank decides first, then cash, then coin, and the dialog is shown only
						// when the server is ahead at the first value that differs. Example: local
						// rank 5, cash 100, coin 10 against server 5, 100, 20 asks; local rank 6
						// against server rank 5 never asks.
						if (rankD < playerRankSold
								|| (rankD == playerRankSold
								 && (cashD < cash || (cashD == cash && coinD < coin)))) {
							askForRestore = true;
						}
						DebugLog.logInfo("CloudSaveUtils::parser() askForRestore ",
								askForRestore, "rank", rankD + " " + playerRankSold,
								"coin", coinD + " " + coin, "cash", cashD + " " + cash);
						if (askForRestore) {
							String day;
							if (snapshot != null) {
								final SimpleDateFormat StartDateFormat = new SimpleDateFormat(
										"dd/MM/yyyy");
								day = StartDateFormat.format(new Date(
										serverTimeStamp));
							} else {
								day = "";
							}
							DebugLog.logInfo(
									"CloudSaveUtils::parser() hasNewDataOnServer day",
									day, "rank", playerRankSold, "coin", coin,
									"cash", cash);
							RestoreSavedGameDialog dialog = SceneManager
									.findSceneByClass(RestoreSavedGameDialog.class);
							dialog.populate(playerRankSold, day, coin, cash,
									new CloudRestoreCallback(this, jsonData,
											game, handler, serverTimeStamp));
							Scene scene = RGame.getContext().getEngine()
									.getScene();
							scene.clearChildScene();
							dialog.showScene(scene);
							return true;
						}
						// Local data is at least as far along, so the restore step closes and
						// later pushes go straight through.
						restoreState = LOAD_DONE;
						return false;
					}
				} else {
					restoreState = LOAD_DONE;
					DebugLog.logInfo(
							"CloudSaveUtils::parser() server record is older or same");
				}
			} else {
				DebugLog.logInfo(
						"CloudSaveUtils::parser() wrong version");
			}
		} catch (Exception e) {
			DebugLog.logInfo(
					"CloudSaveUtils::parser() exception");
			e.printStackTrace();

		}
		return false;
	}

	public static CloudSaveManager getInstance() {
		return instance;
	}

	private void pushDataImmediately() {
		DebugLog.logInfo(
				"CloudSaveUtils::pushDataToCloudImmediately()");
		if (activity != null) {
			activity.openCloudSnapshot(1);
		}
	}

	/**
	 * For example, level 4, 30 coins and 5 cash give "R:4-Co:30-Ca:5"; the result is null without
	 * a session.
	 */
	private String describeData() {
		GameSession game = GameSession.getInstance();
		DebugLog.logInfo("CloudSaveUtils::getDescription() gameData", game);
		return game != null ? "R:" + game.getCurrentLevel() + "-Co:"
				+ game.getCoinValue() + "-Ca:" + game.getCashValue() : null;
	}

	private void pushIfNoRecord() {
		needsPush = true;
		GameSession game = GameSession.getInstance();
		DebugLog.logInfo(
				"CloudSaveUtils::pushDataToCloudIfNoRecordFound() gameData",
				game);
		if (game != null && GameSession.getCounterA()) {
			needsPush = false;
			int rank = game.getCurrentLevel();
			int coin = game.getCoinValue();
			int cash = game.getCashValue();
			// Example: rank 1 with 0 coins and 0 cash pushes nothing; rank 2, or any coins or
			// cash, pushes.
			boolean push = rank > 1 || coin > 0 || cash > 0;
			DebugLog.logInfo(
					"CloudSaveUtils::pushDataToCloudIfNoRecordFound() push",
					push);
			if (push) {
				pushDataImmediately();
			}
		}
	};

	private void requestPull() {
		if (activity != null) {
			activity.openCloudSnapshot(0);
		}
	}

	@Override
	public String readSnapshotData() {
		return SAVE_GAME_NAME;
	}

	/**
	 * Passes the timestamp to the CloudSaveGroup that parseSnapshot also asks, through
	 * hasNewDataOnServer, whether a server copy is newer.
	 */
	@Override
	public void setLastSaveTime(long timeStamp) {
		DebugLog.logInfo(
				"CloudSaveUtils::onPushSuccessed() timeStamp", timeStamp);
		GameSession game = GameSession.getInstance();
		if (game != null) {
			game.getCloudSaveGroup().updateServerTime(timeStamp);
		}
	}

	@Override
	public void loadSnapshot(Snapshot pSnapshot) {
		// Cleared before reading, so even an unreadable snapshot ends the pull that signOut
		// started.
		pulling = false;
		this.snapshot = pSnapshot;
		if (this.snapshot == null) {
			pushIfNoRecord();
		} else {
			String data = null;
			try {
				// new String(byte[]) decodes with the platform default charset, the same one
				// saveSnapshot encodes with through getBytes().
				data = new String(snapshot.getSnapshotContents().readFully());
			} catch (Exception e) {
				DebugLog.logInfo(
						"CloudSaveUtils::onPullSuccessed() read exception");
				e.printStackTrace();
				return;
			}
			DebugLog.logInfo("CloudSaveUtils::onPullSuccessed() (data!=null)",
					data != null, "timeStamp",
					snapshot.getMetadata().getLastModifiedTimestamp());
			if (data != null && !data.trim().equals("")) {
				pendingJson = data;
				// Compares at once only on scene id 17 with hasUnlockedB() true; otherwise the
				// text waits for a later compareWithServerData call.
				BaseScene currentScene = SceneManager.getCurrentScene2();
				if (currentScene != null
						&& currentScene.getSceneId() == 17
						&& GameSession.getInstance().hasUnlockedB()) {
					compareWithServerData();
				}
			} else {
				DebugLog.logInfo(
						"CloudSaveUtils::onPullSuccessed() dataIsEmtpy pushLocalData");
				pushIfNoRecord();
			}
		}
	}

	public void pushDataToCloud(boolean pOveride) {
		DebugLog.logInfo(
				"CloudSaveUtils::pushDataToCloud() pOveride = ", pOveride);
		// Without sign-in nothing happens, not even the pOveride change to restoreState.
		if (!activity.isSignedIn()) {
			return;
		}
		if (pOveride) {
			restoreState = LOAD_DONE;
		}
		if (restoreState == LOAD_DONE) {
			pushDataImmediately();
		} else {
			// Before the restore step is done, a push request only drops cached snapshot state and
			// asks for a pull; nothing is written.
			pendingJson = null;
			snapshot = null;

			DebugLog.logInfo(
					"CloudSaveUtils::pushDataToCloud()");
			GameSession game = GameSession.getInstance();
			if (game != null) {
				boolean isEnableCloudSave = activity.getGameRef()
						.isCloudSyncOn();
				DebugLog.logInfo(
						"CloudSaveUtils::pushDataToCloud() isEnableCloudSave",
						isEnableCloudSave);
				if (isEnableCloudSave) {
					requestPull();
				}
			}
		}
	}

	public boolean overrideLocalData(final JSONObject data,
			final GameSession game) {
		DebugLog.logInfo("CloudSaveUtils::overrideLocalData()");
		// Values are copied as strings so the store can be refilled if writing the cloud data
		// fails; restored values come back as strings whatever their type was.
		Map<String, String> backup = new HashMap<String, String>();
		PrefsStore prefsStore = game.getStore();
		Map<String, ?> allprefs = prefsStore.getAll();
		for (Map.Entry<String, ?> i : allprefs.entrySet()) {
			backup.put(i.getKey(), i.getValue().toString());
		}
		boolean needReload = false;
		try {
			UpdateManager.getInstance().clear();
			game.resetRound();
			// Set only after the round reset, so the rollback reloads game state only when that
			// state was torn down.
			needReload = true;

			prefsStore.clear();
			String key;
			String value;
			Iterator<String> iterator = data.keys();
			while (iterator.hasNext()) {
				key = iterator.next();

				value = data.getString(key);

				prefsStore.putString(key, value, false);
			}
			prefsStore.commit();

			applyLocalData(game);

		} catch (Exception e) {
			// Any failure refills the store from the backup and returns false, so
			// CloudRestoreCallback does not update the server time.
			DebugLog.logInfo(
					"CloudSaveUtils::overrideLocalData() exception needReload",
					needReload);
			prefsStore.clear();
			for (Map.Entry<String, String> i : backup.entrySet()) {
				prefsStore.putString(i.getKey(), i.getValue().toString(), false);
			}
			prefsStore.commit();
			if (needReload) {
				UpdateManager.getInstance().clear();
				game.resetRound();

				applyLocalData(game);
			}
			e.printStackTrace();
			return false;
		}

		return true;
	}

	@Override
	public void openSnapshotList() {
		pulling = false;
	}

	@Override
	public void saveSnapshot(Snapshot pSnapshot) {
		DebugLog.logInfo("CloudSaveUtils::writeDataToCloud() snapshot",
				pSnapshot);
		if (pSnapshot != null) {
			// toJson returns null without a session or on a JSON error, and then nothing is
			// written.
			String saveData = toJson();
			String desc = describeData();
			if (saveData != null) {
				activity.saveCloudSnapshot(pSnapshot, saveData.getBytes(),
						desc);
			}
		}
	}

	@Override
	public void signIn() {
		DebugLog.logInfo(
				"CloudSaveUtils::onPushFailed()");

	}

	@Override
	public boolean isSignedIn() {
		// Always reports signed in to the SavedGameController side; isSignedIn2 asks the activity
		// instead.
		return true;
	}

	@Override
	public void signOut() {
		// Requests a pull only when none is running and cloud sync is on, dropping cached snapshot
		// state first.
		if (!pulling) {
			boolean isEnableCloudSave = activity.getGameRef()
					.isCloudSyncOn();
			DebugLog.logInfo(
					"CloudSaveUtils::pullCloudData() isEnableCloudSave",
					isEnableCloudSave);
			if (isEnableCloudSave) {
				pulling = true;
				pendingJson = null;
				snapshot = null;
				requestPull();
			}
		}
	}

	public void startSignIn() {
		activity.showSavedGames();
	}

	public boolean isSignedIn2() {
		return activity.isSignedIn();
	}

	public boolean compareWithServerData() {
		boolean askForRestore = false;
		boolean isEnableCloudSave = activity.getGameRef().isCloudSyncOn();
		DebugLog.logInfo(
				"CloudSaveUtils::compareLocalWithServerData() hasData",
				pendingJson != null, "isEnableCloudSave", isEnableCloudSave);
		// Both are cleared after one parse, so each loaded copy is compared at most once.
		if (isEnableCloudSave && pendingJson != null) {
			askForRestore = parseSnapshot(pendingJson);
			pendingJson = null;
			snapshot = null;
		}
		return askForRestore;
	}

	public String toJson() {
		GameSession game = GameSession.getInstance();
		DebugLog.logInfo("CloudSaveUtils::toData() gameData", game);
		if (game != null) {
			game.setFlagC(true);
			game.setFlagA(true);
			game.save();
			CloudSaveGroup handler = GameSession.getInstance().getCloudSaveGroup();
			try {
				JSONObject json = new JSONObject();
				// Produces {"version": slot, "data": {each store entry}}, the shape parseSnapshot
				// reads back.
				json.put(KEY_VERSION, handler.getSlot());
				JSONObject encoded = new JSONObject();

				Map<String, ?> allprefs = game.getStore().getAll();
				for (Map.Entry<String, ?> i : allprefs.entrySet()) {
					encoded.put(i.getKey(), i.getValue());
				}
				json.put(KEY_DATA, encoded);
				return json.toString();
			} catch (Exception e) {
				DebugLog.logInfo(
						"CloudSaveUtils::toData() exception");
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Retries only when the last pushIfNoRecord could not check the session.
	 */
	public void pushIfPending() {
		if (needsPush) {
			pushIfNoRecord();
		}
	}
}
