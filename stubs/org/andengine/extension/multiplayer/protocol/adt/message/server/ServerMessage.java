// Stand-in for AndEngine's multiplayer extension: base of the server-to-client messages.
package org.andengine.extension.multiplayer.protocol.adt.message.server;

import org.andengine.extension.multiplayer.protocol.adt.message.Message;

public abstract class ServerMessage extends Message implements IServerMessage {
}
