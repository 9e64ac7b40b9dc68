/*
 * Declares integer constants for implementing classes, each named KEY_ followed by its own value,
 * and through Align passes on whatever that interface declares.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.scene.Align;

public interface ControllerInput extends Align {
	int KEY_20 = 20;
	int KEY_21 = 21;
	int KEY_22 = 22;
	int KEY_23 = 23;
	int KEY_25 = 25;
	int KEY_26 = 26;
	int KEY_27 = 27;
	int KEY_28 = 28;
	int KEY_29 = 29;
	int KEY_30 = 30;
	int KEY_31 = 31;
	int KEY_33 = 33;
	int KEY_34 = 34;
	int KEY_36 = 36;
	int KEY_38 = 38;
	int KEY_39 = 39;
	int KEY_40 = 40;
	int KEY_43 = 43;
	int KEY_44 = 44;
	int KEY_45 = 45;
	int KEY_46 = 46;
	int KEY_47 = 47;
	int KEY_48 = 48;
	int KEY_49 = 49;
	int KEY_50 = 50;
	int KEY_51 = 51;
	int KEY_80 = 80;
	int KEY_81 = 81;
	int KEY_82 = 82;
	int KEY_83 = 83;
	int KEY_84 = 84;
	int KEY_85 = 85;
	int KEY_86 = 86;
	int KEY_87 = 87;
	int KEY_88 = 88;
	int KEY_89 = 89;
	int KEY_90 = 90;
	int KEY_91 = 91;
	int KEY_92 = 92;

	/**
	 * A second run, 53 to 79, placed after the 80 to 92 run; 70 has no constant here.
	 */
	int KEY_53 = 53;
	int KEY_54 = 54;
	int KEY_55 = 55;
	int KEY_56 = 56;
	int KEY_57 = 57;
	int KEY_58 = 58;
	int KEY_59 = 59;
	int KEY_60 = 60;
	int KEY_61 = 61;
	int KEY_62 = 62;
	int KEY_63 = 63;
	int KEY_64 = 64;
	int KEY_65 = 65;
	int KEY_66 = 66;
	int KEY_67 = 67;
	int KEY_68 = 68;
	int KEY_69 = 69;
	int KEY_71 = 71;
	int KEY_72 = 72;
	int KEY_73 = 73;
	int KEY_74 = 74;
	int KEY_75 = 75;
	int KEY_76 = 76;
	int KEY_77 = 77;
	int KEY_78 = 78;
	int KEY_79 = 79;
	
	/**
	 * 10 stands alone; 11 has no constant, and 12 to 18 follow.
	 */
	int KEY_10 = 10;
	
	int KEY_12 = 12;
	int KEY_13 = 13;
	int KEY_14 = 14;
	int KEY_15 = 15;
	int KEY_16 = 16;
	int KEY_17 = 17;
	int KEY_18 = 18;

}
