/*
 * Base activity that connects a game to Google Play Games services: sign-in, leaderboards,
 * achievements, events, saved-game snapshots and two-player real-time rooms. Each request is
 * asynchronous, and small callback objects in this package receive the results and either call the
 * listener fields set through the setters or, for snapshots, feed back into
 * processSnapshotOpenResult. A snapshot job runs from openCloudSnapshot through
 * OpenSnapshotCallback and processSnapshotOpenResult, with optional ResolveConflictTask rounds,
 * and ends in a load, save, list or sign-in call on cloudSaveListener. Room setup runs from
 * selectOpponents, startQuickMatch or an invitation to the room callbacks, the waiting room and
 * onActivityResult, with room events handed to roomController.
 */
package com.zensarel.game.fw.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.abc.abc.R;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import com.google.example.games.basegameutils.BaseGameActivity;
import com.zensarel.game.framework.SavedGameController;
import com.zensarel.game.fw.core.DebugLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.andengine.util.call.Callback;

public abstract class GSActivity extends BaseGameActivity implements
		OnInvitationReceivedListener, RealTimeMessageReceivedListener,
		RoomStatusUpdateListener, RoomUpdateListener {

	// Request codes we use when invoking an external activity
	private static final int SAVED_GAMES_REQUEST = 9002;

	/**
	 * All four codes equal 1, the same value as ACHIEVEMENTS_REQUEST and REQUEST_SIGN_IN, so
	 * onActivityResult sees their results under the ACHIEVEMENTS_REQUEST case.
	 */
	protected static final int REQUEST_CODE_E = 1;
	protected static final int REQUEST_CODE_F = 1;
	protected static final int REQUEST_CODE_G = 1;
	protected static final int REQUEST_CODE_H = 1;

	/**
	 * Receives the room events forwarded below; the room handlers other than reloadRoomState call
	 * it without a null check, so it must be assigned before a room is created or joined.
	 */
	protected com.zensarel.game.zombieage3.multiplayer.GooglePlayMultiplayerManager roomController;

	public static final int ACHIEVEMENTS_REQUEST = 1;
	protected final int leaderboardRequest = 2;
	/**
	 * Shares the value 2 with LEADERBOARD_REQUEST, so a settings screen result is handled by the
	 * leaderboard case in onActivityResult.
	 */
	public static final int SETTINGS_REQUEST = 2;

	// special request codes for google multi player activities
	public static final int SELECT_OPPONENTS_REQUEST = 10000;
	public static final int INVITATION_INBOX_REQUEST = 10001;
	public static final int WAITING_ROOM_REQUEST = 10002;
	/**
	 * Success value compared against both Games status codes and the status codes passed to the
	 * room callbacks.
	 */
	public static final int STATUS_OK = 0;

	public static final int REQUEST_SIGN_IN = 1;

	/**
	 * Created on the first received invitation and reused afterwards.
	 */
	protected com.zensarel.game.zombieage3.multiplayer.InvitationPopup dataManager;

	/**
	 * Limits conflict resolutions per open: the count starts at 0, becomes 1 on the first pass,
	 * and a conflict seen once it reaches 4 is no longer resolved, so at most three resolve rounds
	 * run.
	 */
	private static final int MAX_SNAPSHOT_RETRIES = 3;

	/**
	 * Set when this code finishes the waiting room itself so the result the waiting room then
	 * delivers is ignored; startWaitingRoom clears it for the next room.
	 */
	protected boolean waitingRoomCancelled = false;
	/**
	 * Invitation id kept from onInvitationReceived until joinPendingRoom consumes it.
	 */
	protected String pendingInvitationId = null;
	/**
	 * Notified from onSignInSucceeded and onSignInFailed when set.
	 */
	public static interface SignInListener {

		void onSucceeded();

		void onFailed();
	}
	/**
	 * Names the snapshot to open and receives the outcome of each snapshot job; while it is null
	 * openCloudSnapshot does nothing and snapshot failures are not reported.
	 */
	SavedGameController cloudSaveListener;

	/**
	 * Single shared listener: TopScoresCallback calls onScores or onFailed, and
	 * PlayerCenteredScoresCallback calls onScoresPage or onLoaded with the flag given at request
	 * time.
	 */
	public static interface LeaderboardListener {

		void onScores(LeaderboardScoreBuffer buffer);
		
		void onLoaded(boolean isFlag);

		void onScore(LeaderboardScore score, long rank);
		
		void onEmpty();

		void onFailed();

		void onScoresPage(LeaderboardScoreBuffer buffer, boolean isFlag);

		
	}

	/**
	 * Passed per request rather than stored on the activity, so separate loads can each report to
	 * their own listener.
	 */
	public static interface ScoreBufferListener {

		void onScores(LeaderboardScoreBuffer buffer);

		void onEmpty();
	}

	public static interface PlayerScoresListener {
		void onScore(LeaderboardScore score, long rank);
		
		void onEmpty();
	}

	/**
	 * Records which Play Games screen was asked for when sign-in had to start first.
	 */
	protected int pendingRequestCode;

	/**
	 * Read by the callbacks when the result arrives, so the listener set at that moment receives
	 * it, not the one set when the request was made.
	 */
	LeaderboardListener leaderboardListener;
	private SignInListener signInListener;
	public static final int LEADERBOARD_REQUEST = 2;
	/**
	 * The hh pattern is a 12-hour clock with no AM/PM marker, so 14:05 prints as 02:05; the
	 * device's default time zone and locale apply.
	 */
	private String formatTimestamp(long timestamp) {
		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss");
		return formatter.format(new Date(timestamp));
	}

	/**
	 * On RESULT_OK the chosen Invitation is read from the extras under the key invitation and
	 * joined; any other response, such as the user backing out, is ignored.
	 */
	private void handleInvitationResult(int response, Intent data) {
		DebugLog.logError("GSActivity::handleInvitationInboxResult(String arg0)",
				response);
		if (response == Activity.RESULT_OK) {
			Bundle extras = data.getExtras();
			Invitation invitation = extras.getParcelable("invitation");
			joinRoomByInvitation(invitation.getInvitationId());
		}
	}

	/**
	 * Appends up to 25 more entries to buffer; score carries the entry count before this page,
	 * which LoadMoreScoresCallback compares with the new count to decide whether to keep paging.
	 */
	void loadMoreScores(LeaderboardScoreBuffer buffer, int score,
						ScoreBufferListener listener) {
		Games.Leaderboards
				.loadMoreScores(getApiClient(), buffer, 25, 0)
				.setResultCallback(new LoadMoreScoresCallback(this, score,
						buffer, listener));
	}

	/**
	 * The opponent picker returns invitee ids and optional auto-match bounds; with min and max
	 * both 0 only the invitees are asked, otherwise, for example min 1 and max 1, one auto-matched
	 * player is added. Passing this to RoomConfig.builder routes the creation result to
	 * onRoomCreated.
	 */
	private void handleRoomSelectResult(int response, Intent data) {
		if (response == Activity.RESULT_OK) {
			// get the invitee list
			ArrayList<String> players = data
					.getStringArrayListExtra("players");

			// get auto match criteria to make a criteria Bundle object
			int minAutoMatchPlayers = data.getIntExtra(
					"min_automatch_players", 0);
			int maxAutoMatchPlayers = data.getIntExtra(
					"max_automatch_players", 0);
			Bundle autoMatchCriteria = null;
			if (minAutoMatchPlayers > 0 || maxAutoMatchPlayers > 0) {
				autoMatchCriteria = RoomConfig.createAutoMatchCriteria(
						minAutoMatchPlayers, maxAutoMatchPlayers, 0);
			}
			// create a room and join it
			RoomConfig.Builder roomBuilder = RoomConfig.builder(this);
			roomBuilder.addPlayersToInvite(players);
			roomBuilder.setMessageReceivedListener(this);
			roomBuilder.setRoomStatusUpdateListener(this);
			if (autoMatchCriteria != null) {
				roomBuilder.setAutoMatchCriteria(autoMatchCriteria);
			}
			Games.RealTimeMultiplayer.create(getApiClient(),
					roomBuilder.build());
		}
	}

	/**
	 * Accepts an invitation; the outcome arrives in onJoinedRoom, and messages and status changes
	 * come back to this activity.
	 */
	private void joinRoomByInvitation(String invitationId) {
		RoomConfig.Builder roomBuilder = RoomConfig.builder(this);
		roomBuilder.setInvitationIdToAccept(invitationId)
				.setMessageReceivedListener(this)
				.setRoomStatusUpdateListener(this);
		Games.RealTimeMultiplayer.join(getApiClient(), roomBuilder.build());
	}

	/**
	 * The flag must be set before finishActivity so the result produced by closing the waiting
	 * room is skipped in onActivityResult.
	 */
	private void cancelWaitingRoom() {
		waitingRoomCancelled = true;
		finishActivity(WAITING_ROOM_REQUEST);
	}

	private void onWaitingRoomClosed() {
		// setup ingame
		roomController.assignRoles();
	}

	private void leaveRoom2() {
		DebugLog.logError("GSActivity::leaveRoom(String arg0)");
		 roomController.leaveRoom();
	}
	
	/**
	 * Central handler for a snapshot open or conflict-resolve result. retryCount is the number of
	 * resolve rounds already run and is incremented first, so a fresh open arrives with 0 and
	 * counts as round 1. STATUS_SNAPSHOT_NOT_FOUND is not a failure: it passes a null snapshot on
	 * to the listener.
	 */
	void processSnapshotOpenResult(Snapshots.OpenSnapshotResult result, int retryCount) {
		retryCount++;

		Snapshot snapshot = null;
		boolean openFailed = false;
		if (result != null) {
			int status = result.getStatus().getStatusCode();
			DebugLog.logInfo("GSActivity::processCloudSnapshotOpenResult() statusCode", status);
			switch (status) {
			case GamesStatusCodes.STATUS_OK:
				snapshot = result.getSnapshot();
				break;
			// Handled like success; the snapshot object is still passed on.
			case GamesStatusCodes.STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE:
				snapshot = result.getSnapshot();
				break;
			case GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND:
				snapshot = null;
				break;

			case GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT:
				// Returning from this branch leaves snapshotJobProcessing true, so
				// openCloudSnapshot ignores new jobs until ResolveConflictTask brings the final
				// result back into this method.
				if (retryCount <= MAX_SNAPSHOT_RETRIES) {

					Snapshot mSnapshot = result.getSnapshot();
					Snapshot mConflictSnapshot = result
							.getConflictingSnapshot();
					DebugLog.logInfo("GSActivity::processCloudSnapshotOpenResult() snapshot", mSnapshot.getMetadata().getDescription());
					DebugLog.logInfo("GSActivity::processCloudSnapshotOpenResult() conflictSnapshot", mConflictSnapshot.getMetadata().getDescription());

					Snapshot resolveSnapshot = null;
					// Pick the Snapshot with the latest timestamp.
					if (mSnapshot.getMetadata().getLastModifiedTimestamp() >= mConflictSnapshot
							.getMetadata().getLastModifiedTimestamp()) {
						// On equal timestamps the opened snapshot is kept.
						resolveSnapshot = mSnapshot;
					} else {
						resolveSnapshot = mConflictSnapshot;
					}
					resolveSnapshotConflict(result.getConflictId(), retryCount,
							resolveSnapshot);

					// break out immediately, since the resolve logic solves the
					// problem
					// asynchronously
					return;
				}

				// Too many conflicts in a row: give up and use the opened snapshot.
				snapshot = result.getSnapshot();
				break;
			// Any other status, and a null result, which ResolveConflictTask returns when
			// disconnected, counts as a failed open.
			default:
				openFailed = true;
				break;
			}
		} else {
			openFailed = true;
		}

		// Cleared before the listener runs, so the listener can start another job from inside its
		// callback.
		snapshotJobProcessing = false;
		
		DebugLog.logInfo("GSActivity::processCloudSnapshotOpenResult() snapshot", snapshot != null ? snapshot.getMetadata().getDescription() : "null");
		
		// Load jobs fall back to the snapshot list on failure; save jobs fall back to sign-in.
		if (snapshotJob == 0) {
			if (cloudSaveListener != null) {
				if (openFailed) {
					cloudSaveListener.openSnapshotList();
				} else {
					cloudSaveListener.loadSnapshot(snapshot);
				}
			}
		} else {
			if (cloudSaveListener != null) {
				if (openFailed) {
					cloudSaveListener.signIn();
				} else {
					cloudSaveListener.saveSnapshot(snapshot);
				}
			}
		}

	}

	/**
	 * Runs the blocking resolve off the UI thread; its result re-enters processSnapshotOpenResult
	 * with the same retryCount, which that method then increments.
	 */
	private void resolveSnapshotConflict(final String conflictId,
			int retryCount, Snapshot snapshot) {
		DebugLog.logInfo("GSActivity::resolveCloudSnapshotConflict() Resolving conflict retry count = ", retryCount);
		new ResolveConflictTask(this, conflictId, snapshot, retryCount).execute(new Void[0]);
	}

	/**
	 * The 2 is the minimum number of connected participants the waiting room needs before it can
	 * return RESULT_OK.
	 */
	private void startWaitingRoom(Room room) {

		waitingRoomCancelled = false;
		// show the waiting room UI
		Intent i = Games.RealTimeMultiplayer.getWaitingRoomIntent(
				getApiClient(), room, 2);
		startActivityForResult(i, WAITING_ROOM_REQUEST);
	}

	/**
	 * Decoded afresh on every save and used as the snapshot's cover image.
	 */
	private Bitmap loadCoverImage() {
		return BitmapFactory.decodeResource(this.getResources(), R.drawable.abc_list_selector_holo_dark);
	}

	// 0 loads the snapshot, any other value saves it
	int snapshotJob;

	/**
	 * True from the start of a job until processSnapshotOpenResult dispatches it, across all
	 * conflict rounds; requests arriving meanwhile are dropped, not queued.
	 */
	private boolean snapshotJobProcessing;

	/**
	 * Job 0 loads and any other value saves; only save jobs create a missing snapshot, so loading
	 * a name that does not exist reaches loadSnapshot with null. When signed out, a sign-in prompt
	 * is shown instead.
	 */
	public void openCloudSnapshot(int job) {
		if (!this.isSignedIn()) {
			DebugLog.logInfo("GSActivity::openCloudSnapshotToProcess() notSignIn");
			this.showSignInPrompt();
			return;
		}

		if (cloudSaveListener == null) {
			DebugLog.logInfo("GSActivity::openCloudSnapshotToProcess() mCloudSaveListener null");
			return;
		}

		DebugLog.logInfo("GSActivity::openCloudSnapshotToProcess() mJobProcessing",
				snapshotJobProcessing);

		if (!snapshotJobProcessing) {
			snapshotJob = job;
			snapshotJobProcessing = true;

			DebugLog.logInfo("GSActivity::openCloudSnapshotToProcess() start");
			boolean createIfNotFound = snapshotJob != 0;
			Games.Snapshots
					.open(getApiClient(), cloudSaveListener.readSnapshotData(), createIfNotFound)
					.setResultCallback(new OpenSnapshotCallback(this));
		}
	}

	/**
	 * snapshot must be one opened by openCloudSnapshot and not yet committed. A null snapshot, a
	 * disconnected client or missing contents each route to cloudSaveListener.signIn instead of
	 * saving.
	 */
	public void saveCloudSnapshot(Snapshot snapshot, byte[] mData, String description) {
		if (snapshot != null && getApiClient().isConnected()) {
			if (snapshot.getSnapshotContents() == null) {
				if (cloudSaveListener != null) {
					cloudSaveListener.signIn();
				}
				return;
			}

			snapshot.getSnapshotContents().writeBytes(mData);
			
			SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
			.setCoverImage(loadCoverImage())
							.setDescription(description == null ?  "Modified data at: "
									+ Calendar.getInstance().getTime() : description)
							.build();

			// this now creates the new snapshot on the server, uploads the data
			// and stores the new metadata
			Games.Snapshots
					.commitAndClose(getApiClient(), snapshot,
							metadataChange).setResultCallback(
							new CommitSnapshotCallback(this));
		} else {
			if (cloudSaveListener != null) {
				cloudSaveListener.signIn();
			}
		}
	}

	public void setSignInListener(SignInListener signInListener) {
		this.signInListener = signInListener;
	}

	public void setLeaderboardListener(LeaderboardListener leaderboardListener) {
		this.leaderboardListener = leaderboardListener;
	}

	public void setCloudSaveListener(SavedGameController mCloudSaveListener) {
		this.cloudSaveListener = mCloudSaveListener;
	}

	/**
	 * When signed out the screen is not opened; sign-in starts and pendingRequestCode records the
	 * request.
	 */
	public void showLeaderboard(String id) {
		if (isSignedIn()) {
			this.startActivityForResult(
					Games.Leaderboards.getLeaderboardIntent(getApiClient(), id), LEADERBOARD_REQUEST);
		} else {
			beginUserInitiatedSignIn();
			pendingRequestCode = LEADERBOARD_REQUEST;
		}
	}

	/**
	 * Loads all-time public scores; score is passed as the maximum number of entries, and the
	 * buffer reaches leaderboardListener.onScores through TopScoresCallback.
	 */
	public void loadTopScores(String leadboardId, int score) {
		if (!isSignedIn()) {
			beginUserInitiatedSignIn();
		} else {
			Games.Leaderboards.loadTopScores(getApiClient(), leadboardId,
					LeaderboardVariant.TIME_SPAN_ALL_TIME,
					LeaderboardVariant.COLLECTION_PUBLIC, score, true)
					.setResultCallback(new TopScoresCallback(this));
		}
	}

	/**
	 * timePeriod and tab are passed as the time span and collection, score is the maximum entry
	 * count, and the listener is handed to LoadScoresCallback together with the result.
	 */
	public void loadTopScoresPage(String leadboardId, int timePeriod,
								  int tab, int score, ScoreBufferListener leaderboardListener) {
		if (!isSignedIn()) {
			beginUserInitiatedSignIn();
		} else {
			Games.Leaderboards.loadTopScores(getApiClient(), leadboardId, timePeriod,
					tab, score, true).setResultCallback(
					new LoadScoresCallback(this, leaderboardListener));
		}
	}

	/**
	 * Unlike its siblings this does not check sign-in, so the caller must already be signed in; it
	 * always requests 25 entries.
	 */
	public void loadTopScoresRange(String leadboardId, int timePeriod,
								   int tab, ScoreBufferListener leaderboardListener) {
		Games.Leaderboards.loadTopScores(getApiClient(), leadboardId, timePeriod,
				tab, 25, true).setResultCallback(
				new LeaderboardLoadCallback(this,
						leaderboardListener));
	}

	/**
	 * Loads all-time social scores, at most score entries; returnHere is not used in the query but
	 * is handed back as the flag of onScoresPage or onLoaded.
	 */
	public void loadTopScoresWithFlag(String leadboardId, int score,
			boolean returnHere) {
		if (!isSignedIn()) {
			beginUserInitiatedSignIn();
		} else {
			Games.Leaderboards
					.loadTopScores(getApiClient(), leadboardId,
							LeaderboardVariant.TIME_SPAN_ALL_TIME,
							LeaderboardVariant.COLLECTION_SOCIAL, score + 0,
							true)
					.setResultCallback(
							new PlayerCenteredScoresCallback(this, returnHere));
		}
	}

	/**
	 * Scores of 0 or less and calls made while signed out are dropped without notice; no result is
	 * awaited.
	 */
	public void submitScore2(String leadboardId, long score) {
		if (score > 0 && isSignedIn()) {
			DebugLog.logInfo("GSActivity::submitScore() pScore = ", score);
			Games.Leaderboards.submitScore(getApiClient(), leadboardId, score);
		}
	}

	/**
	 * Nothing happens when signed out; the callback fires only for the statuses
	 * AchievementUnlockCallback accepts.
	 */
	public void unlockAchievement(
			String achievementId,
			Callback<String> callback) {
		if (isSignedIn()) {
			Games.Achievements
					.unlockImmediate(getApiClient(), achievementId)
					.setResultCallback(
							new AchievementUnlockCallback(this, callback,
									achievementId));
		}
	}

	/**
	 * returnHere picks the collection argument, 1 when true and 0 when false, and up to 2 entries
	 * around the current player are requested.
	 */
	public void loadPlayerScores(String leadboardId, boolean returnHere) {
		if (!isSignedIn()) {
			beginUserInitiatedSignIn();
		} else {
			Games.Leaderboards
					.loadPlayerCenteredScores(getApiClient(), leadboardId,
							LeaderboardVariant.TIME_SPAN_ALL_TIME,
							returnHere ? 1 : 0, 2, true)
					.setResultCallback(new LeaderboardScoreCallback(this));
		}
	}

	/**
	 * Same query as loadPlayerScores but with a caller-chosen time span and a per-request
	 * listener.
	 */
	public void loadPlayerScoresWithListener(String leadboardId,
			boolean returnHere, final int timePeriod,
			PlayerScoresListener leaderboardListener) {
		if (!isSignedIn()) {
			beginUserInitiatedSignIn();
		} else {
			Games.Leaderboards
					.loadPlayerCenteredScores(getApiClient(), leadboardId,
							timePeriod, returnHere ? 1 : 0, 2, true)
					.setResultCallback(
							new PlayerScoreCallback(this,leaderboardListener));
		}
	}

	/**
	 * Does not check sign-in and does not wait for a result.
	 */
	public void incrementEvent(String eventIDStr, int step) {
		Games.Events.increment(getApiClient(), eventIDStr, step);
	}

	/*
	 * ROOMS' ACTIONS
	 */

	/**
	 * Join the room (add current player)
	 */
	public void joinPendingRoom() {
		// Uses the id stored by onInvitationReceived and clears it once the join request is made.
		joinRoomByInvitation(pendingInvitationId);
		pendingInvitationId = null;
	}
	
	/**
	 * REQUEST_CODE_E has the value of ACHIEVEMENTS_REQUEST, so this screen's result gets the
	 * reconnect handling in onActivityResult.
	 */
	public void showAchievements() {
		if (isSignedIn()) {
			this.startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()),REQUEST_CODE_E);
		} else {
			beginUserInitiatedSignIn();
			pendingRequestCode = REQUEST_CODE_E;
		}
	}

	public void showSettings() {
		if (isSignedIn()) {
			this.startActivityForResult(Games.getSettingsIntent(getApiClient()), SETTINGS_REQUEST);
		} else {
			beginUserInitiatedSignIn();
			pendingRequestCode = SETTINGS_REQUEST;
		}
	}

	public void showAllLeaderboards() {
		if (isSignedIn()) {
			this.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(getApiClient()), LEADERBOARD_REQUEST);
		} else {
			beginUserInitiatedSignIn();
			pendingRequestCode = LEADERBOARD_REQUEST;
		}
	}

	/**
	 * Both player getters need a connected client.
	 */
	public String getCurrentPlayerId() {
		return Games.Players.getCurrentPlayerId(getApiClient());
	}
	
	public String getCurrentPlayerName() {
		return Games.Players.getCurrentPlayer(getApiClient()).getDisplayName();
	}
	
	/**
	 * Asks for exactly one opponent; the picker's result is handled by handleRoomSelectResult.
	 */
	public void selectOpponents() {

		Intent intent = Games.RealTimeMultiplayer
				.getSelectOpponentsIntent(getApiClient(), 1, 1);
		startActivityForResult(intent, SELECT_OPPONENTS_REQUEST);
	}

	/**
	 * Auto-matches exactly one opponent with no exclusive role mask; the result arrives in
	 * onRoomCreated.
	 */
	public void startQuickMatch() {
		// run a 2-player game
		Bundle bundle = RoomConfig.createAutoMatchCriteria(1, 1, 0);

		// create a room and join it
		RoomConfig.Builder roomBuilder = RoomConfig.builder(this);
		roomBuilder.setMessageReceivedListener(this);
		roomBuilder.setRoomStatusUpdateListener(this);
		roomBuilder.setAutoMatchCriteria(bundle);
		Games.RealTimeMultiplayer.create(getApiClient(), roomBuilder.build());
	}

	/**
	 * The chosen invitation comes back through handleInvitationResult.
	 */
	public void showInvitationInbox() {
		Intent intent = Games.Invitations
				.getInvitationInboxIntent(getApiClient());
		startActivityForResult(intent, INVITATION_INBOX_REQUEST);
	}

	/**
	 * Posted to the UI thread, so it can be called from any thread.
	 */
	public void showSignInPrompt() {
		runOnUiThread(new SignInRunnable(this));
	}

	/**
	 * Returns true and refreshes room state when signed in; otherwise starts sign-in and returns
	 * false, with the rest continuing in onSignInSucceeded.
	 */
	public boolean ensureSignedIn() {
		if (this.isSignedIn()) {
			this.reloadRoomState();
			return true;
		} else {
			this.beginUserInitiatedSignIn();
			return false;
		}
	}
	

	/**
	 * Null-checked, unlike the room callbacks below.
	 */
	public void reloadRoomState() {
		// check if the current player is connected
		if (roomController != null) {
			roomController.onRoomJoined();
		}
	}
	
	// Handle the results of the Play Games UI activities
	@Override
	protected void onActivityResult(int request, int response, Intent data) {
		// BaseGameActivity sees every result first.
		super.onActivityResult(request, response, data);
		DebugLog.logError("GSActivity::onActivityResult(String arg0)", request,
				response);

		switch (request) {
		case SELECT_OPPONENTS_REQUEST:
			handleRoomSelectResult(response, data);
			break;
		case INVITATION_INBOX_REQUEST:
			handleInvitationResult(response, data);
			break;
		case WAITING_ROOM_REQUEST:
			// Results are ignored once this code has closed the waiting room itself. RESULT_OK
			// means the room is ready, so the screen is closed and roles are assigned; leaving or
			// cancelling leaves the room.
			if (!waitingRoomCancelled) {
				if (response == Activity.RESULT_OK) {
					cancelWaitingRoom();
					onWaitingRoomClosed();
				} else if (response == GamesActivityResultCodes.RESULT_LEFT_ROOM
						|| response == Activity.RESULT_CANCELED) {
					leaveRoom2();
				}
			}
			break;
		// These values also cover REQUEST_CODE_E to REQUEST_CODE_H and SETTINGS_REQUEST;
		// RESULT_RECONNECT_REQUIRED disconnects the client.
		case ACHIEVEMENTS_REQUEST:
		case LEADERBOARD_REQUEST:
			if (response == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED
					&& getApiClient() != null) {
				getApiClient().disconnect();
			}
			break;
		// SAVED_GAMES_REQUEST and any other code are not handled here.
		default:
			break;
		}
	}

	// Called when we are connected to the room. We're not ready to play
	// until we call onRoomConnected().
	@Override
	public void onConnectedToRoom(Room room) {
		DebugLog.logError("GSActivity::onConnectedToRoom(String arg0)");

		roomController.onRoomConnected(room);
	}

	// Called when we get disconnected from the room.
	@Override
	public void onDisconnectedFromRoom(Room room) {
		DebugLog.logError("GSActivity::onDisconnectedFromRoom(String arg0)");
		roomController.setRoomId(null);
		showAlert("error", "game is not ready, try again");
	}

	// We treat most of the room update callbacks in the same way:
	// updating our list of participants.
	@Override
	public void onPeerDeclined(Room room, List<String> arg1) {
		// Peer changes only refresh the participant list.
		roomController.setParticipants(room.getParticipants());
	}

	@Override
	public void onPeerInvitedToRoom(Room room, List<String> arg1) {
		roomController.setParticipants(room.getParticipants());
	}

	@Override
	public void onPeerJoined(Room room, List<String> arg1) {
		roomController.setParticipants(room.getParticipants());
	}

	@Override
	public void onPeerLeft(Room room, List<String> arg1) {
		roomController.setParticipants(room.getParticipants());
		// Leaving is the one peer event that also notifies roomController.onRoomLeft.
		roomController.onRoomLeft();
	}

	@Override
	public void onPeersConnected(Room room, List<String> arg1) {
		roomController.setParticipants(room.getParticipants());
	}

	@Override
	public void onPeersDisconnected(Room room, List<String> arg1) {
		roomController.setParticipants(room.getParticipants());
	}

	@Override
	public void onP2PConnected(String arg0) {
		DebugLog.logError("GSActivity::onP2PConnected() arg0 = ", arg0);
	}

	@Override
	public void onP2PDisconnected(String arg0) {
		DebugLog.logError("GSActivity::onP2PDisconnected() arg0 = ", arg0);
	}

	@Override
	public void onRoomAutoMatching(Room room) {
		roomController.setParticipants(room.getParticipants());
	}

	@Override
	public void onRoomConnected(int statusCode, Room room) {
		DebugLog.logError("GSActivity::onRoomConnected(String arg0)");
		// Any nonzero status shows the retry alert and leaves participants unchanged.
		if (statusCode != STATUS_OK) {
			showAlert("error", "game is not ready, try again");
		} else {
			roomController.setParticipants(room.getParticipants());
		}

	}

	// Called when we've left the room (this happens as a result of
	// voluntarily leaving via a call to leaveRoom(). If we get disconnected, we
	// get onDisconnectedFromRoom()).
	@Override
	public void onLeftRoom(int arg0, String arg1) {
	}

	@Override
	public void onRealTimeMessageReceived(RealTimeMessage rtm) {
		roomController.onMessageReceived(rtm);
	}

	@Override
	public void onRoomConnecting(Room room) {
		roomController.setParticipants(room.getParticipants());
	}

	@Override
	public void onRoomCreated(int statusCode, Room room) {
		// On success the waiting room opens; its result returns under WAITING_ROOM_REQUEST.
		if (statusCode != STATUS_OK) {
			showAlert("error", "game is not ready, try again");
		} else {

			startWaitingRoom(room);
		}

	}

	@Override
	public void onInvitationReceived(Invitation arg0) {
		// Accepting the popup joins this invitation (joinPendingRoom).
		pendingInvitationId = arg0.getInvitationId();
		if (dataManager == null) {
			dataManager = new com.zensarel.game.zombieage3.multiplayer.InvitationPopup(this);
		}
		dataManager.showInvitation(pendingInvitationId);
	}

	@Override
	public void onInvitationRemoved(String arg0) {
	}

	@Override
	public void onJoinedRoom(int statusCode, Room room) {
		// Joining by invitation ends in the same waiting room as creating a room.
		if (statusCode != STATUS_OK) {
			showAlert("error", "game is not ready, try again");
		} else {

			// get waiting room intent
			startWaitingRoom(room);
		}
	}

	@Override
	public void onSignInFailed() {
		if (signInListener != null) {
			signInListener.onFailed();
		}
	}

	@Override
	public void onSignInSucceeded() {
		// After notifying the listener, registers for invitations and then either joins the
		// invitation reported by getInvitationId or refreshes room state.
		DebugLog.logError("GSActivity::onSignInSucceeded()");
		if (signInListener != null) {
			signInListener.onSucceeded();
		}

		if (cloudSaveListener != null) {
			if (cloudSaveListener.isSignedIn()) {
				cloudSaveListener.signOut();
			}
		}

		// register listener so we are notified if we receive an invitation to
		// play
		// while we are in the game
		Games.Invitations.registerInvitationListener(getApiClient(), this);
		if (getInvitationId() != null) {
			// accept invitation
			joinRoomByInvitation(getInvitationId());
		} else {
			// check if the current player is connected
			this.reloadRoomState();
		}
	}

	/**
	 * Shows the snapshot picker without an add button and with delete allowed, listing up to 10000
	 * snapshots; its result code, SAVED_GAMES_REQUEST, falls to the default case of
	 * onActivityResult.
	 */
	public void showSavedGames() {
		if (!isSignedIn()) {
			DebugLog.logInfo("GSActivity::showSavedGamesSelect() notSignIn");
			this.showSignInPrompt();
		} else {
			Intent intent = Games.Snapshots.getSelectSnapshotIntent(
					getApiClient(), "Saved Games", false, true,
					10000);
			startActivityForResult(intent, SAVED_GAMES_REQUEST);
		}
	}

	public Player getCurrentPlayer() {
		return Games.Players.getCurrentPlayer(getApiClient());
	}
	
	/**
	 * Delegates to the helper kept by BaseGameActivity.
	 */
	@Override
	public void signOut() {
		mHelper.signOut();
	}
}
