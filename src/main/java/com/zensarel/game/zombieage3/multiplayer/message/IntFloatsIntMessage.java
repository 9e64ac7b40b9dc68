/*
 * Carries an int id, an x and y float pair and an int count, in that order on the wire. setValues
 * stores all four, and readFields restores them in the same sequence writeFields used.
 */
package com.zensarel.game.zombieage3.multiplayer.message;

import com.zensarel.game.zombieage3.multiplayer.PacketIO;

import java.io.IOException;

public class IntFloatsIntMessage extends PacketMessage
{
	public int id;
	public float x;
	public float y;
	public int count;

	public void setValues(int id, float x, float y, int count)
	{
		this.id = id;
		this.x = x;
		this.y = y;
		this.count = count;
	}

	@Override
	protected void readFields() throws IOException
	{
		id = PacketIO.readInt();
		x = PacketIO.readFloat();
		y = PacketIO.readFloat();
		count = PacketIO.readInt();
	}

	@Override
	protected void writeFields() throws IOException
	{
		PacketIO.writeInt(id);
		PacketIO.writeFloat(x);
		PacketIO.writeFloat(y);
		PacketIO.writeInt(count);
	}

	@Override
	protected byte getMessageFlag()
	{
		// Flag 101 is the type byte PacketMessage reports for this message.
		return 101;
	}

}
