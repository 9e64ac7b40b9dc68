/*
 * A reward cell built on SelectionBar that displays a Goal. It holds a scaled icon whose picture
 * follows setIconState, a frame sprite holding the reward picture, an amount badge, an optional
 * label below the icon, and an overlay sprite. The constructor creates these in order and starts
 * with the overlay and the label hidden. setData picks the picture and badge text from the goal
 * type, places the badge according to language and alignment, and then re-fits the frame through
 * isSelectionValid. setAlpha passes fades on to the children.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.BaseSprite;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.zombieage3.ui.SelectionBar;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.quest.Goal;
import com.zensarel.game.zombieage3.utils.LanguageManager.Language;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeFormat;
import com.zensarel.game.zombieage3.weapon.data.GunData;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.texture.region.ITextureRegion;

public class RewardSlot extends SelectionBar {
    public static final int STATE_IDLE = 0;
    public static final int STATE_ACTIVE = 1;
    public static final int STATE_CLAIMED = 2;

    private BaseSprite iconSprite;
    private BaseSprite frameSprite;
    private AmountText badge;
    private Text countText;
    private Sprite claimedSprite;

    /**
     * Multiplier applied to the icon size each time its region is set, and to the frame scale in
     * isSelectionValid.
     */
    private float scale;
    private String activeIconName;
    private String defaultIconName;
    /**
     * When true, the badge is placed to the right of the icon instead of inside its bottom-right
     * corner.
     */
    private boolean rightAligned;

    public RewardSlot(String iconEmpty, String iconActive, IFont f40, IFont f50, int color, float scale,
            boolean rightAligned) {
        super(0, 0);
        this.scale = scale;
        defaultIconName = iconEmpty;
        activeIconName = iconActive;
        iconSprite = new BaseSprite(0, 0, TextureCache.getRegion(defaultIconName), RGame.vbo);
        iconSprite.setSize(iconSprite.getWidth() * this.scale, iconSprite.getHeight() * this.scale);
        // width and height take the scaled icon size before any of the layout below runs.
        width = iconSprite.getWidth();
        height = iconSprite.getHeight();

        attachChild(iconSprite);
        frameSprite = UiFactory.createImage("i_b_1.png", iconSprite);
        // This must run after frameSprite is created, because it scales and positions that sprite.
        isSelectionValid();
        badge = AmountText.create(10, f40, f50, RGame.vbo, iconSprite, color);
        badge.setPosition(
                getBoundsWidth() / 2 - badge.getWidth() * 0.5f,
                RGame.SCALE_FACTOR * 8);

        // The label starts empty, sits 3 * SCALE_FACTOR below the slot, and stays hidden until
        // setLabel receives a non-null text.
        countText = UiFactory.createText("", 20, FontCache.getFont("font60.fnt"), iconSprite, 0);
        countText.setY(getBoundsHeight() + 3 * RGame.SCALE_FACTOR);
        this.rightAligned = rightAligned;

        claimedSprite = UiFactory.createSprite("reward_claimed.png", this);
        // The overlay sits with its bottom 8 * SCALE_FACTOR above getBoundsHeight().
        claimedSprite.setPosition(0, getBoundsHeight() - claimedSprite.getHeight() - 8 * RGame.SCALE_FACTOR);
        // claimedSprite has to exist before this call, because moveSelection only toggles its
        // visibility.
        moveSelection(false);
        countText.setVisible(false);
    }

    /**
     * Multiplies the icon's size by scale after the region change, and copies the result into
     * width and height. For example, with scale 0.5, a 100 by 80 icon becomes 50 by 40.
     */
    private void setIconRegion(ITextureRegion tex) {
        iconSprite.setTextureRegion(tex);
        iconSprite.setSize(iconSprite.getWidth() * scale, iconSprite.getHeight() * scale);
        width = iconSprite.getWidth();
        height = iconSprite.getHeight();
    }

    // Scales the reward icon down to fit the slot and centers it.
    private void isSelectionValid() {
        // Scaling around the top-left corner keeps the centring below tied to getWidthScaled and
        // getHeightScaled. For example, a slot 204 * SCALE_FACTOR wide gives a ratio of 2, which
        // is clamped to 1, so the frame scale is just scale.
        frameSprite.setScaleCenter(0, 0);
        // Example: if getBoundsWidth() is 51 * SCALE_FACTOR, ratio is 0.5 and the frame scale is 0.5 *
        // scale.
        float ratio = getBoundsWidth() / (102 * RGame.SCALE_FACTOR);
        if (ratio > 1) {
            ratio = 1;
        }
        frameSprite.setScale(ratio * scale);

        frameSprite.setPosition((getBoundsWidth() - frameSprite.getWidthScaled()) * 0.5f,
                (getBoundsHeight() - frameSprite.getHeightScaled()) * 0.5f);
    }

    /**
     * The overlay is hidden first, so it is visible only in STATE_ACTIVE. Any state other than the
     * two named ones shows the default icon.
     */
    protected void setIconState(int state) {
        moveSelection(false);
        switch (state) {
            case STATE_ACTIVE:
                setIconRegion(UiFactory.createImageOrNull(activeIconName));
                moveSelection(true);
                break;
            case STATE_CLAIMED:
                setIconRegion(UiFactory.createImageOrNull("reward_frame_3.png"));
                break;
            default:
                setIconRegion(UiFactory.createImageOrNull(defaultIconName));
                break;
        }
    }

    @Override
    public void setData(Object data) {
        // data must be a Goal. Another type throws ClassCastException, and null fails at
        // getType().
        Goal goal = (Goal) data;
        ITextureRegion tex = null;
        // Type 1 amounts get comma grouping and every other type gets the compact format. Case 2
        // may overwrite this text afterwards.
        TextUtils.setFormattedText(
                badge,
                RES.quantity_format_string,
                goal.getType() == 1 ? TimeFormat.formatWithCommas(goal.getCount()) : TimeFormat.formatCompact(goal
                        .getCount()));
        // A goal type outside 0 to 6 leaves the frame picture as it was, but still updates the
        // badge text and layout.
        switch (goal.getType()) {
            case 0:
                tex = UiFactory.createImageOrNull("coin_1");
                frameSprite.setTextureRegion(tex);
                frameSprite.setSize(tex.getWidth() * 0.9f, tex.getHeight() * 0.9f);
                break;
            case 1:
                frameSprite.setTextureRegion(UiFactory.createImageOrNull("cash_1"));
                break;
            case 2:
                int gunId = goal.getValue();
                GunData gunData = GameSession.getInstance().getSlot(gunId);
                // For a gun the session does not know, both the frame and the badge stay as set so
                // far. A gun whose max level is 13 shows its gun group on the badge instead of the
                // goal count.
                if (gunData != null) {
                    frameSprite.setTextureRegion(UiFactory.createImageOrNull("i_b_" + gunId));
                    if (gunData.getMaxLevel2() == 13) {
                        TextUtils.setFormattedText(
                                badge,
                                RES.quantity_format_string,
                                TimeFormat.formatCompact(gunData.getGunGroup()));
                    }
                }
                break;
            case 3:
                tex = UiFactory.createImageOrNull("red_token3.png");
                frameSprite.setTextureRegion(tex);
                break;
            case 4:
                int charId = goal.getValue();
                // Character and bike ids are zero-based, so an id of 0 loads the "1" avatar image.
                frameSprite.setTextureRegion(UiFactory.createImageOrNull("mc" + (charId + 1) + "_avatar1.png"));
                break;
            case 5:
                int petId = goal.getValue();
                tex = UiFactory.createImageOrNull(GameSession.getInstance().getWeaponBag().getWeaponById(petId).getNameKey());
                frameSprite.setTextureRegion(tex);
                frameSprite.setSize(tex.getWidth() * 0.96f, tex.getHeight() * 0.96f);
                break;
            case 6:
                int carId = goal.getValue();
                tex = UiFactory.createImageOrNull("bike" + (carId + 1) + "_avatar1.png");
                frameSprite.setTextureRegion(tex);
                break;
        }

        // Per-language vertical offset of the badge text.
        int code = RGame.getContext().getGameRef().getLanguage().getCode();

        // The Y set here is not final: both branches below read it back as an extra lift above the
        // bottom edge.
        if (code == Language.TH.getCode()) {
            badge.setY(RGame.SCALE_FACTOR * 3);
        } else if (code == Language.VI.getCode()) {
            badge.setY(RGame.SCALE_FACTOR * -2);
        } else if (code == Language.RU.getCode()) {
            badge.setY(RGame.SCALE_FACTOR * 4);
        } else {
            badge.setY(RGame.SCALE_FACTOR * 2);
        }
        if (rightAligned) {
            // Right-aligned badges sit 10 * SCALE_FACTOR past the right edge. For example, with a
            // bounds height of 100, a badge height of 20, a language Y of 3 and SCALE_FACTOR 1,
            // the new Y is 100 - 20 - 3 - 10 = 67.
            badge.setX(getBoundsWidth() + RGame.SCALE_FACTOR * 10);
            badge.setY(getBoundsHeight() - badge.getHeight() - badge.getY() - RGame.SCALE_FACTOR * 10);
        } else {
            // This equals 10 * getBoundsWidth() / 102. For example, getBoundsWidth() = 51 * SCALE_FACTOR
            // gives an offset of 5 * SCALE_FACTOR.
            float offset = RGame.SCALE_FACTOR * 10 * getBoundsWidth() / (102 * RGame.SCALE_FACTOR);
            badge.setY(getBoundsHeight() - badge.getHeight() - badge.getY() - offset);
            badge.setX(getBoundsWidth() - badge.getWidth() - offset);
            // A badge too wide for the corner is centred instead. For example, with a width of
            // 102, an offset of 10 and a badge width of 95, X would be -3, so it becomes (102 -
            // 95) / 2 = 3.5.
            if (badge.getX() <= 0) {
                badge.setX((getBoundsWidth() - badge.getWidth()) * 0.5f);
            }
        }
        // The new frame picture can change the frame size, so the frame is scaled and centred
        // again.
        isSelectionValid();
    }

    public void setLabel(String text) {
        // A null text leaves the label in its current state and visibility.
        if (text != null) {
            countText.setVisible(true);
            TextUtils.setTextClamped(countText, text);
            countText.setX(getBoundsWidth() * 0.5f - countText.getWidth() * 0.5f);
        }

    }

    protected void moveSelection(boolean isMove) {
        claimedSprite.setVisible(isMove);
    }

    @Override
    public void setAlpha(float pAlpha) {
        super.setAlpha(pAlpha);
        int size = getChildCount();
        for (int i = 0; i < size; i++) {
            IEntity child = getChildByIndex(i);
            child.setAlpha(pAlpha);
        }
    }
}
