package com.zensarel.game.zombieage3.parser;

import com.zensarel.game.fw.core.ObfuscatedInt;

public class ParseUtils {

    public static Integer parseInteger(String pNumber) {

        int result = 0;
        Integer returnNumber = null;
        if (isNullString(pNumber))
            return returnNumber;
        pNumber = pNumber.trim();
        try {
            // Text is trimmed first, so " 42 " gives 42, while "4.5" fails and yields null.
            result = Integer.parseInt(pNumber);
            returnNumber = result;
        } catch (Exception e) {

        }

        return returnNumber;
    }

    public static String removeChars(String pText, String pRegex) {
        if (isNullString(pText))
            return null;

        // pRegex is a regular expression, not a literal; the parsers pass a lone double quote to
        // strip all quotes.
        return pText.replaceAll(pRegex, "");
    }

    public static float[] parseFloatArray(String[] pValue, int pIndex) {
        return parseFloats(removeChars(pValue[pIndex], "\""));
    }

    public static int[] parseScaledInts(String pNumber, float scale) {
        if (isNullString(pNumber))
            return null;

        String split[] = pNumber.split(",");

        int[] result = new int[split.length];
        for (int i = 0; i < result.length; i++) {
            // The product is cast to int, which truncates: "3,5" at scale 0.5 gives {1, 2}.
            result[i] = (int) (parseInteger(split[i]) * scale);
        }

        return result;
    }

    public static int[] parseIntArray(String... pNumbers) {
        int results[] = new int[pNumbers.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = parseInteger(pNumbers[i]);
        }
        return results;
    }

    public static int[] parseScaledIntAt(String pValue[], int pIndex, float pScale) {
        return parseScaledInts(removeChars(pValue[pIndex], "\""), pScale);
    }

    public static interface ArrayFiller {
        int fill(int[] pArr, int pIndex);
    }

    public static int[] extendArray(int[] pArr, int pPlusSize, ArrayFiller pFiller) {

        int[] result = pArr;
        // A non-positive extension returns the input array itself. Otherwise each extra slot takes
        // the filler's value, computed from the original array and the slot index, or repeats the
        // last element, e.g. {1, 2} extended by 2 with no filler gives {1, 2, 2, 2}.
        if (pPlusSize > 0) {
            result = new int[pArr.length + pPlusSize];
            for (int i = 0; i < result.length; i++) {

                if (i < pArr.length) {
                    result[i] = pArr[i];
                } else {
                    result[i] = pFiller != null ? pFiller.fill(pArr, i) : pArr[pArr.length - 1];
                }
            }
        }

        return result;
    }

    public static ObfuscatedInt[] toObjects(int[] pValues) {
        ObfuscatedInt[] result = new ObfuscatedInt[pValues.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = new ObfuscatedInt().setValue(pValues[i]);
        }
        return result;
    }

    public static Long parseLong(String pNumber) {

        long result = 0;
        Long returnNumber = null;

        if (isNullString(pNumber))
            return returnNumber;

        pNumber = pNumber.trim();
        try {
            result = Long.parseLong(pNumber);
            returnNumber = result;
        } catch (Exception e) {

        }

        return returnNumber;
    }

    public static String trimOrNull(String pString) {
        // Only null or empty input returns null; whitespace-only text trims to an empty string.
        return pString == null || pString.length() <= 0 ? null : pString.trim();
    }

    public static Float parseFloat(String pNumber) {

        float result = 0.0f;
        Float returnNumber = null;

        if (isNullString(pNumber))
            return null;

        pNumber = pNumber.trim();
        try {
            result = Float.parseFloat(pNumber);
            returnNumber = result;
        } catch (Exception e) {

        }

        return returnNumber;
    }

    public static float[] parseFloats(String pNumbers) {

        if (isNullString(pNumbers))
            return null;

        String split[] = pNumbers.split(",");

        float results[] = new float[split.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = parseFloat(split[i]);
        }

        return results;
    }

    public static String[] splitTrimmed(String pString) {

        if (isNullString(pString)) {
            return null;
        }
        
        // Empty text gives an empty array, and empty pieces become null, e.g. "a,,b" gives {"a",
        // null, "b"}.
        if (pString.length() > 0) {
            String split[] = pString.split(",");
            String result[] = new String[split.length];
            for (int i = 0; i < result.length; i++) {
                result[i] = trimOrNull(split[i]);
            }
            return result;
        }

        return new String[0];
    }

    private static boolean isNullString(String pString) {
        return pString == null || pString.equalsIgnoreCase("null");
    }

    /**
     * Reverses toObjects by reading each wrapped value.
     */
    public static int[] toIntArray(ObfuscatedInt[] pObfs) {
        int[] values = new int[pObfs.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = pObfs[i].getValue();
        }
        return values;
    }
}
