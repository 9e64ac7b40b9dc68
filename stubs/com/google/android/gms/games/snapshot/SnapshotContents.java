// Stand-in for Google Play Games' SnapshotContents: the bytes of an opened saved game.
package com.google.android.gms.games.snapshot;

public interface SnapshotContents {

	byte[] readFully();

	boolean writeBytes(byte[] content);
}
