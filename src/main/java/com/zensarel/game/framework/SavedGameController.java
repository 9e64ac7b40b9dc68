/*
 * Handles sign-in and saved games: opens the snapshot list, saves and loads Snapshot objects,
 * reads snapshot data as a string and records the last save time.
 */
package com.zensarel.game.framework;

import com.google.android.gms.games.snapshot.Snapshot;

public interface SavedGameController {

	public void openSnapshotList();

	public void signIn();

	public void signOut();

	/**
	 * Returns if user signed in
	 */
	public boolean isSignedIn();

	public void saveSnapshot(Snapshot newSnapshot);

	public void loadSnapshot(Snapshot snapshot);

	public String readSnapshotData();

	public void setLastSaveTime(long mEditedTimestamp);
}
