/*
 * Base for every message here: subclasses supply readFields, writeFields and a flag byte, and this
 * class routes four entry points to them through the static PacketIO. Byte input arrives via
 * setData, which loads PacketIO's buffer first, or via onReadTransmissionData, which sets
 * PacketIO's input stream first. Output goes via getData, which writes a separator, the fields,
 * then serializes, or via onWriteTransmissionData, which sets the output stream first. Because
 * PacketIO holds this state statically, that setup must come before each read or write.
 */
package com.zensarel.game.zombieage3.multiplayer.message;

import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.network.protocol.Message2;
import com.zensarel.game.zombieage3.multiplayer.PacketIO;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.andengine.extension.multiplayer.protocol.adt.message.Message;
import org.andengine.extension.multiplayer.protocol.adt.message.client.IClientMessage;
import org.andengine.extension.multiplayer.protocol.adt.message.server.IServerMessage;

public abstract class PacketMessage extends Message implements Message2, IClientMessage, IServerMessage
{

    @Override
    public byte getFlag2()
    {
        // Both getFlag2 and getFlag return the subclass's flag byte; getFlag widens it to a short.
        return getMessageFlag();
    }

    /**
     * Loads the bytes into PacketIO before reading. A read failure is logged and then thrown as
     * an IllegalArgumentException, so a partly read message is not taken as valid.
     */
    @Override
    public final void setData(byte[] data)
    {
        PacketIO.loadBuffer(data);
        try
        {
            readFields();
        } catch (Exception e)
        {
            DebugLog.logError(e.getMessage());
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public final byte[] getData()
    {
        // The separator goes into PacketIO before the fields, so it precedes them in what is
        // serialized.
        PacketIO.writeSeparator();
        try
        {
            writeFields();
        } catch (Exception e)
        {
            // A write failure is only logged; serialize still runs on whatever PacketIO holds.
            DebugLog.logError(e.getMessage());
        }
        return PacketIO.serialize(this);
    }

    protected abstract void readFields() throws IOException;

    protected abstract void writeFields() throws IOException;

    protected abstract byte getMessageFlag();

    @Override
    public short getFlag()
    {
        return getMessageFlag();
    }

    @Override
    protected final void onReadTransmissionData(final DataInputStream pDataInputStream) throws IOException
    {
        // The stream must be set first, since PacketIO's read methods take no stream argument.
        PacketIO.setInputStream(pDataInputStream);
        readFields();
    }

    @Override
    protected final void onWriteTransmissionData(final DataOutputStream pDataOutputStream) throws IOException
    {
        // The stream must be set first, for the same reason: PacketIO's write methods take no
        // stream argument.
        PacketIO.setOutputStream(pDataOutputStream);
        writeFields();
    }
}
