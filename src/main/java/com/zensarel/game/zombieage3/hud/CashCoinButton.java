/*
 * Shows a pressable background with a coin icon and a right-aligned animated number. Pressing
 * swaps the background to the pressed texture, and releasing swaps it back. updateBadge either
 * animates the CountingText from the previous value to the new one or sets the new value at once.
 * onManagedUpdate re-aligns the text each time its shown value changes, because its width shifts
 * while it counts. Instances are built through create, which also attaches the button, registers
 * its touch area and sets its listener.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.zombieage3.utils.CountingText;
import com.zensarel.game.zombieage3.utils.LanguageManager;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

public class CashCoinButton extends PressableSprite {

    private ITextureRegion bgPressedRegion, bgNormalRegion;
    private CountingText coinText;
    /**
     * Last value passed to updateBadge. -1 means no value has been shown yet.
     */
    private int previousCount;
    private boolean isPressed;
    /**
     * Right inset in unscaled units. It is multiplied by RGame.SCALE_FACTOR every time the text is
     * aligned.
     */
    private float coinRightMargin;

    private CashCoinButton(float pX, float pY, float pXOffset, float pYOffset,
            ITextureRegion pressed, ITextureRegion normal, ITextureRegion pIconRegion,
            VertexBufferObjectManager vbo) {
        super(pX, pY, normal, vbo);
        bgPressedRegion = pressed;
        bgNormalRegion = normal;

        UncoloredSprite coin = new UncoloredSprite(0, 0, pIconRegion, vbo);
        // The icon is centred on the button's left edge (x = -iconWidth/2), centred vertically,
        // and then moved by the given offsets.
        coin.setPosition(-coin.getWidth() * 0.5f + pXOffset, getHeight() * 0.5f - coin.getHeight() * 0.5f + pYOffset);
        attachChild(coin);

        // The text draws from a 20-character capacity, starting from the digit glyphs.
        coinText = new CountingText(0, 0, FontCache.getFont("font50.fnt"),
                "0123456789", 20, vbo);
        coinText.setColor(new Color(Color.BLACK));
        attachChild(coinText);

        // The bottom margin of the count depends on the language: 7.5 for TH, 11 for VI, 10 for RU
        // and 9 for all others, each scaled.
        int language = RGame.getContext().getGameRef().getLanguage().getCode();
        if (language == LanguageManager.Language.TH.getCode()) {
            coinText.setY(getHeight() - 7.5f * RGame.SCALE_FACTOR - coinText.getHeight());
        } else if (language == LanguageManager.Language.VI.getCode()) {
            coinText.setY(getHeight() - 11.0f * RGame.SCALE_FACTOR - coinText.getHeight());
        } else if (language == LanguageManager.Language.RU.getCode()) {
            coinText.setY(getHeight() - 10.0f * RGame.SCALE_FACTOR - coinText.getHeight());
        } else {
            coinText.setY(getHeight() - 9.0f * RGame.SCALE_FACTOR - coinText.getHeight());
        }

        // Both sentinels start at -1 so the first updateBadge sets its value directly and the
        // first frame aligns the text.
        previousCount = -1;
        lastDisplayedValue = -1;
        coinText.setFormatMode(0);
    }

    private CashCoinButton(float pX, float pY,
            ITextureRegion pressed, ITextureRegion normal, ITextureRegion pIconRegion,
            VertexBufferObjectManager vbo) {
        this(pX, pY, 0f, 0f, pressed, normal, pIconRegion, vbo);
    }
    
    public static CashCoinButton create(String bgPressedName, String bgNormalName, String iconName, float pCoinRightMargin, IEntity pParent, Scene pRegister, PressableSprite.ClickListener pListener) {
        // create passes no offsets, so the icon sits exactly half outside the left edge. The right
        // margin is applied afterwards through setRightMargin.
        CashCoinButton cashCoinButton = new CashCoinButton(0, 0, UiFactory.createImageOrNull(bgPressedName), UiFactory.createImageOrNull(bgNormalName), UiFactory.createImageOrNull(iconName), RGame.vbo);
        cashCoinButton.setRightMargin(pCoinRightMargin);
        // Parent, touch registration and listener are each optional. A null argument just skips
        // that step.
        if(pParent != null) {
            pParent.attachChild(cashCoinButton);
        }
        if(pRegister != null) {
            pRegister.registerTouchArea(cashCoinButton);
        }
        if(pListener != null) {
            cashCoinButton.setListener(pListener);
        }
        return cashCoinButton;
    }

    public void setRightMargin(float pValue) {
        coinRightMargin = pValue;
    }

    @Override
    public void updateBadge(int pValue) {
        // Worked example: width 200, margin 10, scale 1.5 and text width 40 give x = 200 - 15 - 40
        // = 145.
        coinText.setX(getWidth() - coinRightMargin * RGame.SCALE_FACTOR - coinText.getWidth()); // Align right
        // It animates only when there is a known previous value, the value changed and the new
        // value is nonzero. The first update, an unchanged value or a drop to 0 stops any running
        // count and jumps straight to the value.
        if (previousCount != pValue && previousCount != -1 && pValue != 0) {
            coinText.animateBetween(0.5f, previousCount, pValue);
        } else {
            coinText.stop();
            coinText.setValue(pValue);
        }
        previousCount = pValue;
    }

    @Override
    public void applyPressedScale() {
        // The isPressed guard makes repeated press callbacks swap the texture only once. A null
        // pressed region leaves the normal background in place.
        if (isPressed == false && bgPressedRegion != null) {
            isPressed = true;
            this.setTextureRegion(bgPressedRegion);
            DebugLog.logInfo("BGCashCoin::onPressed()");
        }
    }

    @Override
    public void applyRestScale() {
        if (isPressed == true && bgNormalRegion != null) {
            isPressed = false;
            this.setTextureRegion(bgNormalRegion);
            DebugLog.logInfo("BGCashCoin::onReleased()");
        }
    }

    /**
     * Value the text showed at the last alignment, used to re-align only when the count has moved.
     */
    private int lastDisplayedValue;

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
        // During animateBetween the current value changes every frame, so the text is re-aligned
        // as its digit count grows or shrinks.
        if (lastDisplayedValue != coinText.getCurrentValue()) {
            lastDisplayedValue = coinText.getCurrentValue();
            coinText.setX(getWidth() - coinRightMargin * RGame.SCALE_FACTOR - coinText.getWidth()); // Align right
        }
    }
}
