/*
 * Shows an amount as an icon followed by a comma-formatted number, with an optional second number
 * drawn above it under a thin translucent red bar. The show methods swap the icon between the coin
 * and cash images only when the mode changes, and they and the set methods update text. Each then
 * calls layout, which repositions every piece from the stored x and y and recomputes the total
 * width. attachTo must be called for the pieces to appear, and the two-value show methods and
 * setValues decide whether the second number and its bar are visible.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.BaseSprite;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.zombieage3.utils.LanguageManager.Language;
import com.zensarel.game.zombieage3.utils.TimeFormat;

import org.andengine.entity.IEntity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

public class CurrencyDisplay
{
    /**
     * Icon modes kept in state; starting at NONE makes the first showCoins or showCash always load
     * an icon region.
     */
    private static final int STATE_NONE = -1;
    private static final int STATE_COIN = 0;
    private static final int STATE_CASH = 1;

    private float x;
    private float y;
    /**
     * Icon width plus gap plus primary text width, refreshed by every layout call and zero until
     * the first one.
     */
    private float totalWidth;

    private int state;

    private BaseSprite icon;
    private Text primaryText;
    private Text secondaryText;
    private Rectangle highlight;

    /**
     * A null font falls back to font40.fnt for the primary line, while font2 is used as given for
     * the secondary line; both Text objects are sized for at most 10 characters.
     */
    public CurrencyDisplay(IFont font, IFont font2, ITextureRegion region)
    {
        VertexBufferObjectManager vbo = RGame.vbo;
        state = STATE_NONE;

        icon = new BaseSprite(0, 0, region, vbo);
        if (font != null)
        {
            primaryText = new Text(0, 0, font, "", 10, vbo);
        }
        else
        {
            primaryText = new Text(0, 0, FontCache.getFont("font40.fnt"), "", 10, vbo);
        }
        secondaryText = new Text(0, 0, font2, "", 10, vbo);
        secondaryText.setColor(Color.BLACK);
        // The bar starts 10 wide and 3 scale units tall; layout later sets its width from the
        // secondary text.
        highlight = new Rectangle(0, 0, 10, RGame.SCALE_FACTOR * 3f, vbo);
        highlight.setColor(Color.RED);
        highlight.setAlpha(0.6f);
    }

    /**
     * With SCALE_FACTOR 1, an icon 40 wide and text 60 wide give 40 + 60 + 5 = 105.
     */
    private float computeTotalWidth()
    {
        return icon.getWidth() + primaryText.getWidth()
                + 5 * RGame.SCALE_FACTOR;
    }

    /**
     * Must run after every text or icon change, because text sizes follow their content.
     */
    private void layout()
    {
        icon.setPosition(x, y);
        // The primary text starts 5 scale units right of the icon and is centered on it
        // vertically: an icon 40 tall and text 30 tall put it at y + 5.
        primaryText.setX(x + icon.getWidth() + 5 * RGame.SCALE_FACTOR);
        
        primaryText.setY(y + (icon.getHeight() - primaryText.getHeight()) * 0.5f);
        
        totalWidth = computeTotalWidth();

        if (secondaryText != null)
        {
            // The secondary text shares the primary's left edge and sits directly above it, its
            // bottom at the primary's top.
            secondaryText.setPosition(primaryText.getX(), primaryText.getY()
                    - secondaryText.getHeight());
            // The bar reaches 3 scale units past the text on each side and is centered on the
            // text's middle.
            highlight.setWidth(secondaryText.getWidth() + 6
                    * RGame.SCALE_FACTOR);
            
            highlight.setPosition(
                    secondaryText.getX() + secondaryText.getWidth() * 0.5f - highlight.getWidth() * 0.5f,
                    secondaryText.getY() + secondaryText.getHeight() * 0.5f - highlight.getHeight() * 0.5f);
            
            // Language only changes the vertical placement: Vietnamese moves the bar 3 scale units
            // lower, and every other language keeps it centered.
            int languageCode = RGame.getContext().getGameRef().getLanguage().getCode();
            if (languageCode == Language.TH.getCode())
            {
                highlight.setPosition(secondaryText.getX() + secondaryText.getWidth() * 0.5f - highlight.getWidth() * 0.5f,
                        secondaryText.getY() + secondaryText.getHeight() * 0.5f - highlight.getHeight() * 0.5f);
            }
            else if (languageCode == Language.VI.getCode())
            {
                highlight.setPosition(secondaryText.getX() + secondaryText.getWidth() * 0.5f - highlight.getWidth() * 0.5f,
                        secondaryText.getY() + secondaryText.getHeight() * 0.5f - highlight.getHeight() * 0.5f + 3 * RGame.SCALE_FACTOR);
            }
            else if (languageCode == Language.RU.getCode())
            {
                highlight.setPosition(secondaryText.getX() + secondaryText.getWidth() * 0.5f - highlight.getWidth() * 0.5f,
                        secondaryText.getY() + secondaryText.getHeight() * 0.5f - highlight.getHeight() * 0.5f);
            }
            else
            {
                highlight.setPosition(secondaryText.getX() + secondaryText.getWidth() * 0.5f - highlight.getWidth() * 0.5f,
                        secondaryText.getY() + secondaryText.getHeight() * 0.5f - highlight.getHeight() * 0.5f);
            }
        }
    }

    public float getTotalWidth()
    {
        return totalWidth;
    }

    /**
     * The highlight is attached after the secondary text, so it draws over it.
     */
    public void attachTo(IEntity parent)
    {
        parent.attachChild(icon);
        parent.attachChild(primaryText);

        if (secondaryText != null)
        {
            parent.attachChild(secondaryText);
            parent.attachChild(highlight);
        }
    }

    /**
     * Only records the mode without changing the icon image, so a later showCoins or showCash in
     * the same mode skips loading it.
     */
    public void setCoinMode(boolean coin)
    {
        this.state = coin ? STATE_COIN : STATE_CASH;
    }

    public void setX(float x)
    {
        this.x = x;
        layout();
    }

    public void setPosition(float x, float y)
    {
        this.x = x;
        this.y = y;
        layout();
    }

    /**
     * The secondary text and bar keep whatever visibility they already had.
     */
    public void showCoins(int coins)
    {
        if (state != STATE_COIN)
        {
            state = STATE_COIN;
            icon.setRegion(TextureCache.getRegion("i_coin2.png"));
        }

        primaryText.setText(TimeFormat.formatWithCommas(coins));
        layout();
    }
    
    /**
     * The balance is shown above only when it differs: 1,200 against 1,500 shows both lines, while
     * 1,500 against 1,500 hides the second line and its bar.
     */
    public void showCoins(int coins, int coinsBalance)
    {
        if (state != STATE_COIN)
        {
            state = STATE_COIN;
            icon.setRegion(TextureCache.getRegion("i_coin2.png"));
        }

        primaryText.setText(TimeFormat.formatWithCommas(coins));
        secondaryText.setText(TimeFormat.formatWithCommas(coinsBalance));
        if (coinsBalance != coins)
        {
            secondaryText.setVisible(true);
            highlight.setVisible(true);
        }
        else
        {
            secondaryText.setVisible(false);
            highlight.setVisible(false);
        }
        
        layout();
    }

    public float getHeight()
    {
        return icon.getHeight();
    }

    public void showCash(int cash)
    {
        if (state != STATE_CASH)
        {
            state = STATE_CASH;
            icon.setRegion(TextureCache.getRegion("i_cash2.png"));
        }

        primaryText.setText(TimeFormat.formatWithCommas(cash));
        layout();
    }
    
    /**
     * current is shown above cash only when the two differ, as in showCoins.
     */
    public void showCash(int cash, int current)
    {
        if (state != STATE_CASH)
        {
            state = STATE_CASH;
            icon.setRegion(TextureCache.getRegion("i_cash2.png"));
        }

        primaryText.setText(TimeFormat.formatWithCommas(cash));
        secondaryText.setText(TimeFormat.formatWithCommas(current));
        if (current != cash)
        {
            secondaryText.setVisible(true);
            highlight.setVisible(true);
        }
        else
        {
            secondaryText.setVisible(false);
            highlight.setVisible(false);
        }
        layout();
    }

    /**
     * Only the icon and primary text are toggled; the secondary text and bar keep the visibility
     * set by the show and set methods.
     */
    public void setVisible(boolean visible)
    {
        primaryText.setVisible(visible);
        icon.setVisible(visible);
    }

    public CharSequence getText()
    {
        return primaryText.getText();
    }

    /**
     * Changes the number without touching the icon, the mode or the secondary line.
     */
    public void setPrimaryValue(int val)
    {
        primaryText.setText(TimeFormat.formatWithCommas(val));
        layout();
    }

    /**
     * Unlike the show methods, the secondary line appears for any value above zero; 0 or a
     * negative value hides it along with its bar.
     */
    public void setValues(int primaryValue, int secondaryValue)
    {
        primaryText.setText(TimeFormat.formatWithCommas(primaryValue));
        secondaryText.setText(TimeFormat.formatWithCommas(secondaryValue));

        if (secondaryValue > 0)
        {
            secondaryText.setVisible(true);
            highlight.setVisible(true);
        }
        else
        {
            secondaryText.setVisible(false);
            highlight.setVisible(false);
        }
        layout();
    }

    public Text getPrimaryText()
    {
        return primaryText;
    }
}
