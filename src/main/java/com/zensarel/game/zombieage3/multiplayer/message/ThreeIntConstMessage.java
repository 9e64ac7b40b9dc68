/*
 * Carries three ints, written and read in the order first, second, third. The TYPE constants are
 * public values offered to callers. setValues fills all three ints before sending.
 */
package com.zensarel.game.zombieage3.multiplayer.message;

import com.zensarel.game.zombieage3.multiplayer.PacketIO;

import java.io.IOException;

public class ThreeIntConstMessage extends PacketMessage
{
    public static final int TYPE_A = 0;
    public static final int TYPE_B = 1;
    public static final int TYPE_C = 2;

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
        // Flag 17 is the type byte PacketMessage reports for this message.
        return 17;
    }

}
