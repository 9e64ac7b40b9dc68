/*
 * Carries ten values: an id, two ints, an x and y float pair, an int count, scale, rotation and
 * alpha floats and a visible boolean, in that order on the wire. setValues takes twelve arguments;
 * vx and vy are not stored, so only the ten fields are written and read.
 */
package com.zensarel.game.zombieage3.multiplayer.message;

import com.zensarel.game.zombieage3.multiplayer.PacketIO;

import java.io.IOException;

public class MixedFullMessage extends PacketMessage
{
	public int id;
	public int first;
	public int second;
	public float x;
	public float y;
	public int count;
	public float scale;
	public float rotation;
	public float alpha;
	public boolean visible;

	public void setValues(int id, int first, int second, float x, float y, float vx, float vy, int count, float scale, float rotation,
			float alpha, boolean visible)
	{
		this.id = id;
		this.first = first;
		this.second = second;
		this.x = x;
		this.y = y;
		this.count = count;
		this.scale = scale;
		this.rotation = rotation;
		this.alpha = alpha;
		this.visible = visible;
	}

	@Override
	protected void readFields() throws IOException
	{
		// Reads mirror writeFields one to one; a type mismatch at any position shifts every later
		// value.
		id = PacketIO.readInt();
		first = PacketIO.readInt();
		second = PacketIO.readInt();
		x = PacketIO.readFloat();
		y = PacketIO.readFloat();
		count = PacketIO.readInt();
		scale = PacketIO.readFloat();
		rotation = PacketIO.readFloat();
		alpha = PacketIO.readFloat();
		visible = PacketIO.readBoolean();
	}

	@Override
	protected void writeFields() throws IOException
	{
		PacketIO.writeInt(id);
		PacketIO.writeInt(first);
		PacketIO.writeInt(second);
		PacketIO.writeFloat(x);
		PacketIO.writeFloat(y);
		PacketIO.writeInt(count);
		PacketIO.writeFloat(scale);
		PacketIO.writeFloat(rotation);
		PacketIO.writeFloat(alpha);
		PacketIO.writeBoolean(visible);
	}

	@Override
	protected byte getMessageFlag()
	{
		// Flag 100 is the type byte PacketMessage reports for this message.
		return 100;
	}

}
