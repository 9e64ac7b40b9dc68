/*
 * Builds the shared shell of modal popups. A private constructor dims the scene, and the public
 * ones can add a centred small background with a message and an AlphaPropagatingEntity container
 * before handing off to initUi and getFocusManager. enterScene fades and slides the message and
 * that container in. PopupModifierListener calls onEnterFinished when the container's slide ends,
 * or enterScene calls it at once when there is no container. Every frame the popup moves to the
 * camera's top-left corner, and while a child scene is open only that child is drawn.
 */
package com.zensarel.game.zombieage3.scene;

import android.annotation.SuppressLint;

import com.zensarel.game.controller.focus.ControllerMapManager;
import com.zensarel.game.controller.focus.FocusManager;
import com.zensarel.game.controller.focus.FocusNode;
import com.zensarel.game.controller.focus.GroupList;
import com.zensarel.game.controller.focus.ItemGroup;
import com.zensarel.game.controller.focus.Pointer;
import com.zensarel.game.controller.focus.PointerOwner;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.zombieage3.hud.ToggleSprite;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.util.GLState;
import org.andengine.util.call.Callback;

/**
 * Base for modal popups. The constructor dims the scene, can build a small background with a
 * message, then runs initUi and then getFocusManager. Buttons must therefore be assigned inside initUi
 * to become focusable.
 */
@SuppressLint("WrongCall")
public abstract class BasePopup extends BaseScene implements PointerOwner, PressableSprite.ClickListener, 
        ControllerInput
{
    /**
     * Sizes are in unscaled units: createBigBackground multiplies 660 by SCALE_FACTOR itself, as
     * VideoRewardPopup does with 576.
     */
    public static final int BIG_WIDTH = 660;
    public static final int BIG_HEIGHT = 630;
    public static final int SMALL_WIDTH = 576;
    protected static final int SMALL_PADDING = 12;
    protected RectangularShape background;
    protected ToggleSprite primaryButton;
    protected ToggleSprite secondaryButton;
    protected Text messageText;
    /**
     * Null unless the small background was built; enterScene uses that to choose between animating
     * in and finishing at once.
     */
    protected IEntity shadowEntity;
    protected float hudOffset;
    protected float baseY;
    protected float baseX;

    /**
     * Builds no background, so background, messageText and shadowEntity stay null. A subclass
     * using this form creates its own background in initUi, and setMessage does nothing.
     */
    public BasePopup(int sceneId)
    {
        this(sceneId, 0);
        initUi();
        getFocusManager();
    }

    public BasePopup(int sceneId, boolean noBackground, float width, String message, int maxLines)
    {
        this(sceneId, 0);

        if (!noBackground)
        {
            // Width comes from the caller and height from the small texture; the sprite is centred
            // on the camera.
            background = new UncoloredSprite(0, 0, width,
                    TextureCache.getRegion("pop_up_bg_small.png").getHeight(),
                    TextureCache.getRegion("pop_up_bg_small.png"), RGame.vbo);
            this.attachChild(background);
            background.setPosition(RGame.CAMERA_HALF_WIDTH - background.getWidth() / 2, RGame.CAMERA_HALF_HEIGHT
                    - background.getHeight() / 2);

            // A child of background, so its x and y are relative to it. Alpha 0 keeps it hidden
            // until enterScene fades it in.
            messageText = UiFactory.createText(message, maxLines, FontCache.getFont("font80.fnt"), background, 0);
            messageText.setX(background.getWidth() / 2f - messageText.getWidth() / 2);
            messageText.setY(SMALL_PADDING * RGame.SCALE_FACTOR);

            // Empty container under background at alpha 0. Subclasses can attach items to it, and
            // the entry fade reaches them through AlphaPropagatingEntity.
            shadowEntity = new AlphaPropagatingEntity(this);
            shadowEntity.setAlpha(0);
            messageText.setAlpha(0);

            background.attachChild(shadowEntity);
        }

        initUi();
        getFocusManager();
    }

    /**
     * The int argument only separates this signature; this constructor does the setup both public
     * constructors share.
     */
    private BasePopup(int sceneId, int i)
    {
        super(sceneId);
        setBackgroundEnabled(false);
        attachDimmer(this);
    }

    /**
     * Builds and registers a focus group holding whichever of primaryButton and secondaryButton
     * initUi assigned, primary first. setFocusItem is called for each one present, with secondary
     * last. With neither button, the group is empty.
     */
    @Override
    @SuppressWarnings(
    {
            "unchecked", "rawtypes"})
    public FocusManager getFocusManager()
    {
        FocusManager groupManager = ControllerMapManager.getInstance().register(FocusManager.forScene(this));

        ItemGroup group = ItemGroup.create().applyPrevIndex(FocusNode.OFF);
        Pointer pointer = null;

        if (primaryButton != null)
        {
            pointer = Pointer.create(primaryButton);
            group.addItem(pointer);
            groupManager.setFocusItem(pointer);
        }

        if (secondaryButton != null)
        {
            pointer = Pointer.create(secondaryButton);
            group.addItem(pointer);
            groupManager.setFocusItem(pointer);
        }

        groupManager.addGroup(GroupList.create().addGroup(group));

        return groupManager;
    }

    protected ToggleSprite setSecondaryButton(ToggleSprite toggleSprite)
    {
        secondaryButton = toggleSprite;
        return toggleSprite;
    }

    /**
     * Recentres after the text changes width; this relies on background, which is built together
     * with messageText.
     */
    public void setMessage(String message)
    {
        if (messageText != null)
        {
            TextUtils.setTextClamped(messageText, message);
            messageText.setX(background.getWidth() / 2f - messageText.getWidth() / 2);
        }
    }

    /**
     * Clearing modifiers first makes each entry restart the animation instead of stacking on a
     * previous one. The message fades in over 0.2 s and moves from -8 to 12 scaled units in 0.1 s,
     * ending at SMALL_PADDING.
     */
    @Override
    public void enterScene(boolean immediate, Callback<Void> callback)
    {
        super.enterScene(immediate, callback);

        if (messageText != null)
        {
            messageText.setAlpha(0);
            messageText.clearEntityModifiers();
            messageText.registerEntityModifier(new AlphaModifier(.2f, 0, 1));
            messageText.registerEntityModifier(new MoveYModifier(.1f, -8 * RGame.SCALE_FACTOR, 12 * RGame.SCALE_FACTOR));
        }

        // The container fades over 0.3 s and slides from 30 scaled units to 0 in 0.15 s.
        // onEnterFinished fires from the slide's listener, so it comes when the slide ends, before
        // the fade does.
        if (shadowEntity != null)
        {
            onResume();
            shadowEntity.setAlpha(0);
            shadowEntity.clearEntityModifiers();
            shadowEntity.registerEntityModifier(new AlphaModifier(.3f, 0, 1));
            shadowEntity.registerEntityModifier(new MoveYModifier(.15f, 30 * RGame.SCALE_FACTOR, 0,
                    new PopupModifierListener(this)));
        }
        else
        {
            // Without a container there is no animation to wait for, so entry finishes now.
            this.onEnterFinished();
        }
    }

    protected abstract void initUi();

    /**
     * Attaches and centres a big background 660 units wide but leaves the background field
     * unchanged; the caller assigns the result.
     */
    protected RectangularShape createBigBackground()
    {
        RectangularShape big = new UncoloredSprite(0, 0, 660 * RGame.SCALE_FACTOR, TextureCache.getRegion(
                "pop_up_bg_big.png").getHeight(),
                TextureCache.getRegion("pop_up_bg_big.png"), RGame.vbo);
        this.attachChild(big);
        big.setPosition(RGame.CAMERA_HALF_WIDTH - big.getWidth() / 2, RGame.CAMERA_HALF_HEIGHT - big.getHeight() / 2);

        return big;
    }

    /**
     * Offsets the popup each frame by the camera centre minus half the camera size, so it stays
     * over the visible area when the camera moves.
     */
    @Override
    protected void onManagedUpdate(float pSecondsElapsed)
    {
        Camera camera = RGame.getContext().getCamera();
        setPosition(camera.getCenterX() - RGame.CAMERA_WIDTH * 0.5f, camera.getCenterY() - RGame.CAMERA_HEIGHT * 0.5f);
        super.onManagedUpdate(pSecondsElapsed);
    }

    /**
     * With a child scene open, only that scene is drawn and this popup's own entities are skipped.
     */
    @Override
    protected void onManagedDraw(GLState pGLState, Camera pCamera)
    {
        Scene cs = this.getChildScene();

        if (cs != null)
        {
            cs.onDraw(pGLState, pCamera);
        }
        else
        {
            super.onManagedDraw(pGLState, pCamera);
        }
    }
}
