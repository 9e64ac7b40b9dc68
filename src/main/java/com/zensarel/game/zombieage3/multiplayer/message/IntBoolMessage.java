/*
 * Carries one int followed by one boolean, written and read in that order through PacketIO.
 */
package com.zensarel.game.zombieage3.multiplayer.message;

import com.zensarel.game.zombieage3.multiplayer.PacketIO;

import java.io.IOException;

public class IntBoolMessage extends PacketMessage
{
	public int number;
	public boolean flag;

	public void setValues(int number, boolean flag)
	{
		this.number = number;
		this.flag = flag;
	}

	@Override
	protected void readFields() throws IOException
	{
		number = PacketIO.readInt();
		flag = PacketIO.readBoolean();
	}

	@Override
	protected void writeFields() throws IOException
	{
		PacketIO.writeInt(number);
		PacketIO.writeBoolean(flag);
	}

	@Override
	protected byte getMessageFlag()
	{
		// Flag 20 is returned through getFlag and getFlag2.
		return 20;
	}
}
