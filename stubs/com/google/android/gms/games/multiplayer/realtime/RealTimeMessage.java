// Stand-in for Google Play Games' RealTimeMessage: a message received in a real-time room.
package com.google.android.gms.games.multiplayer.realtime;

public interface RealTimeMessage {

	byte[] getMessageData();
}
