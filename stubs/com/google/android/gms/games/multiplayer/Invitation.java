// Stand-in for Google Play Games' Invitation: an invitation to a real-time room.
package com.google.android.gms.games.multiplayer;

import android.os.Parcelable;

public interface Invitation extends Parcelable {

	String getInvitationId();
}
