/*
 * Carries three ints with the same first-to-third layout as the other three-int messages. Only its
 * flag differs, and that flag is what tells a receiver which class to decode into.
 */
package com.zensarel.game.zombieage3.multiplayer.message;

import com.zensarel.game.zombieage3.multiplayer.PacketIO;

import java.io.IOException;

public class ThreeIntPlainMessage extends PacketMessage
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
		// Flag 102 is returned through getFlag and getFlag2.
		return 102;
	}

}
