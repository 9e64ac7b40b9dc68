/*
 * Shows one boost slot on the HUD: a sprite whose texture switches between a ready region and a
 * cooldown region, with a centered item icon, a right-aligned remaining-count text and a frame
 * overlay that shrinks during cooldown. assignItem, or setItem followed by setIcon and
 * setRemaining, fills the slot. startCooldown starts the shrink animation, and CooldownEndListener
 * reads and writes this class's package-private fields directly to restore the ready state when it
 * ends. reset cancels a running cooldown without firing that listener, and drawing is skipped
 * entirely while alpha is zero or below.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.controller.focus.Pointer;
import com.zensarel.game.controller.focus.PointerTarget;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.BaseSprite;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.EntityUtils;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.zombieage3.weapon.data.GunData;
import com.zensarel.game.zombieage3.ui.card.AvatarCard.Callback2;
import com.zensarel.game.zombieage3.utils.LanguageManager;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.shader.PositionColorTextureCoordinatesShaderProgram;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;

public class BoostHUD extends BaseSprite implements PointerTarget
{
    private Sprite frame;
    private ITextureRegion readyRegion;
    private ITextureRegion cooldownRegion;
    private BaseSprite icon;
    /**
     * Package-private, like item, target, ready, type and count, because CooldownEndListener reads
     * and changes them.
     */
    Text countText;

    Object item;

    Callback2 target;
    /**
     * False from startCooldown until the cooldown finishes or reset runs.
     */
    boolean ready;

    int type;
    /**
     * Holds the last value passed to setRemaining; CooldownEndListener hides the slot and clears
     * the item once this is zero or less.
     */
    int count;

    public BoostHUD(float pX, float pY, ITextureRegion tiledRegion, ITextureRegion cooldownRegion, VertexBufferObjectManager vertexBufferObjectManager)
    {
        super(pX, pY, tiledRegion, vertexBufferObjectManager);
        this.readyRegion = tiledRegion;
        this.cooldownRegion = cooldownRegion;

        icon = new BaseSprite(readyRegion, vertexBufferObjectManager);
        attachChild(icon);

        // In AndEngine the "0123" placeholder also fixes the Text's character capacity at four, so
        // values given to setRemaining must fit in four characters; the placeholder's width is
        // used for the initial placement below.
        countText = new Text(0, 0, FontCache.getFont("sfont60.fnt"), "0123", new TextOptions(HorizontalAlign.RIGHT), vertexBufferObjectManager);
        this.attachChild(countText);

        // The inset of the count from the bottom-right corner differs by language and is scaled by
        // SCALE_FACTOR. Only the vertical inset lasts, because setRemaining recomputes X with an
        // inset of 9.
        int codeLang = RGame.getContext().getGameRef().getLanguage().getCode();
        if (codeLang == LanguageManager.Language.TH.getCode())
        {
            countText.setPosition(getWidth() - countText.getWidth() - 12 * RGame.SCALE_FACTOR, getHeight()
                    - countText.getHeight() - 6 * RGame.SCALE_FACTOR);
        }
        else if (codeLang == LanguageManager.Language.VI.getCode())
        {
            countText.setPosition(getWidth() - countText.getWidth() - 10 * RGame.SCALE_FACTOR, getHeight()
                    - countText.getHeight() - 8 * RGame.SCALE_FACTOR);
        }
        else if (codeLang == LanguageManager.Language.RU.getCode())
        {
            countText.setPosition(getWidth() - countText.getWidth() - 10 * RGame.SCALE_FACTOR, getHeight()
                    - countText.getHeight() - 9 * RGame.SCALE_FACTOR);
        }
        else
        {
            countText.setPosition(getWidth() - countText.getWidth() - 10 * RGame.SCALE_FACTOR, getHeight()
                    - countText.getHeight() - 8 * RGame.SCALE_FACTOR);
        }

        frame = new Sprite(0, 0, TextureCache.getRegion("hud_boost_frame3.png"), vertexBufferObjectManager);
        // With the scale center at (0, 0), the Y scale going from 1 to 0 in startCooldown
        // collapses the frame toward its y = 0 edge instead of toward its middle.
        frame.setScaleCenter(0, 0);
        attachChild(frame);

        ITextureRegion highlightBg = UiFactory.createImageOrNull("hud_boost_frame_hl.png");
        // The highlight is attached through Pointer and shown or hidden by setActive.
        Pointer.attachSprite(highlightBg, this).setShaderProgram(PositionColorTextureCoordinatesShaderProgram.getInstance());
    }

    public void startCooldown(float pDuration)
    {
        setVisible(true);
        ready = false;
        frame.setVisible(true);
        // Clearing first means a restarted cooldown replaces the running one instead of stacking a
        // second modifier on the frame.
        frame.clearEntityModifiers();
        countText.setVisible(false);

        if (type == 13)
        {
            DebugLog.logInfo("BoostHUD::setCooldown() - pDuration = ", pDuration);
        }

        showCooldownRegion();
        // The X scale stays at 1 while the Y scale goes from 1 to 0 over pDuration; the listener
        // switches the slot back to ready at the end.
        frame.registerEntityModifier(new ScaleModifier(pDuration, 1, 1, 1, 0, new CooldownEndListener(this)));
    }

    public void setType(int pType)
    {
        type = pType;
    }

    public void setTarget(Callback2 pTarget)
    {
        target = pTarget;
    }

    /**
     * Only stores the item; unlike assignItem it changes no visuals and does not reset the
     * cooldown.
     */
    public void setItem(GunData pItem)
    {
        this.item = pItem;
    }

    public void assignItem(Object pItem)
    {
        this.item = pItem;

        // reset runs first, so a slot reassigned mid-cooldown becomes ready with its frame hidden.
        reset();
        if (item == null)
        {
            setVisible(false);
            icon.setVisible(false);
            countText.setVisible(false);
        }
        else
        {
            setVisible(true);
            if (item instanceof GunData)
            {
                // setIcon hides the count, so setRemaining must come after it for the level to
                // show. An item that is not GunData leaves the slot visible with its previous icon
                // and count.
                setIcon(TextureCache.getRegion("i_b_" + ((GunData) item).getMaxLevel2() + ".png"));
                setRemaining(((GunData) item).getLevel());
            }
        }
    }

    @Override
    public void setActive(boolean isActive)
    {
        Pointer.setSpriteVisible((RectangularShape) this, isActive);
    }

    @Override
    public boolean isInteractive()
    {
        return true;
    }

    protected boolean isOutside(float pX, float pY)
    {
        // Coordinates are local to this sprite and checked against its scaled size; a point
        // exactly on an edge counts as inside.
        return pX < 0 || pX > getWidthScaled() || pY < 0 || pY > getHeightScaled();
    }

    public Object getItem()
    {
        return item;
    }

    public void setRemaining(int val)
    {
        countText.setVisible(true);
        countText.setText(String.valueOf(val));
        // Re-aligns the count to the right after its width changes, so "5" and "120" both end 9
        // scaled units from the right edge; Y stays where the constructor put it.
        countText.setX(getWidth() - countText.getWidth() - 9 * RGame.SCALE_FACTOR);
        countText.setVisible(true);
        count = val;
    }

    public void setIcon(ITextureRegion textureRegion)
    {
        if (textureRegion != null)
        {
            icon.setTextureRegion(textureRegion);
            // Centers the icon using the unscaled mWidth and mHeight.
            EntityUtils.centerInArea(icon, mWidth, mHeight);
            icon.setVisible(true);
        }
        else
        {
            icon.setVisible(false);
        }
        countText.setVisible(false);
    }

    public boolean isReady()
    {
        return ready;
    }

    public int getType()
    {
        return type;
    }

    public void showCooldownRegion()
    {
        setTextureRegion(cooldownRegion);
    }

    public void showReadyRegion()
    {
        setTextureRegion(readyRegion);
    }

    @Override
    protected void onManagedDraw(GLState pGLState, Camera pCamera)
    {
        // Returning early also skips the children, so a fully transparent slot draws nothing at
        // all.
        if (getAlpha() <= 0)
        {
            return;
        }
        super.onManagedDraw(pGLState, pCamera);
    }

    @Override
    public void reset()
    {
        ready = true;
        frame.setVisible(false);
        // A cancelled cooldown leaves the frame partly shrunk. Restoring the Y scale makes the
        // next startCooldown begin at full height, and clearing the modifiers stops
        // CooldownEndListener from firing for the cancelled run.
        frame.setScaleY(1);
        frame.clearEntityModifiers();
    }

    @Override
    public void setAlpha(float pAlpha)
    {
        super.setAlpha(pAlpha);
        icon.setAlpha(pAlpha);
        countText.setAlpha(pAlpha);
        frame.setAlpha(pAlpha);
    }

}
