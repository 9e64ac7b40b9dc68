/*
 * Carries nine values: two leading ints, three x/y float pairs and a trailing int. writeFields
 * sends them in declaration order, and readFields restores them in that same order. Any new field
 * must be added at matching positions in both hooks, or every value after it is decoded from the
 * wrong bytes.
 */
package com.zensarel.game.zombieage3.multiplayer.message;

import com.zensarel.game.zombieage3.multiplayer.PacketIO;

import java.io.IOException;

public class IntFloatsMessage extends PacketMessage
{
	public int first;
	public int second;
	public float x1;
	public float y1;
	public float x2;
	public float y2;
	public float x3;
	public float y3;
	public int last;

	public void setValues(int first, int second, float x1, float y1, float x2, float y2, float x3, float y3, int last)
	{
		this.first = first;
		this.second = second;
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
		this.x3 = x3;
		this.y3 = y3;
		this.last = last;
	}

	@Override
	protected void readFields() throws IOException
	{
		first = PacketIO.readInt();
		second = PacketIO.readInt();
		// Each pair is read x before y, matching writeFields.
		x1 = PacketIO.readFloat();
		y1 = PacketIO.readFloat();
		x2 = PacketIO.readFloat();
		y2 = PacketIO.readFloat();
		x3 = PacketIO.readFloat();
		y3 = PacketIO.readFloat();
		last = PacketIO.readInt();
	}

	@Override
	protected void writeFields() throws IOException
	{
		PacketIO.writeInt(first);
		PacketIO.writeInt(second);
		PacketIO.writeFloat(x1);
		PacketIO.writeFloat(y1);
		PacketIO.writeFloat(x2);
		PacketIO.writeFloat(y2);
		PacketIO.writeFloat(x3);
		PacketIO.writeFloat(y3);
		PacketIO.writeInt(last);
	}

	@Override
	protected byte getMessageFlag()
	{
		// Flag 22 is returned through getFlag and getFlag2.
		return 22;
	}

}
