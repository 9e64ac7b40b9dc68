/*
 * Carries two floats followed by two booleans. setValues fills all four fields, writeFields sends
 * the floats first and then flagA and flagB, and readFields restores them in that exact order,
 * since PacketIO matches values only by position.
 */
package com.zensarel.game.zombieage3.multiplayer.message;

import com.zensarel.game.zombieage3.multiplayer.PacketIO;

import java.io.IOException;

public class FloatBoolMessage extends PacketMessage
{

    public float first;
    public float second;
    public boolean flagA;
    public boolean flagB;

    public void setValues(float first, float second, boolean flagA, boolean flagB)
    {
        this.first = first;
        this.second = second;
        this.flagA = flagA;
        this.flagB = flagB;
    }

    @Override
    protected void readFields() throws IOException
    {
        first = PacketIO.readFloat();
        second = PacketIO.readFloat();
        // Booleans are read after both floats; reordering here without changing writeFields would
        // decode float bytes as booleans.
        flagA = PacketIO.readBoolean();
        flagB = PacketIO.readBoolean();
    }

    @Override
    protected void writeFields() throws IOException
    {
        PacketIO.writeFloat(first);
        PacketIO.writeFloat(second);
        PacketIO.writeBoolean(flagA);
        PacketIO.writeBoolean(flagB);
    }

    @Override
    protected byte getMessageFlag()
    {
        // Flag 23 is returned through getFlag and getFlag2.
        return 23;
    }

}
