/*
 * Carries four floats and a trailing boolean between peers. setValues stores all five values, and
 * writeFields sends them in declaration order. readFields takes them back in that same order, so
 * any reordering must be made in both hooks at once, or every later value shifts.
 */
package com.zensarel.game.zombieage3.multiplayer.message;

import com.zensarel.game.zombieage3.multiplayer.PacketIO;

import java.io.IOException;

public class FourFloatBoolMessage extends PacketMessage
{

    public float first;
    public float second;
    public float third;
    public float fourth;
    public boolean flag;

    public void setValues(float first, float second, float third, float fourth, boolean flag)
    {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.flag = flag;
    }

    @Override
    protected void readFields() throws IOException
    {
        first = PacketIO.readFloat();
        second = PacketIO.readFloat();
        third = PacketIO.readFloat();
        fourth = PacketIO.readFloat();
        // The boolean is read last, matching its last place in writeFields.
        flag = PacketIO.readBoolean();
    }

    @Override
    protected void writeFields() throws IOException
    {
        PacketIO.writeFloat(first);
        PacketIO.writeFloat(second);
        PacketIO.writeFloat(third);
        PacketIO.writeFloat(fourth);
        PacketIO.writeBoolean(flag);
    }

    @Override
    protected byte getMessageFlag()
    {
        // Flag 4 is the type byte PacketMessage reports for this message.
        return 4;
    }

}
