/*
 * Picks a supported game language from the device locale and loads that language's strings into
 * the static fields of RES. loadLanguageFile reads lang/zalang.txt as a JSON array of rows, each
 * holding a key followed by one column per language. For every row it writes the column of the
 * game's language into the RES field named by the key through reflection, then calls
 * RES.createResArrays. getStringRes reads such a field back by name.
 */
package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.AssetReader;
import com.zensarel.game.fw.core.DebugLog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;

public class LanguageManager {

    /**
     * Each constant carries its column code, a button name, a language code, a font file with its
     * scale, a texture prefix and an asset folder. The codes run from 0 to 8 and pick the language
     * column in the file, offset by one.
     */
    public enum Language {
        EN(0, "b_close", "en", "excelsiorcomics.ttf", 1f, "en_", "en"),

        FR(1, "b_close", "fr", "excelsiorcomics.ttf", 1f, "en_", "fr"),

        DE(2, "b_close", "de", "excelsiorcomics.ttf", 1f, "en_", "de"),

        ITA(3, "b_close", "ita", "excelsiorcomics.ttf", 1f, "en_", "ita"),

        SP(4, "b_close", "sp", "excelsiorcomics.ttf", 1f, "en_", "sp"),

        BR(5, "b_close", "br", "excelsiorcomics.ttf", 1f, "en_", "br"),

        RU(6, "b_close", "ru", "ObelixPro-cyr.ttf", 0.40f, "ru_", "ru"),

        /**
         * Only RU, TH and VI change the font, the scale and the texture prefix; every other
         * language uses the same font at scale 1 with the en_ prefix.
         */
        TH(7, "b_close", "th", "LEELAWDB.TTF", 0.6f, "th_", "th"),
        VI(8, "b_close", "vi", "000 BeatDownBB [TeddyBear].ttf", 0.72f, "vi_", "vi");
        private final int code;
        private final String button;
        private final String langCode;
        private final String fontFile;
        private final float fontScale;
        private final String texturePrefix;
        private final String assetDir;

        /**
         * Filled once by the static block after all constants exist; if two constants shared a
         * code, the later one would win.
         */
        private static final HashMap<Integer, Language> BY_CODE = new HashMap<>();

        static {
            for (Language language : Language.values()) {
                BY_CODE.put(language.getCode(), language);
            }
        }

        private Language(int code, String button, String langCode, String font, float fontScale,
                         String texturePrefix, String assetDir) {
            this.code = code;
            this.button = button;
            this.langCode = langCode;
            this.fontFile = font;
            this.fontScale = fontScale;
            this.texturePrefix = texturePrefix;
            this.assetDir = assetDir;
        }

        public static Language fromCode(int code) {
            // Returns null for a code that no constant has, for example 9.
            return BY_CODE.get(code);
        }

        public String getFontFile() {
            return fontFile;
        }

        public float getFontScale() {
            return fontScale;
        }

        public int getCode() {
            return code;
        }

        public String getButton() {
            return button;
        }

        public String getLangCode() {
            return langCode;
        }

        public String getTexturePrefix() {
            return texturePrefix;
        }

        public String getAssetDir() {
            return assetDir;
        }
    }

    public static Language currentLanguage() {
        // getLanguage gives the locale's language code, so Italian matches on it, Spanish on es
        // and Portuguese on pt; any code not listed falls back to EN.
        String systemLang = Locale.getDefault().getLanguage();
        final Language current;
        if (systemLang.equals("en")) {
            current = Language.EN;
        } else if (systemLang.equals("fr")) {
            current = Language.FR;
        } else if (systemLang.equals("de")) {
            current = Language.DE;
        } else if (systemLang.equals("it")) {
            current = Language.ITA;
        } else if (systemLang.equals("es")) {
            current = Language.SP;
        } else if (systemLang.equals("pt")) {
            current = Language.BR;
        } else if (systemLang.equals("ru")) {
            current = Language.RU;
        } else if (systemLang.equals("th")) {
            current = Language.TH;
        } else if (systemLang.equals("vi")) {
            current = Language.VI;
        } else {
            current = Language.EN;
        }

        return current;
    }

    public static String getStringRes(String key) {
        // Stays empty when RES has no field with this name or the read fails, because the
        // exception is swallowed.
        String res = "";

        try {
            Field field = RES.class.getDeclaredField(key);
            // get(null) reads a static field; a null value throws here, and the method then also
            // returns the empty string.
            res = field.get(null).toString();
        } catch (Exception e) {
        }

        return res;
    }

    public static void loadLanguageFile(RGame game) {
        // Used only for the log line; the strings follow the game's own language, not the system
        // one.
        String systemLang = Locale.getDefault().getLanguage();

        Language currentLang = game.getGameRef().getLanguage();
        DebugLog.logInfo("MultiLanguageManager::load() currentLang", currentLang, "langFile", "zalang",
                "currentSystemLanguage", systemLang);
        // If this text is not a JSON array, the constructor below throws, and no RES field
        // changes.
        String s = AssetReader.readAsset(game, "lang/zalang" + ".txt", false);

        try {
            JSONArray array = new JSONArray(s);

            int length = array.length();
            // column 0 holds the key, language columns follow
            int currentLangCode = currentLang.getCode() + 1;

            for (int i = 0; i < length; i++) {
                JSONArray element = array.getJSONArray(i);

                String key = element.getString(0);
                // For RU, code 6, this reads column 7 of each row; a row with too few columns
                // throws, which skips every row after it.
                String value = element.getString(currentLangCode);

                // write values to RES class
                try {
                    // A key with no matching RES field only prints a stack trace, and the loop
                    // goes on to the next row.
                    Field f = RES.class.getDeclaredField(key);
                    f.setAccessible(true);
                    f.set(null, value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Reached only if every row parsed, because any JSON error jumps to the outer catch
            // before this call.
            RES.createResArrays();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
