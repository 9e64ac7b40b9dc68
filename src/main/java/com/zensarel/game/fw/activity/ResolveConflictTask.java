/*
 * Resolves a saved-game conflict on an AsyncTask background thread and feeds the outcome back into
 * GSActivity.processSnapshotOpenResult on the UI thread, where a new conflict can start another
 * round.
 */
package com.zensarel.game.fw.activity;

import android.os.AsyncTask;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.Snapshots;
import com.zensarel.game.fw.core.DebugLog;

class ResolveConflictTask extends AsyncTask
{
	final GSActivity activity;
	private final String conflictId;
	private final Snapshot snapshot;
	private final int retryCount;

	ResolveConflictTask(GSActivity gpsActivity, String conflictId, Snapshot snapshot, int retryCount) {
		this.activity = gpsActivity;
		this.conflictId = conflictId;
		this.snapshot = snapshot;
		this.retryCount = retryCount;
	}

	protected Snapshots.OpenSnapshotResult resolveInBackground(Void... args)

	{
		// await blocks, so this must stay on the background thread; a disconnected client yields
		// null, which processSnapshotOpenResult treats as a failed open.
		if (activity.getApiClient().isConnected())
			return ((Snapshots.OpenSnapshotResult) Games.Snapshots
					.resolveConflict(
							activity.getApiClient(), this.conflictId,
							this.snapshot).await());
		return null;
	}

	protected void onResolved(Snapshots.OpenSnapshotResult openSnapshotResult)
	{
		DebugLog.logInfo("GSActivity::resolveCloudSnapshotConflict() openSnapshotResult ", (openSnapshotResult != null ? openSnapshotResult.getStatus().getStatusCode() : "null"));
		// retryCount goes back unchanged; processSnapshotOpenResult increments it on entry.
		this.activity.processSnapshotOpenResult(openSnapshotResult, this.retryCount);
	}

	/**
	 * The raw AsyncTask passes plain Objects; these overrides cast them to the typed methods
	 * above.
	 */
	@Override
	protected Object doInBackground(Object... obj)
	{
		return resolveInBackground((Void[]) obj);
	}

	@Override
	protected void onPostExecute(Object obj)
	{
		onResolved((Snapshots.OpenSnapshotResult) obj);
	}
}
