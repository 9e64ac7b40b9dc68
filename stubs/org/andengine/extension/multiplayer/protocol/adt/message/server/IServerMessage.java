// Stand-in for AndEngine's multiplayer extension: a message sent by the server to a client.
package org.andengine.extension.multiplayer.protocol.adt.message.server;

import org.andengine.extension.multiplayer.protocol.adt.message.IMessage;

public interface IServerMessage extends IMessage {
}
