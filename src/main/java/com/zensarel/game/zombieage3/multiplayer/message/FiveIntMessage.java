/*
 * Carries five ints through PacketIO. writeFields sends first to fifth in declaration order and
 * readFields takes them back in that same order, so the receiver rebuilds the sender's values by
 * position alone. PacketMessage calls these hooks only after pointing PacketIO at a buffer or
 * stream.
 */
package com.zensarel.game.zombieage3.multiplayer.message;

import com.zensarel.game.zombieage3.multiplayer.PacketIO;

import java.io.IOException;

public class FiveIntMessage extends PacketMessage
{
	public int first;
	public int second;
	public int third;
	public int fourth;
	public int fifth;

	public void setValues(int first, int second, int third, int fourth, int fifth)
	{
		this.first = first;
		this.second = second;
		this.third = third;
		this.fourth = fourth;
		this.fifth = fifth;
	}

	@Override
	protected void readFields() throws IOException
	{
		first = PacketIO.readInt();
		second = PacketIO.readInt();
		third = PacketIO.readInt();
		fourth = PacketIO.readInt();
		fifth = PacketIO.readInt();
	}

	@Override
	protected void writeFields() throws IOException
	{
		PacketIO.writeInt(first);
		PacketIO.writeInt(second);
		PacketIO.writeInt(third);
		PacketIO.writeInt(fourth);
		PacketIO.writeInt(fifth);
	}

	@Override
	protected byte getMessageFlag()
	{
		// Flag 104 is what PacketMessage hands out from both getFlag and getFlag2 for this type.
		return 104;
	}

}
