// Stand-in for Google Play Games' SnapshotMetadataChange: the cover image and description committed
// with a saved game. A commit never reaches a store here (the client is never connected), so the
// change keeps nothing.
package com.google.android.gms.games.snapshot;

import android.graphics.Bitmap;

public final class SnapshotMetadataChange {

	private SnapshotMetadataChange() {
	}

	public static final class Builder {

		public Builder setCoverImage(Bitmap coverImage) {
			return this;
		}

		public Builder setDescription(String description) {
			return this;
		}

		public SnapshotMetadataChange build() {
			return new SnapshotMetadataChange();
		}
	}
}
