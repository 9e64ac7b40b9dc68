/*
 * Receives the result of the snapshot open started by GSActivity.openCloudSnapshot, logs its
 * status with the current job, and hands it to processSnapshotOpenResult.
 */
package com.zensarel.game.fw.activity;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.snapshot.Snapshots;
import com.zensarel.game.fw.core.DebugLog;

class OpenSnapshotCallback
		implements ResultCallback {
	final GSActivity activity;

	OpenSnapshotCallback(GSActivity gpsActivity) {
		this.activity = gpsActivity;
	}

	public void onOpenResult(
			Snapshots.OpenSnapshotResult snapshotResult) {
		DebugLog.logInfo("GSActivity::openCloudSnapshotToProcess() result code",
				(snapshotResult != null ? snapshotResult.getStatus().getStatusCode() : "null"),
				"job", activity.snapshotJob);

		// Retry count 0 starts a fresh series of conflict resolutions.
		this.activity.processSnapshotOpenResult(snapshotResult, 0);
	}

	public void onResult(Result result) {
		this.onOpenResult((Snapshots.OpenSnapshotResult) result);
	}
}
