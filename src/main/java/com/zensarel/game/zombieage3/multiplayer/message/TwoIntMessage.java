/*
 * Carries two ints, written and read as first then second. The public TYPE constants are values
 * offered to callers. setValues fills both ints before sending.
 */
package com.zensarel.game.zombieage3.multiplayer.message;

import com.zensarel.game.zombieage3.multiplayer.PacketIO;

import java.io.IOException;

public class TwoIntMessage extends PacketMessage
{

    public static final int TYPE_A = 0;
    public static final int TYPE_B = 1;
    public static final int TYPE_C = 2;
    public static final int TYPE_D = 3;

    public int first;
    public int second;

    public void setValues(int first, int second)
    {
        this.first = first;
        this.second = second;
    }

    @Override
    protected void readFields() throws IOException
    {
        first = PacketIO.readInt();
        second = PacketIO.readInt();
    }

    @Override
    protected void writeFields() throws IOException
    {
        PacketIO.writeInt(first);
        PacketIO.writeInt(second);
    }

    @Override
    protected byte getMessageFlag()
    {
        // Flag 5 is the type byte PacketMessage reports for this message.
        return 5;
    }

}
