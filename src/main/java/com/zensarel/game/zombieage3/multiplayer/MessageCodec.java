/*
 * Writes and reads separator-delimited text messages: reset must run before the first append,
 * append adds each value plus the separator, and toBytes prefixes the buffer with the message
 * flag, while parse splits received bytes into tokens that the next methods consume in order.
 * Every field is static, so all instances share one buffer and one read position.
 */
package com.zensarel.game.zombieage3.multiplayer;

import com.zensarel.game.network.protocol.Message2;

public class MessageCodec {
    private static String[] tokens;
    private static int tokenIndex;
    private static StringBuilder buffer;
    private static String separator;

    public int nextInt() {
        final int value = Integer.parseInt(tokens[tokenIndex]);
        tokenIndex++;
        return value;
    }

    public void append(Object pObject) {
        buffer.append(pObject).append(separator);
    }

    public void reset(String pSeparator) {
        if (buffer == null) {
            buffer = new StringBuilder();
        } else {
            buffer.setLength(0);
        }
        separator = pSeparator;
    }

    public void parse(byte[] pBytes, String pSeparator) {
        tokenIndex = 0;
        tokens = new String(pBytes).split(pSeparator);
    }

    // first byte carries the message flag, followed by the buffered text without its last character
    public byte[] toBytes(Message2 pMessage) {
        final int len = buffer.length();
        byte[] bytes = new byte[len];
        // For example, after reset(",") then append(5) and append(7), the buffer is "5,7," of
        // length 4, giving the flag followed by '5', ',', '7'; each char keeps only its low 8
        // bits.
        bytes[0] = pMessage.getFlag2();
        for (int i = 1; i < len; i++) {
            bytes[i] = (byte) buffer.charAt(i - 1);
        }
        return bytes;
    }
    public float nextFloat() {
        final float value = Float.parseFloat(tokens[tokenIndex]);
        tokenIndex++;
        return value;
    }

    public boolean nextBoolean() {
        final boolean value = Boolean.parseBoolean(tokens[tokenIndex]);
        tokenIndex++;
        return value;
    }

    public String nextString() {
        final String value = tokens[tokenIndex];
        tokenIndex++;
        return value;
    }
}
