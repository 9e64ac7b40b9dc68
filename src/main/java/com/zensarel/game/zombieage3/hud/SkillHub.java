/*
 * A horizontal row of toggle buttons for skills, plus one pop-up that explains a skill. showSkills
 * fills the first slots from a list, marks each slot active or inactive by its star threshold, and
 * hides and blanks the remaining slots. A click on a slot goes through SkillHubClickListener to
 * infoPopup.showFor, which places the pop-up above that slot, fades it in while lifting it, holds
 * it for five seconds and fades it out. Any call to showSkill cancels and hides the pop-up.
 */
package com.zensarel.game.zombieage3.hud;

import android.opengl.GLES20;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.BaseSprite;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.fw.ui.PressableSprite.ClickListener;
import com.zensarel.game.zombieage3.gameplay.SkillInfo;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.Entity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.IFont;
import org.andengine.util.HorizontalAlign;

public class SkillHub extends Entity {

    private ToggleButton[] slots;
    /**
     * Package-visible so SkillHubClickListener can reach it. It starts fully transparent.
     */
    AbilityInfoPopup infoPopup = new AbilityInfoPopup();

    public SkillHub(int slotCount, Scene scene) {
        attachChild(infoPopup);
        infoPopup.setAlpha(0);

        ClickListener listener = new SkillHubClickListener(this);
        IFont font = FontCache.getFont("sfont40.fnt");
        slots = new ToggleButton[slotCount];
        for (int i = 0; i < slots.length; i++) {
            // Slots are spaced 85 * SCALE_FACTOR apart after a 15 * SCALE_FACTOR margin. For
            // example, slot 2 sits at 185 * SCALE_FACTOR.
            slots[i] = ToggleButton.create("c4.png", "c4.png", "", font, listener);
            attachChild(slots[i]);
            slots[i].setPosition(
                    15 * RGame.SCALE_FACTOR + i * 85 * RGame.SCALE_FACTOR,
                    0);

            // With a null scene the buttons are built without being registered for touch.
            if (scene != null) {
                slots[i].registerTouch(scene);
            }
        }
        // A Z-index above the slot count followed by sortChildren draws the pop-up over every
        // slot.
        infoPopup.setZIndex(slotCount + 1);
        sortChildren(true);
    }

    /**
     * index must be below the slot count. Both branches set the same label and differ only in the
     * active flag. Clearing the modifiers and zeroing the alpha hides a pop-up that may still be
     * showing for the old skill.
     */
    public void showSkill(int index, SkillInfo skill, boolean isActivated) {
        DebugLog.logInfo("SkillHubInfo::showInfo() - skill.getIconImage() = ", skill.getIconPath(), " -- skill.getIconDisable() = ", skill.getDisabledIconPath());
        final ToggleButton slot = slots[index];

        slot.setUserData(skill);
        slot.setTextures(skill.getIconPath(), skill.getDisabledIconPath());
        slot.setVisible(true);
        if (isActivated) {
            slot.setActive(true);
            slot.setLabel(TextUtils.format(RES.skill_des_form, skill.getValueText()), false);
        } else {
            slot.setActive(false);
            slot.setLabel(TextUtils.format(RES.skill_des_form, skill.getValueText()), false);
        }
        infoPopup.clearEntityModifiers();
        infoPopup.setAlpha(0);
    }

    public void showSkills(Array<SkillInfo> skills, int atVStar) {
        int size = skills.size;
        SkillInfo skill;
        for (int i = 0; i < size; i++) {
            skill = skills.get(i);
            // A negative atVStar activates every skill. Otherwise a skill is active when its
            // threshold is at most atVStar; for example, with atVStar 3, a threshold of 3 is
            // active and a threshold of 4 is not. A list longer than the slot array overruns it in
            // showSkill.
            showSkill(i, skill, atVStar < 0 || skill.getThreshold() <= atVStar);
        }

        ToggleButton bt;
        // Unused slots are hidden, and their user data is cleared so a click on them opens no
        // pop-up.
        for (int i = size; i < slots.length; i++) {
            bt = slots[i];
            bt.setVisible(false);
            bt.setTextures("ability_frame", "ability_frame");
            bt.setLabel("", false);
            bt.setUserData(null);
        }
    }

    /**
     * The explanation pop-up. It has a title line and a description, and both are centred across
     * the frame width.
     */
    class AbilityInfoPopup extends BaseSprite {
        private Text titleText;
        private Text descriptionText;

        public AbilityInfoPopup() {
            super(0, 0, UiFactory.createImageOrNull(
                    "ability_info_frame"), RGame.vbo);

            IFont font50 = FontCache.getFont("font50.fnt");
            IFont font40 = FontCache.getFont("font40.fnt");
            this.titleText = UiFactory.createText("", 50, font50, this, 0xFFFFFF,
                    new TextOptions(HorizontalAlign.CENTER));
            titleText.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            descriptionText = UiFactory.createText("", 100, font40, this, 0x0,
                    new TextOptions(HorizontalAlign.CENTER));
        }

        /**
         * A selected skill uses the second frame with an empty title. Otherwise the first frame
         * shows the required stars. The frame is set before the texts are placed because placement
         * reads this.getWidth().
         */
        public void showFor(SkillInfo skill, RectangularShape slot) {
            if (skill.isSelected()) {
                setTextureRegion(TextureCache.getRegion("ability_info_frame2.png"));
                TextUtils.setTextClamped(titleText, "");
            } else {
                setTextureRegion(TextureCache.getRegion("ability_info_frame1.png"));
                TextUtils.setTextClamped(titleText, TextUtils.format(RES.req_stars, skill.getThreshold()));
            }

            TextUtils.setTextClamped(descriptionText, skill.getDescription());
            UiFactory.placeAt(titleText, this.getWidth(), 34 * RGame.SCALE_FACTOR);
            UiFactory.placeAt(descriptionText, this.getWidth(), 128 * RGame.SCALE_FACTOR);

            // Clearing the modifiers first restarts the animation on repeated clicks instead of
            // stacking fades.
            this.clearEntityModifiers();
            this.setAlpha(0);
            // The pop-up is centred horizontally over the slot, with its bottom 24 * SCALE_FACTOR
            // below the slot's top edge. It then rises 12 * SCALE_FACTOR during the 0.25-second
            // fade-in, and the whole sequence lasts 5.5 seconds.
            this.setPosition(
                    slot.getX() + (slot.getWidth() - this.getWidth()) * 0.5f,
                    slot.getY() - this.getHeight() + RGame.SCALE_FACTOR * 24);
            this.registerEntityModifier(new SequenceEntityModifier(
                    new ParallelEntityModifier(
                            new AlphaModifier(0.25f, 0, 1),
                            new MoveYModifier(0.25f, this.getY(), this.getY() - RGame.SCALE_FACTOR * 12)),
                    new DelayModifier(5),
                    new AlphaModifier(0.25f, 1, 0)));

        }

        @Override
        public void setAlpha(float pAlpha) {
            super.setAlpha(pAlpha);
            for (int i = 0; i < getChildCount(); i++) {
                getChildByIndex(i).setAlpha(pAlpha);
            }
        }
    }
}
