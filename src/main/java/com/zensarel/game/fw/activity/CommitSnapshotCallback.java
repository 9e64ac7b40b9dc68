/*
 * Handles the result of a snapshot commit to Google Play Games saved games. onResult casts the
 * generic result and hands it to onSnapshotCommitted. On success that method passes the snapshot's
 * last-modified timestamp to the activity's cloudSaveListener. On failure it logs the status code
 * and calls that listener's signIn. The listener is read from the activity on each call and may be
 * null, in which case only logging happens.
 */
package com.zensarel.game.fw.activity;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.snapshot.Snapshots;
import com.zensarel.game.config.GameConfig;
import com.zensarel.game.fw.core.DebugLog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * On write the snapshot data to Google Game Save cloud bookkeeping the system
 * time stamp
 */
class CommitSnapshotCallback implements ResultCallback
{
	final GSActivity activity;
	
	CommitSnapshotCallback(GSActivity activity)
	{
		this.activity = activity;
	}
	
	public void onSnapshotCommitted(Snapshots.CommitSnapshotResult parSnapshotsResult)
	{
		if (parSnapshotsResult.getStatus().isSuccess())
		{
			if (GameConfig.isDebug())
			{
				long timeStamp = parSnapshotsResult.getSnapshotMetadata().getLastModifiedTimestamp();
				// The hh pattern is the 12-hour clock with no AM/PM marker; this string only goes
				// to the debug log.
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss");
				String dateString = sdf.format(new Date(timeStamp));
				DebugLog.logInfo("GSActivity::writeDataToCloud() writeOnCloud Success timeStamp", timeStamp, dateString);
			}
			
			if (activity.cloudSaveListener != null)
			{
				activity.cloudSaveListener.setLastSaveTime(parSnapshotsResult.getSnapshotMetadata().getLastModifiedTimestamp());
			}
		}
		else
		{
			DebugLog.logInfo("GSActivity::writeToCloud() writeDataToCloud Failed", parSnapshotsResult.getStatus().getStatusCode());
			if (activity.cloudSaveListener != null)
			{
				activity.cloudSaveListener.signIn();
			}
		}
	}
	
	@Override
	public void onResult(Result paramT)
	{
		onSnapshotCommitted((Snapshots.CommitSnapshotResult) paramT);
	}
}
