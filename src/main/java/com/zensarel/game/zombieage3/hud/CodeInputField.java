/*
 * Numeric keypad entry: eleven CodeKey buttons below a framed display let the user type a fixed
 * number of digits and delete the last one. onClick listens to every key; it writes into digits
 * and moves entered, and refreshDisplay rebuilds builder's string and re-centres the display text
 * in the frame. getCode reads builder, so it returns a code only once every slot is filled.
 * registerTouchAreas must be called with the scene before the keys receive touches.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.fw.ui.PressableSprite;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class CodeInputField extends Entity implements PressableSprite.ClickListener {

    private static final int TYPE_DIGIT = 0;
    private static final int TYPE_DELETE = 1;
    private static final int NO_VALUE = 0;

    private Sprite frame;
    private Text display;
    private CodeKey[] keys;
    /**
     * Fixed-length buffer of maxDigits; only the first entered entries are shown.
     */
    private int[] digits;
    /**
     * Count of typed digits; deleting at zero takes it to -1, and the digit branch resets it to 0
     * before writing.
     */
    private int entered;
    /**
     * Holds the string last shown, which getCode returns.
     */
    private StringBuilder builder;

    public CodeInputField(int maxDigits) {
        VertexBufferObjectManager vbo = RGame.vbo;
        frame = UiFactory.createSprite("frame_code.png", this);

        // Capacity maxDigits matches the most digits the field accepts.
        display = UiFactory.createText("", maxDigits, FontCache.getFont("font70.fnt"), frame, Integer.valueOf(0));
        display.setPosition((frame.getWidth() - display.getWidth()) * .5f, (frame.getHeight() - display.getHeight()) * .5f);

        float btnWidth = 69;

        // keys 0..8 are digits 1..9, key 9 is digit 0, key 10 deletes
        keys = new CodeKey[11];
        for (int i = 0; i < keys.length; i++) {
            if (i == 10) {
                keys[i] = new CodeKey(UiFactory.createImageOrNull("b_del"), UiFactory.createImageOrNull("b_del_hold"), vbo);
                keys[i].type = TYPE_DELETE;
                keys[i].value = NO_VALUE;
            } else {
                // i 0 gives "b_1", i 8 gives "b_9", i 9 gives "b_0".
                keys[i] = new CodeKey(UiFactory.createImageOrNull("b_" + ((i + 1) % 10)), UiFactory.createImageOrNull("b_" + ((i + 1) % 10) + "_hold"), vbo);
                keys[i].type = TYPE_DIGIT;
                keys[i].value = (i + 1) % 10;
            }
            keys[i].setPressedTextureRegion(UiFactory.createImageOrNull("b_0_hl.png"));
            keys[i].setListener(this);
            // Three columns 69*SCALE_FACTOR apart and rows 42*SCALE_FACTOR apart from
            // 57*SCALE_FACTOR down; key 9 (digit 0) lands in column 0 of row 3 and delete in
            // column 1.
            keys[i].setX(-3 * RGame.SCALE_FACTOR + (i % 3) * btnWidth * RGame.SCALE_FACTOR);
            keys[i].setY(57 * RGame.SCALE_FACTOR + 42 * RGame.SCALE_FACTOR * (i / 3));
            this.attachChild(keys[i]);
        }

        digits = new int[maxDigits];
        entered = 0;
        builder = new StringBuilder();
    }

    private void refreshDisplay() {
        builder.setLength(0);
        // When entered is 0 or -1 the loop does not run and the display is emptied.
        for (int i = 0; i < entered; ++i) {
            builder.append(digits[i]);
        }
        display.setText(builder.toString());
        // Re-centred every time because the text width changes with the digit count.
        display.setPosition((frame.getWidth() - display.getWidth()) * .5f, (frame.getHeight() - display.getHeight()) * .5f);
    }

    public String getCode() {
        // With maxDigits 4, "123" returns null and "1234" returns "1234".
        if (builder.length() != digits.length) {
            return null;
        }
        return builder.toString();
    }

    @Override
    public void onClick(PressableSprite button) {
        CodeKey key = (CodeKey) button;
        switch (key.type) {
            case TYPE_DIGIT:
                // Digits typed once the buffer is full are ignored.
                if (entered < digits.length) {
                    if (entered < 0) {
                        entered = 0;
                    }
                    digits[entered] = key.value;
                    ++entered;

                    refreshDisplay();
                }
                break;
            case TYPE_DELETE:
                // Deleting from 0 goes to -1; the display simply stays empty.
                if (entered >= 0) {
                    --entered;

                    refreshDisplay();
                }
                break;
            default:
                break;
        }
    }

    public void registerTouchAreas(Scene scene) {
        for (int i = 0; i < keys.length; i++) {
            keys[i].registerTouch(scene);
        }
    }

    /**
     * Old values in digits stay in the array and are overwritten by the next entries.
     */
    public void clear() {
        entered = 0;
        refreshDisplay();
    }

    public CodeKey[] getKeys() {
        return keys;
    }

    /**
     * Each key carries the type and value that onClick reads; the outer constructor sets both.
     */
    public class CodeKey  extends ToggleSprite {
        private int type;
        private int value;

        public CodeKey(ITextureRegion normal, ITextureRegion active, VertexBufferObjectManager vbo) {
            super(0, 0, normal, active, vbo);
        }

    }
}
