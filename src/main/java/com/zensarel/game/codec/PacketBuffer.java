/*
 * Serializes values as text joined by a separator, and parses such text back into tokens that are
 * read in order. Writing needs beginWrite before write and toBytes after it. Reading needs parse
 * before the read methods. All state is static, so every instance shares one buffer, one token
 * array and one read index.
 */
package com.zensarel.game.codec;

import com.zensarel.game.network.protocol.Message2;

public class PacketBuffer
{
    private static StringBuilder buffer;

    private static String[] tokens;

    private static int index;

    private static String separator;

    public int readInt()
    {
        // Each read takes the token at index and advances it; reading past the last token throws.
        int data = Integer.parseInt(tokens[index]);
        index++;
        return data;
    }

    public void write(Object obj)
    {
        // write object with separator
        buffer.append(obj);
        buffer.append(separator);
    }

    public void beginWrite(String separator)
    {
        if (buffer == null)
        {
            buffer = new StringBuilder();
        }
        else
        {
            buffer.setLength(0);
        }
        this.separator = separator;
    }

    public void parse(byte[] bytes, String separator)
    {
        index = 0;
        // String.split treats the separator as a regular expression, and new String uses the
        // platform default charset.
        tokens = new String(bytes).split(separator);
    }

    public byte[] toBytes(Message2 message)
    {
        byte[] bytes;
        // The array has the buffer's length but byte 0 holds the flag, so the buffer's last
        // character is not copied; with a one-character separator, that is the trailing separator.
        // Each char is narrowed to its low eight bits.
        int iLength = buffer.length();

        bytes = new byte[iLength];
        // first byte is flag
        bytes[0] = message.getFlag2();
        for (int i = 1; i < iLength; i++)
        {
            bytes[i] = (byte) buffer.charAt(i - 1);
        }
        return bytes;
    }

    public float readFloat()
    {
        float data = Float.parseFloat(tokens[index]);
        index++;
        return data;
    }

    public boolean readBoolean()
    {
        boolean data = Boolean.parseBoolean(tokens[index]);
        index++;
        return data;
    }

    public String readString()
    {
        String string = tokens[index];
        index++;
        return string;
    }

}
