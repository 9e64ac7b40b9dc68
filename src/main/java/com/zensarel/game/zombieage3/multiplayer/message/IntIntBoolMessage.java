/*
 * Carries two ints and a boolean, written and read as first, second, flag. setValues takes four
 * arguments but stores only its first, third and fourth, so the argument named notUsed never
 * reaches the wire.
 */
package com.zensarel.game.zombieage3.multiplayer.message;

import com.zensarel.game.zombieage3.multiplayer.PacketIO;

import java.io.IOException;

public class IntIntBoolMessage extends PacketMessage
{

	public int first;
	public int second;
	public boolean flag;

	public void setValues(int first, int notUsed, int second, boolean flag)
	{
		this.first = first;
		this.second = second;
		this.flag = flag;
	}

	@Override
	protected void readFields() throws IOException
	{
		first = PacketIO.readInt();
		second = PacketIO.readInt();
		flag = PacketIO.readBoolean();
	}

	@Override
	protected void writeFields() throws IOException
	{
		PacketIO.writeInt(first);
		PacketIO.writeInt(second);
		PacketIO.writeBoolean(flag);
	}

	@Override
	protected byte getMessageFlag()
	{
		// Flag 15 is the type byte PacketMessage reports for this message.
		return 15;
	}

}
