/*
 * A client ping message that carries a single timestamp. Writing sends it as one 8-byte big-endian
 * long through DataOutputStream, and reading takes one long back in the same place, so both sides
 * must agree on this layout.
 */
package org.andengine.extension.multiplayer.protocol.adt.message.client;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ConnectionPingClientMessage extends ClientMessage implements ClientMessageFlags
{
	private long mTimestamp;

	// ===========================================================
	// Constructors
	// ===========================================================

	@Deprecated
	public ConnectionPingClientMessage()
	{
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	@Override
	public short getFlag()
	{
		// Every instance returns the same fixed flag value.
		return -32766;
	}

	public long getTimestamp()
	{
		return this.mTimestamp;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	protected void onReadTransmissionData(final DataInputStream pDataInputStream) throws IOException
	{
		// Exactly eight bytes are read, matching the single long written by
		// onWriteTransmissionData.
		this.mTimestamp = pDataInputStream.readLong();
	}

	@Override
	protected void onWriteTransmissionData(final DataOutputStream pDataOutputStream) throws IOException
	{
		pDataOutputStream.writeLong(this.mTimestamp);
	}

	/**
	 * Call this before sending; an unset timestamp is written as 0.
	 */
	public void setTimestamp(long mTimestamp)
	{
		this.mTimestamp = mTimestamp;
	}
}
