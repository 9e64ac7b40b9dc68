/*
 * Carries an int index followed by a float amount, written and read in that order. setValues
 * assigns both before sending.
 */
package com.zensarel.game.zombieage3.multiplayer.message;

import com.zensarel.game.zombieage3.multiplayer.PacketIO;

import java.io.IOException;

public class IntFloatMessage extends PacketMessage
{

    public int index;
    public float amount;
    public float extra;

    public void setValues(int index, float amount)
    {
        this.index = index;
        this.amount = amount;
    }

    @Override
    protected void readFields() throws IOException
    {
        index = PacketIO.readInt();
        amount = PacketIO.readFloat();
    }

    @Override
    protected void writeFields() throws IOException
    {
        PacketIO.writeInt(index);
        PacketIO.writeFloat(amount);
    }

    @Override
    protected byte getMessageFlag()
    {
        // Flag 21 is the type byte PacketMessage reports for this message.
        return 21;
    }

}
