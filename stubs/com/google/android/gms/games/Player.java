// Stand-in for Google Play Games' Player: a signed-in player as the game reads it.
package com.google.android.gms.games;

public interface Player {

	String getPlayerId();

	String getDisplayName();

	String getIconImageUrl();
}
