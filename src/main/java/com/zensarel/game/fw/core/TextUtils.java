/*
 * Small text helpers using US number formatting, plus clamping strings to a Text's character
 * capacity.
 */
package com.zensarel.game.fw.core;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import org.andengine.entity.text.Text;

public class TextUtils {	
	/**
	 * Divides by 1000 and keeps at most one decimal with comma grouping, e.g. 12345 gives 12.3 and
	 * 1500000 gives 1,500.
	 */
	public static String formatThousands(float number) {
		DecimalFormat formatter = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
		formatter.applyPattern("###,###,###,###.#");
		return formatter.format(number / 1000);		
	}
	
	public static String format(String text, Object... argList) {
		return  String.format(Locale.US, text, argList);
	}
	
	/**
	 * Cuts value to the Text's maximum character count before setting it.
	 */
	public static void setTextClamped(Text text, String value) {
		int maxCharacters = text.getCharactersMaximum();
		if (value.length() > maxCharacters) {
			value = value.substring(0, maxCharacters);
		} 
		
		text.setText(value);		
	}
	
	public static void setFormattedText(Text text, String pattern, Object... params) {
		String value = format(pattern, params);
		setTextClamped(text, value);
	}
}
