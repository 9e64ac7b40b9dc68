/*
 * Card that shows one weapon: its avatar picture, a star row, a level line, a required-rank line
 * and a corner flag. setItem fills everything from the weapon and chooses between a greyed locked
 * look and a normal one. setEquipped swaps the background and recomputes the flag. The flag holds
 * one label at a time, so a later step in each method overrides an earlier one: sale, then new, or
 * equipped.
 */
package com.zensarel.game.zombieage3.ui.card;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.fw.animation.BaseSprite;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats;
import com.zensarel.game.zombieage3.hud.StackedTextLabel;
import com.zensarel.game.zombieage3.hud.StarIndicator;
import com.zensarel.game.zombieage3.shader.GrayscaleShaderProgram;
import com.zensarel.game.zombieage3.ui.SelectionBar;
import com.zensarel.game.zombieage3.utils.CountdownTimer;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.text.Text;
import org.andengine.opengl.shader.PositionColorTextureCoordinatesShaderProgram;
import org.andengine.opengl.texture.region.ITextureRegion;

public class AvatarCard extends SelectionBar {
    private WeaponStats item;
    private BaseSprite avatar;

    private StarIndicator stars;
    private StackedTextLabel flag;
    private Text levelText;
    private Text rankText;

    public AvatarCard(ITextureRegion bgRegion, float width2) {
        super(bgRegion);
        setBoundsWidth(width2);

        avatar = UiFactory.createImage("mc0_avatar_default.png", this);

        stars = StarIndicator.create("7_start_frame.png", "small_star_3.png", "small_star_2.png",
                21f * RGame.SCALE_FACTOR);
        attachChild(stars);
        stars.setPosition(0, -1.5f * RGame.SCALE_FACTOR);

        // Aligned to the background first, then pinned to the top right, with x set to the card
        // width minus the flag width.
        flag = StackedTextLabel.create("red_label_4.png", FontCache.getFont("font40.fnt"), this, 0,
                54f * RGame.SCALE_FACTOR, 33f * RGame.SCALE_FACTOR);
        UiFactory.alignTo(flag, background, 2);
        flag.setY(getY() + 1.5f * RGame.SCALE_FACTOR);
        flag.setX(getBoundsWidth() - flag.getWidth());

        levelText = UiFactory.createText("", 30, FontCache.getFont("sfont60.fnt"), this);
        UiFactory.alignTo(levelText, background, 5);

        // Capacity is the length of the required-rank format plus five characters for the inserted
        // number.
        rankText = UiFactory.createText("", RES.required_rank.length() + 5,
                FontCache.getFont("sfont60.fnt"), this);
        rankText.setPosition(getBoundsWidth() - rankText.getWidth() - 15f * RGame.SCALE_FACTOR,
                background.getHeight() - rankText.getHeight() - 7.5f * RGame.SCALE_FACTOR);
    }

    /**
     * Shows the on-sale flag when the item has a running promotion.
     */
    private void syncItemStates() {
        // Only ever turns the flag on; callers hide it first, so a card without a running
        // promotion ends with no flag.
        CountdownTimer upgradeTimer = item.getCountdown();
        boolean isOnSale = upgradeTimer != null && upgradeTimer.getRemaining() > 0;
        if (isOnSale) {
            flag.setVisible(true);
            flag.setLabel(RES.promotion_on_sale);
        }
    }

    public void setItem(WeaponStats newItem) {
        item = newItem;

        TextUtils.setFormattedText(levelText, RES.level_format, item.getLevel());
        UiFactory.alignTo(levelText, background, 5);

        // The star row is sized by the weapon's maximum level value, with its current level value
        // filled in.
        stars.setLayout(4.5f * RGame.SCALE_FACTOR, 4.5f * RGame.SCALE_FACTOR, 15f * RGame.SCALE_FACTOR, 0,
                item.getMaxLevelValue());
        stars.setBaseCount(item.getCurrentLevelValue());

        avatar.setTextureRegion(TextureCache.getRegion(item.getFallbackName()));
        avatar.setFlippedHorizontal(true);
        // Scaled by 1.25 about its center, so centering by the unscaled size still keeps it in the
        // middle of the card.
        avatar.setScaleCenter(avatar.getWidth() * 0.5f, avatar.getHeight() * 0.5f);
        avatar.setScale(1.25f);
        avatar.setPosition(getBoundsWidth() * 0.5f - avatar.getWidth() * 0.5f,
                background.getHeight() * 0.5f - avatar.getHeight() * 0.5f);

        // A true result from canUnlockWith is shown as locked: grey shader, required rank visible,
        // level text hidden, and only the sale flag may appear.
        if (item.canUnlockWith(GameSession.getInstance().getCurrentLevel())) {
            rankText.setVisible(true);
            TextUtils.setFormattedText(rankText, RES.required_rank, item.getUnlockThreshold());
            // Re-anchored to the right after the text changes, because the width depends on the
            // number shown.
            rankText.setX(getBoundsWidth() - rankText.getWidth() - 15f * RGame.SCALE_FACTOR);
            flag.setVisible(false);
            levelText.setVisible(false);
            syncItemStates();
            avatar.setShaderProgram(GrayscaleShaderProgram.getInstance());
        } else {
            avatar.setShaderProgram(PositionColorTextureCoordinatesShaderProgram.getInstance());
            rankText.setVisible(false);
            levelText.setVisible(item.getLevel() > 0);
            flag.setVisible(false);
            // Items never shown yet (pending counter -1) and never levelled get the "new" flag.
            if (item.getPendingCounter() == -1 && item.getLevel() <= 0) {
                flag.setVisible(true);
                flag.setLabel(RES.new_flag);
            }
        }
    }

    /**
     * Weapons are supplied through setItem instead, so this override ignores its argument.
     */
    @Override
    public void setData(Object data) {
    }

    /**
     * With animation the flag shows the equipped label. Otherwise the flag is rebuilt: the sale
     * label for weapons below level 1, then the new label for unlocked weapons whose pending
     * counter is -1, which overrides the sale label.
     */
    public void setEquipped(boolean equipped, boolean animation, boolean force) {
        if (equipped) {
            background.setTextureRegion(TextureCache.getRegion("mc0_avatar_equiped.png"));
        } else {
            background.setTextureRegion(TextureCache.getRegion("mc0_avatar_default.png"));
        }

        if (animation) {
            flag.setVisible(true);
            flag.setLabel(RES.gun_equipped);
        } else {
            flag.setVisible(false);

            if (item.getLevel() < 1) {
                syncItemStates();
            }

            int equippedIndex = item.getPendingCounter();
            boolean isLocked = item.canUnlockWith(GameSession.getInstance().getCurrentLevel());
            if (!isLocked && equippedIndex == -1) {
                flag.setVisible(true);
                flag.setLabel(RES.new_flag);
            }
        }
    }

    public WeaponStats getItem() {
        return item;
    }

    public interface Callback2 {
        public void onSelect(Object data);
    }
}
