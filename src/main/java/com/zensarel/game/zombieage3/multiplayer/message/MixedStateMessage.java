/*
 * Carries six ints followed by speed and angle floats. setValues stores all eight values, and
 * writeFields sends them in declaration order. readFields restores them in that same order, so the
 * two hooks must stay in step whenever a field is added or moved.
 */
package com.zensarel.game.zombieage3.multiplayer.message;

import com.zensarel.game.zombieage3.multiplayer.PacketIO;

import java.io.IOException;

public class MixedStateMessage extends PacketMessage
{
	public static final int TYPE_A = 0;
	public static final int TYPE_B = 1;
	public static final int TYPE_C = 2;
	public static final int TYPE_D = 3;
	public static final int TYPE_E = 4;

	public int first;
	public int second;
	public int third;
	public int fourth;
	public int fifth;
	public int sixth;
	public float speed;
	public float angle;

	public void setValues(int first, int second, int third, int fourth, int fifth, int sixth, float speed, float angle)
	{
		this.first = first;
		this.second = second;
		this.third = third;
		this.fourth = fourth;
		this.fifth = fifth;
		this.sixth = sixth;
		this.speed = speed;
		this.angle = angle;
	}

	@Override
	protected void readFields() throws IOException
	{
		first = PacketIO.readInt();
		second = PacketIO.readInt();
		third = PacketIO.readInt();
		fourth = PacketIO.readInt();
		fifth = PacketIO.readInt();
		sixth = PacketIO.readInt();
		// The two floats come only after all six ints, as in writeFields.
		speed = PacketIO.readFloat();
		angle = PacketIO.readFloat();
	}

	@Override
	protected void writeFields() throws IOException
	{
		PacketIO.writeInt(first);
		PacketIO.writeInt(second);
		PacketIO.writeInt(third);
		PacketIO.writeInt(fourth);
		PacketIO.writeInt(fifth);
		PacketIO.writeInt(sixth);
		PacketIO.writeFloat(speed);
		PacketIO.writeFloat(angle);
	}

	@Override
	protected byte getMessageFlag()
	{
		// Flag 14 is returned through getFlag and getFlag2.
		return 14;
	}

}
