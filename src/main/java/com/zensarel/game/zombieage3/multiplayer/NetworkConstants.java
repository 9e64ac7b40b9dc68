/*
 * Holds the byte codes, port numbers and ID sentinel used across the multiplayer package, plus
 * three mutable static fields for live session state. CODE_12 is the key that both
 * ConnectionListener and GooglePlayListener pass to MessageHub.getMessage to get the four-int hero
 * data message.
 */
package com.zensarel.game.zombieage3.multiplayer;

public class NetworkConstants
{
	/**
	 * The TYPE_ values run from 15 to 23 with no gaps, just above CODE_14, so no TYPE_ value
	 * equals any CODE_ value.
	 */
	public static final byte TYPE_15 = 15;
	public static final byte TYPE_16 = 16;
	public static final byte TYPE_17 = 17;
	public static final byte TYPE_18 = 18;
	public static final byte TYPE_19 = 19;
	public static final byte TYPE_20 = 20;
	public static final byte TYPE_21 = 21;
	public static final byte TYPE_22 = 22;
	public static final byte TYPE_23 = 23;
	public static final int PORT_SENTINEL_NONE = 0;
	public static final int PORT_SENTINEL_ONE = 1;
	public static final int ID_INVALID = -1;
	public static final int PORT_DEFAULT = 4444;
	public static final int PORT_ALT = 4445;
	public static final int PORT_ALT2 = 4446;
	public static final byte CODE_0 = 0;
	public static final byte CODE_1 = 1;
	public static final byte CODE_2 = 2;
	public static final byte CODE_3 = 3;
	public static final byte CODE_4 = 4;
	public static final byte CODE_5 = 5;
	public static final byte CODE_100 = 100;
	public static final byte CODE_101 = 101;
	public static final byte CODE_102 = 102;
	public static final byte CODE_103 = 103;
	public static final byte CODE_104 = 104;
	public static final byte CODE_105 = 105;
	public static final byte CODE_106 = 106;
	public static final byte CODE_11 = 11;
	public static final byte CODE_12 = 12;
	public static final byte CODE_13 = 13;
	public static final byte CODE_14 = 14;
	/**
	 * Mutable statics shared by the whole process; onConnected reads mode.
	 */
	public static int playerCount = 0;
	public static int mode = 0;
	/**
	 * ConnectionListener.onConnected sets this to true before it sends the hero data message.
	 */
	public static boolean connected = false;
}
