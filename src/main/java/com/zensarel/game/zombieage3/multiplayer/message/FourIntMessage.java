/*
 * Carries four ints, written and read in declaration order first to fourth. setValues fills them
 * for sending. readFields overwrites them on the receiving side, in the same order writeFields
 * used.
 */
package com.zensarel.game.zombieage3.multiplayer.message;

import com.zensarel.game.zombieage3.multiplayer.PacketIO;

import java.io.IOException;

public class FourIntMessage extends PacketMessage
{
	public int first;
	public int second;
	public int third;
	public int fourth;

	public void setValues(int first, int second, int third, int fourth)
	{
		this.first = first;
		this.second = second;
		this.third = third;
		this.fourth = fourth;
	}

	@Override
	protected void readFields() throws IOException
	{
		first = PacketIO.readInt();
		second = PacketIO.readInt();
		third = PacketIO.readInt();
		fourth = PacketIO.readInt();
	}

	@Override
	protected void writeFields() throws IOException
	{
		PacketIO.writeInt(first);
		PacketIO.writeInt(second);
		PacketIO.writeInt(third);
		PacketIO.writeInt(fourth);
	}

	@Override
	protected byte getMessageFlag()
	{
		// Flag 12 is the type byte reported by PacketMessage for this message.
		return 12;
	}

}
