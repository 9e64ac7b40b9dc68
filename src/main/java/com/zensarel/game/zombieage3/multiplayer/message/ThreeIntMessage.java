/*
 * Carries three ints between peers. setValues stores them, writeFields sends first, second, third,
 * and readFields takes them back in that same order.
 */
package com.zensarel.game.zombieage3.multiplayer.message;

import com.zensarel.game.zombieage3.multiplayer.PacketIO;

import java.io.IOException;

public class ThreeIntMessage extends PacketMessage
{

    public int first;
    public int second;
    public int third;

    public void setValues(int first, int second, int third)
    {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    protected void readFields() throws IOException
    {
        first = PacketIO.readInt();
        second = PacketIO.readInt();
        third = PacketIO.readInt();
    }

    @Override
    protected void writeFields() throws IOException
    {
        PacketIO.writeInt(first);
        PacketIO.writeInt(second);
        PacketIO.writeInt(third);
    }

    @Override
    protected byte getMessageFlag()
    {
        // Flag 13 is the type byte PacketMessage reports for this message.
        return 13;
    }

}
