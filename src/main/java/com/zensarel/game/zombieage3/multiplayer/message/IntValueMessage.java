/*
 * Carries one int, kept in a private field behind a setter and getter. It crosses the wire as a
 * single PacketIO int.
 */
package com.zensarel.game.zombieage3.multiplayer.message;

import com.zensarel.game.zombieage3.multiplayer.PacketIO;

import java.io.IOException;

public class IntValueMessage extends PacketMessage
{
    public static final int TYPE_A = 0;
    public static final int TYPE_B = 1;
    private int value;

    public void setValue(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }

    @Override
    protected void readFields() throws IOException
    {
        value = PacketIO.readInt();
    }

    @Override
    protected void writeFields() throws IOException
    {
        PacketIO.writeInt(value);
    }

    @Override
    protected byte getMessageFlag()
    {
        // Flag 0 is returned through getFlag and getFlag2.
        return 0;
    }
}
