// Stand-in for Google Play Games' SnapshotMetadata: description and time of a saved game.
package com.google.android.gms.games.snapshot;

public interface SnapshotMetadata {

	String getDescription();

	long getLastModifiedTimestamp();
}
