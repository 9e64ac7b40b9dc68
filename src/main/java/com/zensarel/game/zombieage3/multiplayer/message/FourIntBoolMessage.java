/*
 * Carries four ints and a boolean, with the ints on the wire in the order first, third, second,
 * fourth. setValues takes its arguments in that same order, so setValues(1, 2, 3, 4, true) leaves
 * first=1, third=2, second=3, fourth=4.
 */
package com.zensarel.game.zombieage3.multiplayer.message;

import com.zensarel.game.zombieage3.multiplayer.PacketIO;

import java.io.IOException;

public class FourIntBoolMessage extends PacketMessage
{
	public int first;
	public int second;
	public int third;
	public int fourth;
	public boolean flag;

	public void setValues(int first, int third, int second, int fourth, boolean flag)
	{
		this.first = first;
		this.third = third;
		this.second = second;
		this.fourth = fourth;
		this.flag = flag;
	}

	@Override
	protected void readFields() throws IOException
	{
		first = PacketIO.readInt();
		// third is read before second to mirror writeFields; both lists must change together.
		third = PacketIO.readInt();
		second = PacketIO.readInt();
		fourth = PacketIO.readInt();
		flag = PacketIO.readBoolean();
	}

	@Override
	protected void writeFields() throws IOException
	{
		PacketIO.writeInt(first);
		PacketIO.writeInt(third);
		PacketIO.writeInt(second);
		PacketIO.writeInt(fourth);
		PacketIO.writeBoolean(flag);
	}

	@Override
	protected byte getMessageFlag()
	{
		// Flag 15 is returned through getFlag and getFlag2.
		return 15;
	}

}
