// Stand-in for AndEngine's multiplayer extension: flags of the connection-control client messages.
// They sit at the bottom of the short range, away from the game's own flags (0 and up);
// ConnectionPingClientMessage answers FLAG_MESSAGE_CLIENT_CONNECTION_PING (-32766).
package org.andengine.extension.multiplayer.protocol.adt.message.client;

public interface ClientMessageFlags {
	public static final short FLAG_MESSAGE_CLIENT_CONNECTION_CLOSE = Short.MIN_VALUE;
	public static final short FLAG_MESSAGE_CLIENT_CONNECTION_ESTABLISH = FLAG_MESSAGE_CLIENT_CONNECTION_CLOSE + 1;
	public static final short FLAG_MESSAGE_CLIENT_CONNECTION_PING = FLAG_MESSAGE_CLIENT_CONNECTION_ESTABLISH + 1;
}
