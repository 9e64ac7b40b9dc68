/*
 * Contract for pooled messages: a one-byte type flag plus raw payload bytes.
 */
package com.zensarel.game.network.protocol;

public interface Message2 {

	public byte getFlag2();

	public void setData(byte[] pData);

	public byte[] getData();

}
