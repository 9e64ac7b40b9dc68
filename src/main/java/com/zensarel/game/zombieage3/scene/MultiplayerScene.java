/*
 * Builds the multiplayer setup menu and tracks its connection state. Two mode labels swap between
 * a LAN group and an online group that share one column, through the package-visible fields.
 * joinClient and createServer write NetworkConstants.mode before starting the network side, and
 * showReadyState later reads that mode to decide whether Play appears. showSceneId clears the
 * ready state each time the scene is shown, and each update moves the scene with the camera.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.EntityUtils;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.hud.TouchLabel;
import com.zensarel.game.zombieage3.multiplayer.MultiplayerManager2;
import com.zensarel.game.zombieage3.multiplayer.NetworkConstants;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.text.Text;

public class MultiplayerScene extends BaseScene
{
    Text   joinClientButton;
    Text   createServerButton;

    Text   signInButton;
    Text   quickGameButton;
    Text   inviteFriendsButton;
    Text   seeInvitationsButton;
    private Text googlePlayButton;
    private Text localWifiButton;
    /**
     * Back sprite made in the constructor, which showReadyState hides; the BACK text label from
     * initViews is a separate object kept in no field.
     */
    PressableSprite backButton;

    Text   readyText;

    TouchLabel playButton;

    /**
     * The menu's positions are in high-res pixels: on low-res (the half-size camera) they are
     * halved, as MapView and LoadingScene halve theirs.
     */
    private final float layoutScale = RGame.getContext().getGameRef().isNotificationsOn() ? 1f : 0.5f;

    public MultiplayerScene()
    {
        super(44);

        setBackgroundEnabled(false);

        // initViews must run before the Ping Pong label below, which reads seeInvitationsButton's
        // position. layoutScale is already set here, since field initialisers run right after
        // super(44).
        initViews();

        backButton = new PressableSprite(0f, 0, TextureCache.getRegion("b_back.png"), RGame.vbo);

        registerTouchArea(backButton);

        backButton.setListener(new BackButtonListener2(this));

        attachChild(backButton);


        readyText = new Text(100, 300, FontCache.getFont("font60.fnt"), "READY", RGame.vbo);
        readyText.setScaleCenter(readyText.getWidth() * 0.5f, readyText.getHeight() * 0.5f);
        EntityUtils.centerInArea(readyText, RGame.CAMERA_WIDTH, RGame.CAMERA_HEIGHT);
        attachChild(readyText);

        playButton = new TouchLabel(0, 400, FontCache.getFont("font60.fnt"), "Play", RGame.vbo);
        // Replaces the initial (0, 400) with camera size minus label size, so a label 200 wide and
        // 80 high goes to x = CAMERA_WIDTH - 200, y = CAMERA_HEIGHT - 80.
        playButton.setPosition(RGame.CAMERA_WIDTH - playButton.getWidth(), RGame.CAMERA_HEIGHT - playButton.getHeight());
        attachChild(playButton);

        registerTouchArea(playButton);

        playButton.setListener(new PlayButtonListener(this));

        // Placed 100 high-res pixels below SEE INVITAIONS, which sits at y = 0.
        final TouchLabel pingPongButton = new TouchLabel(seeInvitationsButton.getX(), seeInvitationsButton.getY() + 100 * layoutScale, FontCache.getFont("font60.fnt"), "Ping Pong", RGame.vbo);
        attachChild(pingPongButton);
        registerTouchArea(pingPongButton);
        pingPongButton.setListener(new PingPongButtonListener(this));
    }

    private void initViews()
    {
        attachDimmer((Entity) this);

        float titleX, titleY;
        float buttonX, buttonY;

        // With layoutScale 0.5, LOCAL LAN WIFI lands at (50, 125), and GOOGLE PLAY lands 140 × 0.5
        // = 70 lower, at (50, 195).
        titleX = 100 * layoutScale;
        titleY = 250 * layoutScale;

        localWifiButton = new LocalWifiButton(this, titleX, titleY, FontCache.getFont("font60.fnt"), "LOCAL LAN WIFI", RGame.vbo);
        titleY += 140 * layoutScale;

        googlePlayButton = new GooglePlayButton(this, titleX, titleY, FontCache.getFont("font60.fnt"), "GOOGLE PLAY", RGame.vbo);

        buttonX = 450 * layoutScale;
        buttonY = 200 * layoutScale;

        joinClientButton = new JoinClientButton(this, buttonX, buttonY, FontCache.getFont("font60.fnt"), "JOIN (CLIENT)", RGame.vbo);

        buttonX = 450 * layoutScale;
        buttonY += 100 * layoutScale;

        createServerButton = new CreateServerButton(this, buttonX, buttonY, FontCache.getFont("font60.fnt"), "CREATE (SERVER)", RGame.vbo);
        // Restarting at 200 puts SIGN IN and QUICK GAME on exactly JOIN's and CREATE's positions,
        // with INVITE FRIENDS at 400; SEE INVITAIONS then takes y = 0 unscaled.
        buttonY = 200 * layoutScale;

        signInButton = new SignInButton(this, buttonX, buttonY, FontCache.getFont("font60.fnt"), "SIGN IN", RGame.vbo);
        buttonY += 100 * layoutScale;

        quickGameButton = new QuickGameButton(this, buttonX, buttonY, FontCache.getFont("font60.fnt"), "QUICK GAME", RGame.vbo);
        buttonY += 100 * layoutScale;

        inviteFriendsButton = new InviteFriendsButton(this, buttonX, buttonY, FontCache.getFont("font60.fnt"), "INVITE FRIENDS", RGame.vbo);
        buttonY = 0;

        seeInvitationsButton = new SeeInvitationsButton(this, buttonX, buttonY, FontCache.getFont("font60.fnt"), "SEE INVITAIONS", RGame.vbo);

        // This local hides the backButton field inside initViews. The field gets the
        // PressableSprite later in the constructor, so showReadyState never touches this label.
        BackButton backButton = new BackButton(this, 100 * layoutScale, 500 * layoutScale, FontCache.getFont("font60.fnt"), "BACK", RGame.vbo);

        attachChild(localWifiButton);
        attachChild(joinClientButton);
        attachChild(createServerButton);

        attachChild(googlePlayButton);
        attachChild(signInButton);
        attachChild(quickGameButton);
        attachChild(inviteFriendsButton);
        attachChild(seeInvitationsButton);

        attachChild(backButton);

        registerTouchArea(localWifiButton);
        registerTouchArea(googlePlayButton);
        registerTouchArea(joinClientButton);
        registerTouchArea(createServerButton);
        registerTouchArea(signInButton);
        registerTouchArea(quickGameButton);
        registerTouchArea(inviteFriendsButton);
        registerTouchArea(seeInvitationsButton);

        registerTouchArea(backButton);

        joinClientButton.setVisible(false);
        createServerButton.setVisible(false);

        signInButton.setVisible(false);
        quickGameButton.setVisible(false);
        inviteFriendsButton.setVisible(false);
        seeInvitationsButton.setVisible(false);
    }

    final void joinClient()
    {
        // mode is written before the start call so that any later showReadyState reads -1 and
        // keeps Play hidden on the client.
        NetworkConstants.mode = -1;
        MultiplayerManager2.getInstance().getServerHandler().startClient();
    }

    final void createServer()
    {
        // The same order applies for the host: mode 1 is set first, so showReadyState shows Play.
        NetworkConstants.mode = 1;
        MultiplayerManager2.getInstance().getServerHandler().startServer("SERVER 1");
    }

    /**
     * Hides back while connected so the player cannot leave mid-setup. Play appears only for the
     * host, mode == 1.
     */
    public void showReadyState()
    {
        backButton.setVisible(false);
        readyText.setVisible(true);

        if (NetworkConstants.mode == 1)
        {
            playButton.setVisible(true);
        }
    }

    @Override
    public void showSceneId(int scene)
    {
        // Each showing clears the ready state, so a returning player sees the back sprite again
        // and no stale READY or Play.
        readyText.setVisible(false);
        playButton.setVisible(false);
        backButton.setVisible(true);

        super.showSceneId(scene);
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed)
    {
        // Keep the menu aligned with the camera view.
        Camera camera = RGame.getContext().getCamera();

        // Camera centre minus half the camera size: a centre of (1000, 600) with an 800 by 480
        // camera puts the scene at (600, 360).
        setPosition(camera.getCenterX() - RGame.CAMERA_WIDTH * 0.5f, camera.getCenterY() - RGame.CAMERA_HEIGHT * 0.5f);

        // Children advance by GameSession.frameDelta rather than the engine's pSecondsElapsed, so
        // the menu runs on the game session's clock.
        super.onManagedUpdate(GameSession.frameDelta);
    }
}
