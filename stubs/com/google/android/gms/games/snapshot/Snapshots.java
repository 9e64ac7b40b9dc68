// Stand-in for Google Play Games' Snapshots API (Games.Snapshots, saved games). The client is never
// connected: opens, conflict resolves and commits answer STATUS_CLIENT_RECONNECT_REQUIRED with no
// snapshot, and nothing is stored anywhere.
package com.google.android.gms.games.snapshot;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

public final class Snapshots {

	public interface OpenSnapshotResult extends Result {

		Snapshot getSnapshot();

		Snapshot getConflictingSnapshot();

		String getConflictId();
	}

	public interface CommitSnapshotResult extends Result {

		SnapshotMetadata getSnapshotMetadata();
	}

	public PendingResult<OpenSnapshotResult> open(GoogleApiClient apiClient, String fileName,
			boolean createIfNotFound) {
		return notOpened();
	}

	public PendingResult<OpenSnapshotResult> resolveConflict(GoogleApiClient apiClient, String conflictId,
			Snapshot snapshot) {
		return notOpened();
	}

	public PendingResult<CommitSnapshotResult> commitAndClose(GoogleApiClient apiClient, Snapshot snapshot,
			SnapshotMetadataChange metadataChange) {
		return new PendingResult<CommitSnapshotResult>(new CommitSnapshotResult() {
			@Override
			public Status getStatus() {
				return new Status(GamesStatusCodes.STATUS_CLIENT_RECONNECT_REQUIRED);
			}

			@Override
			public SnapshotMetadata getSnapshotMetadata() {
				return null;
			}
		});
	}

	/**
	 * This stub ignores the title, buttons and limit, unlike Play Games, whose picker uses them.
	 */
	public Intent getSelectSnapshotIntent(GoogleApiClient apiClient, String title, boolean allowAddButton,
			boolean allowDelete, int maxSnapshots) {
		return new Intent("com.google.android.gms.games.SHOW_SELECT_SNAPSHOT");
	}

	private static PendingResult<OpenSnapshotResult> notOpened() {
		return new PendingResult<OpenSnapshotResult>(new OpenSnapshotResult() {
			@Override
			public Status getStatus() {
				return new Status(GamesStatusCodes.STATUS_CLIENT_RECONNECT_REQUIRED);
			}

			@Override
			public Snapshot getSnapshot() {
				return null;
			}

			@Override
			public Snapshot getConflictingSnapshot() {
				return null;
			}

			@Override
			public String getConflictId() {
				return null;
			}
		});
	}
}
