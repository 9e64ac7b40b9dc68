/*
 * Reads and writes primitive packet fields through shared static state in one of two modes:
 * DataInput and DataOutput streams after setInputStream or setOutputStream, or a comma-separated
 * PacketBuffer after loadBuffer. One flag covers both directions, so loading a buffer also sends
 * later writes to the buffer, and setting either stream switches reads and writes to streams. Only
 * loadBuffer and writeSeparator create the buffer, so one of them must run before any buffer-mode
 * call or serialize.
 */
package com.zensarel.game.zombieage3.multiplayer;

import com.zensarel.game.codec.PacketBuffer;
import com.zensarel.game.network.protocol.Message2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PacketIO {

	
	private static final String SEPARATOR 	= ",";
	private static DataInputStream input;
	private static DataOutputStream output;
	private static PacketBuffer buffer;
	private static boolean useStreams;
	
	public static String readString() throws IOException {
		if (useStreams) {
			// readUTF and writeUTF use a two-byte length prefix, so writing a string over 65535
			// encoded bytes fails with UTFDataFormatException.
			return input.readUTF();
		}
		
		return buffer.readString();
	}
	
	public static float readFloat() throws IOException {
		if (useStreams) {
			return input.readFloat();
		}
		return buffer.readFloat();
	}
	
	public static int readInt() throws IOException {
		if (useStreams) {
			return input.readInt();
		}
		return buffer.readInt();
	}
	
	public static boolean readBoolean() throws IOException {
		if (useStreams) {
			return input.readBoolean();
		}
		return buffer.readBoolean();
	}
	
	
	public static void writeString(String val) throws IOException {
		if (useStreams) {
			output.writeUTF(val);
		}
		else {
			buffer.write((Object) val);
		}
	}
	
	public static void writeFloat(float val) throws IOException {
		if (useStreams) {
			output.writeFloat(val);
		}
		else {
			buffer.write(Float.valueOf(val));
		}
	}
	
	public static void writeInt(int val) throws IOException {
		if (useStreams) {
			output.writeInt(val);
		}
		else {
			buffer.write(Integer.valueOf(val));
		}
	}
	
	public static void writeBoolean(boolean val) throws IOException{
		if (useStreams) {
			output.writeBoolean(val);
		}
		else {
			buffer.write(Boolean.valueOf(val));
		}
	}
	
	public static void writeSeparator() {
		// Has no effect in stream mode.
		if (!useStreams) {
			if (buffer == null) {
				buffer = new PacketBuffer();
			}
			
			buffer.beginWrite(SEPARATOR);
		}
		
	}
	
	public static void setInputStream(DataInputStream in) {
		useStreams = true;
		input = in;
	}
	
	public static void setOutputStream(DataOutputStream out) {
		useStreams = true;
		output = out;
	}
	
	public static void loadBuffer(byte[] buf) {
		useStreams = false;
		if (buffer == null) {
			buffer = new PacketBuffer();
		}
		buffer.parse(buf, SEPARATOR);
	}
	
	public static byte[] serialize(Message2 msg) {
		return buffer.toBytes(msg);
	}

}
