/*
 * Carries four ints and two floats, with the ints on the wire as first, second, fourth, third,
 * then speed and angle. setValues lists fourth before third to match that wire order, so
 * setValues(1, 2, 3, 4, s, a) sets fourth=3 and third=4.
 */
package com.zensarel.game.zombieage3.multiplayer.message;

import com.zensarel.game.zombieage3.multiplayer.PacketIO;

import java.io.IOException;

public class IntFloatStateMessage extends PacketMessage
{

    public static final int TYPE_A = 0;
    public static final int TYPE_B = 1;
    public static final int TYPE_C = 2;

    public int first;
    public int second;
    public int third;
    public int fourth;
    public float speed;
    public float angle;

    public void setValues(int first, int second, int fourth, int third, float speed, float angle)
    {
        this.first = first;
        this.second = second;
        this.third = third;
        this.speed = speed;
        this.angle = angle;

        this.fourth = fourth;
    }

    @Override
    protected void readFields() throws IOException
    {
        first = PacketIO.readInt();
        second = PacketIO.readInt();
        // fourth is read ahead of third to mirror writeFields; both hooks must keep the same
        // order.
        fourth = PacketIO.readInt();
        third = PacketIO.readInt();
        speed = PacketIO.readFloat();
        angle = PacketIO.readFloat();
    }

    @Override
    protected void writeFields() throws IOException
    {
        PacketIO.writeInt(first);
        PacketIO.writeInt(second);
        PacketIO.writeInt(fourth);
        PacketIO.writeInt(third);
        PacketIO.writeFloat(speed);
        PacketIO.writeFloat(angle);
    }

    @Override
    protected byte getMessageFlag()
    {
        // Flag 16 is returned through getFlag and getFlag2.
        return 16;
    }

}
