/*
 * Builds the mission-failed pause screen on top of PauseScene: a title label, a result panel and a
 * "tap to continue" prompt. enterScene resets positions and starts a chain. The background slides
 * down and the overlay slides up. MoveInListener then fades in the result panel and shows the
 * title, and TapTextFadeInListener finally reveals the tap text. A touch release and the
 * controller confirm key both call back() only while tapText is visible. back() leaves the scene
 * and shows the next one, depending on unlock state.
 */
package com.zensarel.game.zombieage3.scene;

import static com.zensarel.game.fw.activity.RGame.CAMERA_HALF_WIDTH;
import static com.zensarel.game.fw.activity.RGame.CAMERA_HEIGHT;
import static com.zensarel.game.fw.activity.RGame.CAMERA_WIDTH;
import static com.zensarel.game.fw.activity.RGame.SCALE_FACTOR;
import static com.zensarel.game.fw.activity.RGame.vbo;

import com.zensarel.game.controller.focus.ControllerEvent;
import com.zensarel.game.controller.focus.ControllerMapManager;
import com.zensarel.game.controller.focus.FocusManager;
import com.zensarel.game.controller.focus.PointerOwner;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.framework.ads.AdManager;
import com.zensarel.game.fw.core.EntityUtils;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.multiplayer.MultiplayerManager2;
import com.zensarel.game.zombieage3.utils.LanguageManager;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.text.Text;
import org.andengine.util.call.Callback;
import org.andengine.util.color.Color;

public class MissionFailedScene extends PauseScene implements PointerOwner,
        ControllerInput
{

    /**
     * The gamepad prompt is never attached as a child; TapTextView draws it in place of tapText on
     * TV layouts.
     */
    Text pressXText;
    /**
     * Its visibility gates leaving the scene: the touch and confirm handlers act only while it is
     * visible.
     */
    Text tapText;
    /**
     * The result panel is refreshed and faded in again on each entry.
     */
    GameOverPopup.ResultPanel overlay;

    public MissionFailedScene()
    {
        // 7 * 2 + 1 evaluates to 15, passed to PauseScene.
        super(7 * 2 + 1);

        pausedLabel.setTextureRegion(TextureCache.getRegion("h_missionfailed.png"));
        EntityUtils.centerInArea(pausedLabel, backgroundSprite.getWidth(),
                backgroundSprite.getHeight());
        // For Vietnamese, the label is raised by 3 scaled pixels after centring.
        if (RGame.getContext().getGameRef().getLanguage().getCode() == LanguageManager.Language.VI
                .getCode())
        {
            pausedLabel.setY(pausedLabel.getY() - 3 * SCALE_FACTOR);
        }
        pressXText = UiFactory.createText(RES.gamepad_press_x_to_continue,
                FontCache.getFont("font70.fnt"), null, 0);
        // TapTextView swaps in pressXText when drawing, so both texts are centred in the overlay
        // sprite below to occupy the same place.
        tapText = new TapTextView(this, 0, 0,
                FontCache.getFont("font70.fnt"), RES.msg_tap_to_continue, vbo);
        overlaySprite.attachChild(tapText);
        tapText.setColor(Color.BLACK);
        EntityUtils.centerInArea(tapText, overlaySprite.getWidth(),
                overlaySprite.getHeight());
        EntityUtils.centerInArea(pressXText, overlaySprite.getWidth(),
                overlaySprite.getHeight());
        overlay = new GameOverPopup.ResultPanel();
        attachChild(overlay);
        // The panel is centred horizontally on the camera width, 84 scaled pixels from the top.
        overlay.setPosition(CAMERA_HALF_WIDTH - overlay.getWidth() / 2,
                84 * SCALE_FACTOR);
        setOnSceneTouchListener(new TapToContinueListener(this));
        // Calling getFocusManager registers the controller mapping and the confirm callback; the
        // constructor calls it so the confirm key works from the start, and it discards the
        // returned manager.
        getFocusManager();
    }

    @Override
    public FocusManager getFocusManager()
    {
        FocusManager pointer = ControllerMapManager.getInstance().register(
                FocusManager.forScene(this));
        pointer.addCallback(ControllerEvent.confirmKey(), new BackCallback(this));
        return pointer;
    }

    @Override
    public void onShown(Callback<Void> callback)
    {
        // Completes at once, without waiting for the entrance animation, by passing null to the
        // callback when one is given.
        if (callback != null)
        {
            callback.onCallback(null);
        }
    }

    @Override
    public void enterScene(boolean isNestedScene, Callback<Void> onFinished)
    {
        super.enterScene(isNestedScene, onFinished);

        Camera cam = RGame.getContext().getCamera();
        setPosition(cam.getCenterX() - CAMERA_WIDTH * 0.5f,
                cam.getCenterY() - CAMERA_HEIGHT * 0.5f);
        // A full-screen ad is requested on every entry, before the entrance animation starts.
        AdManager.showFullScreen(true);

        overlay.refresh();
        overlay.setAlpha(0);
        // The background starts one full height above its place and slides to y 0 over 0.1 s: a
        // height of 400 moves from -400 to 0.
        backgroundSprite.setY(-backgroundSprite.getHeight());
        // Clearing leftover modifiers from a previous entry keeps two slides from running on the
        // sprite at once.
        backgroundSprite.clearEntityModifiers();
        backgroundSprite.registerEntityModifier(new MoveYModifier(0.1f,
                backgroundSprite.getY(), 0));

        overlaySprite.setY(CAMERA_HEIGHT);
        overlaySprite.clearEntityModifiers();
        // Both stay hidden until the animation chain reveals them; hidden tapText also blocks
        // leaving the scene meanwhile.
        tapText.setVisible(false);
        pausedLabel.setVisible(false);
        // The overlay slides from just below the camera until its bottom edge meets the camera's
        // bottom edge; MoveInListener continues the chain when it arrives.
        overlaySprite.registerEntityModifier(new MoveYModifier(0.1f,
                overlaySprite.getY(), CAMERA_HEIGHT
                - overlaySprite.getHeight(), new MoveInListener(this)));
    }

    public void goBackToSuper()
    {
        // Reaches PauseScene.back() directly, because back() is overridden below.
        super.back();
    }

    @Override
    public void back()
    {
        goBackToSuper();
        // Leaving the lost mission, as the pause dialog's quit does (PauseDialog.startNewMission),
        // closes this device's end of a LAN link, so the other device learns of it.
        MultiplayerManager2.getInstance().tick();

        // With B unlocked, scene 56 is shown with transition 17 (7 * 2 + 3); otherwise scene 17 is
        // shown directly.
        if (GameSession.getInstance().hasUnlockedB())
        {
            SceneManager.switchToScene(SceneManager.getScene2(56)
                    .setTransition(7 * 2 + 3));
        }
        else
        {
            SceneManager.showSceneById(7 * 2 + 3);
        }

    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed)
    {
        Camera cam = RGame.getContext().getCamera();
        // Follows the camera, like the entrance positioning.
        setPosition(cam.getCenterX() - CAMERA_WIDTH * 0.5f,
                cam.getCenterY() - CAMERA_HEIGHT * 0.5f);

        // Children and modifiers advance by GameSession.frameDelta instead of the engine's elapsed
        // time.
        super.onManagedUpdate(GameSession.frameDelta);
    }

}
