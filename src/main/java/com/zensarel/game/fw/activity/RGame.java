/*
 * Runs the game's Android activity on the AndEngine lifecycle. onCreate hides the system bars and
 * starts the ad and push services. The engine callbacks then measure the screen, pick a camera
 * size and asset resolution, and show a splash scene. They also fill static tuning tables from two
 * tab-separated asset files and start the asynchronous resource load. Results go into public
 * static fields, such as camera and device sizes, scale ratios, the VBO manager and the activity
 * itself, which other code reads once these callbacks have run. Incoming push messages arrive
 * through ListenerManager and become system notifications, while subclasses supply configuration,
 * services, ad setup and the action taken when loading finishes.
 */
package com.zensarel.game.fw.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.abc.abc.ClickReceiver;
import com.abc.abc.ListenerManager;
import com.abc.abc.PushDemoReceiver;
import com.abc.abc.PushModel;
import com.abc.abc.R;
import com.abc.abc.WindowView;
import com.abc.abc.util.Util;
import com.badlogic.gdx.utils.Array;
import com.igexin.sdk.PushManager;
import com.zensarel.game.controller.GameControllerView;
import com.zensarel.game.framework.ActivityBridge;
import com.zensarel.game.framework.GameHost;
import com.zensarel.game.framework.ResultListener;
import com.zensarel.game.framework.ads.AdManager;
import com.zensarel.game.framework.ads.TapjoyUtils;
import com.zensarel.game.fw.core.AssetReader;
import com.zensarel.game.fw.core.AudioManager;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.DisplayMode;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.GameSettings;
import com.zensarel.game.fw.core.ObfuscatedInt;
import com.zensarel.game.fw.core.Observable;
import com.zensarel.game.fw.core.ResourceLoadTask;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.fw.core.TouchController;
import com.zensarel.game.fw.core.UpdateManager;
import com.zensarel.game.fw.core.XorCipher;
import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.fw.scene.SplashScene;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.weapon.data.GunLevelTable;
import com.zensarel.game.zombieage3.gameplay.ScaleMode;
import com.zensarel.game.zombieage3.logic.RewardCalculator;
import com.zensarel.game.zombieage3.shader.GrayscaleShaderProgram;
import com.zensarel.game.zombieage3.slot.SlotReward;
import com.zensarel.game.zombieage3.parser.IdTable;
import com.zensarel.game.zombieage3.parser.ParseUtils;
import com.zensarel.game.zombieage3.scene.LoadingScene2;
import com.zensarel.game.zombieage3.utils.AdColonyUtils;
import com.zensarel.game.zombieage3.utils.LanguageManager;
import com.zensarel.game.zombieage3.utils.SttInfo;
import com.zensarel.game.zombieage3.utils.UnityAdsManager;
import com.zensarel.resource.ScaleSetup;

import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.activity.BaseGameActivity;

/**
 * Base activity for the concrete game; one instance is also the host, bridge and scene-change
 * listener handed to the framework.
 */
@SuppressLint("NewApi")
public abstract class RGame extends BaseGameActivity implements PushDemoReceiver.NotificationListener,
        GameHost, ActivityBridge, SceneManager.SceneChangeListener {

    /**
     * Current instance, assigned in onSetContentView; getContext returns null before that point.
     */
    private static RGame GAME;

    /**
     * Camera size in world units, computed in onCreateEngineOptions from the device aspect ratio
     * and halved in low resolution; the ratio and half sizes below are derived from it in the same
     * method.
     */
    public static float CAMERA_WIDTH;
    public static float CAMERA_HEIGHT;
    public static float CAMERA_RATIO;
    public static float CAMERA_HALF_HEIGHT;
    public static float CAMERA_HALF_WIDTH;

    /**
     * Set to 1.33 for the 2x asset set and 0.6666667 for the 1x set in onSetContentView.
     */
    public static float SCALE_FACTOR = 1f;

    /**
     * Screen size in pixels, ordered so DEVICE_WIDTH holds the larger side whatever orientation
     * the display reports; measured again on every focus gain.
     */
    public static int DEVICE_WIDTH;
    public static int DEVICE_HEIGHT;

    /**
     * Device pixels per camera unit on each axis; for a 1920x1080 screen with a 1137.8x640 camera,
     * ratioX is 1920 / 1137.8 = 1.6875.
     */
    public static float ratioX = 1f;
    public static float ratioY = 1f;

    protected Camera mCamera;
    protected RelativeLayout mRootLayout;
    private GameSettings mGameRef;
    /**
     * True on API 14+ devices without a permanent menu key; it gates the immersive flags and the
     * use of the real display size.
     */
    private boolean mHideActionBar;

    /**
     * Shared buffer manager captured in onCreateResources; null until then.
     */
    public static VertexBufferObjectManager vbo;
    /**
     * Scale mode picked from the aspect ratio in onCreateEngineOptions.
     */
    public static ScaleMode mScreenScale;
    /**
     * Set true in onResume and false in onPause.
     */
    public static boolean mActive;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle pSavedInstanceState) {

        // Runs first so the subclass configuration is in place before the engine is created.
        setConfig();

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Must be set before super.onCreate below, because AndEngine builds the engine options
            // there and getDeviceSize reads this flag.
            mHideActionBar = !ViewConfiguration.get(this).hasPermanentMenuKey();
        }

        DisplayMode.detectTelevision(this);

        // Within this call AndEngine runs onCreateEngineOptions, onCreateEngine and
        // onSetContentView in turn, so mGameRef, the camera and the root layout exist once it
        // returns.
        super.onCreate(pSavedInstanceState);

        hideSystemUI();

        TapjoyUtils.init(this);
        AdColonyUtils.init(this);
        UnityAdsManager.create(this);

        // Subclass services start only after the engine, the view and the ad helpers exist.
        initServices();
        setView();
        // Adds this activity to the shared push listener list; onDestroy removes it again.
        registNotification();
    }

    public void setView() {
        // The push SDK is initialised with the application context, and the new WindowView is
        // stored in a static field of PushDemoReceiver so the receiver can reach it.
        PushManager.getInstance().initialize(getApplicationContext());
        windowView = new WindowView(this);
        PushDemoReceiver.MainWindowView = windowView;
    }

    /**
     * Shared with PushDemoReceiver.MainWindowView and replaced each time setView runs.
     */
    public static WindowView windowView;

    /** Each push's tap gets its own PendingIntent (request code), so it carries that push's url. */
    private static int notificationCount;


    /**
     * Builds a system notification whose tap broadcasts to ClickReceiver with the push's url, task
     * id and message id as extras.
     */
    public void showNotification(String title, String text,
                                 String weburl, String subtext, PushModel pushModel) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        @SuppressWarnings("deprecation")
        Notification.Builder builder = new Notification.Builder(this);
        Intent broadcastIntent = new Intent(this, ClickReceiver.class);
        broadcastIntent.putExtra("url", weburl);
        broadcastIntent.putExtra("getTaskid", pushModel.getTaskid());
        broadcastIntent.putExtra("getMessageid", pushModel.getMessageid());

        // FLAG_UPDATE_CURRENT refreshes the extras if a request code repeats, and FLAG_IMMUTABLE
        // stops the receiving side from altering the intent.
        PendingIntent broadcast = PendingIntent.getBroadcast(this, notificationCount++,
                broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(broadcast).setSmallIcon(R.drawable.about)
                .setWhen(System.currentTimeMillis()).setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(text);
        // Built with the older getNotification call; the default sound is then set as the
        // notification's only default.
        Notification notification = builder.getNotification();
        notification.defaults = Notification.DEFAULT_SOUND;
        // When the given package is installed and the subtype is "box", the notification is
        // neither posted nor reported back to the push service; otherwise feedback is sent and it
        // is posted.
        if (Util.checkApkExist(this, "com.m4399.gamecenter") && subtext.equals("box")) {

        } else {
            PushManager.getInstance().sendFeedbackMessage(this, pushModel.getTaskid(), pushModel.getMessageid(), 90002);
            // The notification id is fixed, so each new push replaces the one already in the
            // shade.
            notificationManager.notify(110, notification);
        }
    }

    private void registNotification() {
        // The contains check keeps at most one entry for this activity, so a push is not shown
        // twice by it.
        if (!ListenerManager.notificationListener.contains(this)) {
            ListenerManager.notificationListener.add(this);
        }
    }

    @Override
    public void onNotificationReceive(String title, String text, String scrUrl, String subType, PushModel pushModel) {
        showNotification(title, text, scrUrl, subType, pushModel);
    }

    /**
     * Formats the values as "{a, b, c}" from each element's getValue(); an empty array gives "{}".
     */
    private String arrToString(ObfuscatedInt[] values) {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        for (int i = 0; i < values.length; i++) {
            sb.append(values[i].getValue());
            if (i < values.length - 1) {
                sb.append(", ");
            }
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * Joins the row strings with ", " and adds no outer braces, so rows {1,2} and {3} become "{1,
     * 2}, {3}"; an empty array gives "".
     */
    private String arrToString(ObfuscatedInt[][] values) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < values.length; i++) {
            sb.append(arrToString(values[i]));
            if (i < values.length - 1) {
                sb.append(", ");
            }
        }

        return sb.toString();
    }

    public static RGame getContext() {
        return GAME;
    }

    @SuppressLint("NewApi")
    private void getDeviceSize() {
        // getWidth and getHeight can leave out the system bar area, so when the bars are hidden
        // the real size read below replaces them.
        Display display = getWindowManager().getDefaultDisplay();
        float deviceWidth = display.getWidth();
        float deviceHeight = display.getHeight();

        if (mHideActionBar && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Point size = new Point();
            display.getRealSize(size);
            deviceWidth = size.x;
            deviceHeight = size.y;
        }

        // The 20-pixel cut for this model is applied before the swap below, so it lands on
        // whichever side the display reported as height.
        if (android.os.Build.MODEL.equals("Kindle Fire")) {
            deviceHeight -= 20;
        }

        DEVICE_WIDTH = (int) deviceWidth;
        DEVICE_HEIGHT = (int) deviceHeight;

        // Orders the sides so the width is the larger: a display reporting 720x1280 ends as
        // 1280x720, ratio 1.78.
        if (deviceWidth > deviceHeight) {
            DEVICE_WIDTH = (int) deviceWidth;
            DEVICE_HEIGHT = (int) deviceHeight;
        } else {
            DEVICE_WIDTH = (int) deviceHeight;
            DEVICE_HEIGHT = (int) deviceWidth;
        }

        DebugLog.logInfo("RGame::getDeviceSize() - ration = ", DEVICE_WIDTH * 1f / DEVICE_HEIGHT);
    }

    /**
     * Reads the tab-separated tuning tables from the assets into the static game fields.
     */
    private void loadValue() {
        // The id table is loaded first because the reward parsing below resolves names through
        // IdTable.getInstance().
        IdTable.create().load();

        // Row 0 is a header and is skipped. Each later row i goes into arr[i - 1], with 0-based
        // column 1 as the type tag and column 2 as the value, so slot numbers follow the file's
        // row order.
        Array<String> arrLines = AssetReader.readAssetLines(this, "gamedata.txt");

        try {
            // A file holding only a header gives a zero-length array; the first cast below then
            // throws, and the catch logs it.
            Object[] arr = new Object[arrLines.size - 1];

            for (int i = 1; i < arrLines.size; i++) {
                String currentLine = arrLines.get(i);

                // Empty rows and unknown tags leave their slot null, and a null slot casts without
                // error, so the matching field simply becomes null.
                if (currentLine.length() > 0) {
                    String[] tabs = currentLine.split("\t");

                    if (tabs.length > 0) {
                        String name = tabs[1];
                        String value = tabs[2];

                        if (name.equals("ProtectedInteger")) {
                            ObfuscatedInt obfuscatedInt = new ObfuscatedInt();
                            // Example: the row "x\tProtectedInteger\t25" stores a wrapper whose
                            // value is 25.
                            obfuscatedInt.setValue(Integer.parseInt(value));
                            arr[i - 1] = obfuscatedInt;
                        } else if (name.equals("Float")) {
                            arr[i - 1] = Float.parseFloat(value);
                        } else if (name.equals("String")) {
                            arr[i - 1] = value;
                        } else if (name.equals("int[]")) {
                            arr[i - 1] = ParseUtils.parseScaledInts(value, 1f);
                        }
                    }
                }
            }

            // The mapping is fixed by position. Slots 0–49, 51 and 53–64 must be integer rows, 50
            // and 52 floats, 65–90 strings and 91 an int list. A row of another type throws
            // ClassCastException, which leaves the fields assigned before it set and the rest
            // unchanged.
            GameSession.gameValue0 = (ObfuscatedInt) arr[0];
            GameSession.gameValue1 = (ObfuscatedInt) arr[1];
            GameSession.gameValue2 = (ObfuscatedInt) arr[2];
            GameSession.gameValue3 = (ObfuscatedInt) arr[3];
            GameSession.gameValue4 = (ObfuscatedInt) arr[4];
            GameSession.gameValue5 = (ObfuscatedInt) arr[5];
            GameSession.gameValue6 = (ObfuscatedInt) arr[6];
            GameSession.gameValue7 = (ObfuscatedInt) arr[7];
            GameSession.gameValue8 = (ObfuscatedInt) arr[8];
            GameSession.gameValue9 = (ObfuscatedInt) arr[9];
            GameSession.gameValue10 = (ObfuscatedInt) arr[10];
            GameSession.gameValue11 = (ObfuscatedInt) arr[11];
            GameSession.gameValue12 = (ObfuscatedInt) arr[12];
            GameSession.gameValue13 = (ObfuscatedInt) arr[13];
            GameSession.gameValue14 = (ObfuscatedInt) arr[14];
            GameSession.gameValue15 = (ObfuscatedInt) arr[15];
            GameSession.gameValue16 = (ObfuscatedInt) arr[16];
            GameSession.gameValue17 = (ObfuscatedInt) arr[17];
            GameSession.gameValue18 = (ObfuscatedInt) arr[18];
            GameSession.gameValue19 = (ObfuscatedInt) arr[19];
            GameSession.gameValue20 = (ObfuscatedInt) arr[20];
            GameSession.gameValue21 = (ObfuscatedInt) arr[21];
            GameSession.gameValue22 = (ObfuscatedInt) arr[22];
            GameSession.gameValue23 = (ObfuscatedInt) arr[23];
            GameSession.gameValue24 = (ObfuscatedInt) arr[24];
            GameSession.gameValue25 = (ObfuscatedInt) arr[25];
            GameSession.gameValue26 = (ObfuscatedInt) arr[26];
            GameSession.gameValue27 = (ObfuscatedInt) arr[27];
            GameSession.gameValue28 = (ObfuscatedInt) arr[28];
            GameSession.gameValue29 = (ObfuscatedInt) arr[29];
            GameSession.gameValue30 = (ObfuscatedInt) arr[30];
            GameSession.gameValue31 = (ObfuscatedInt) arr[31];
            GameSession.gameValue32 = (ObfuscatedInt) arr[32];
            GameSession.gameValue33 = (ObfuscatedInt) arr[33];
            GameSession.gameValue34 = (ObfuscatedInt) arr[34];
            GameSession.gameValue35 = (ObfuscatedInt) arr[35];
            GameSession.gameValue36 = (ObfuscatedInt) arr[36];
            GameSession.gameValue37 = (ObfuscatedInt) arr[37];
            GameSession.gameValue38 = (ObfuscatedInt) arr[38];
            GameSession.gameValue39 = (ObfuscatedInt) arr[39];
            GameSession.gameValue40 = (ObfuscatedInt) arr[40];
            GameSession.gameValue41 = (ObfuscatedInt) arr[41];
            GameSession.gameValue42 = (ObfuscatedInt) arr[42];
            GameSession.gameValue43 = (ObfuscatedInt) arr[43];
            GameSession.gameValue44 = (ObfuscatedInt) arr[44];
            GameSession.gameValue45 = (ObfuscatedInt) arr[45];
            GameSession.gameValue46 = (ObfuscatedInt) arr[46];
            GameSession.gameValue47 = (ObfuscatedInt) arr[47];
            GameSession.gameValue48 = (ObfuscatedInt) arr[48];
            GameSession.gameValue49 = (ObfuscatedInt) arr[49];
            GameSession.gameValue50 = (Float) arr[50];
            GameSession.gameValue51 = (ObfuscatedInt) arr[51];
            GameSession.gameValue52 = (Float) arr[52];
            GameSession.gameValue53 = (ObfuscatedInt) arr[53];
            GameSession.gameValue54 = (ObfuscatedInt) arr[54];
            GameSession.gameValue55 = (ObfuscatedInt) arr[55];
            GameSession.gameValue56 = (ObfuscatedInt) arr[56];
            GameSession.gameValue57 = (ObfuscatedInt) arr[57];
            GameSession.gameValue58 = (ObfuscatedInt) arr[58];
            GameSession.gameValue59 = (ObfuscatedInt) arr[59];
            GameSession.gameValue60 = (ObfuscatedInt) arr[60];
            GameSession.gameValue61 = (ObfuscatedInt) arr[61];
            GameSession.gameValue62 = (ObfuscatedInt) arr[62];
            GameSession.gameValue63 = (ObfuscatedInt) arr[63];
            GameSession.gameValue64 = (ObfuscatedInt) arr[64];
            GameSession.gameValue65 = (String) arr[65];
            GameSession.gameValue66 = (String) arr[66];
            GameSession.gameValue67 = (String) arr[67];
            GameSession.gameValue68 = (String) arr[68];
            GameSession.gameValue69 = (String) arr[69];
            GameSession.gameValue70 = (String) arr[70];
            GameSession.gameValue71 = (String) arr[71];
            GameSession.gameValue72 = (String) arr[72];
            GameSession.gameValue73 = (String) arr[73];
            GameSession.gameValue74 = (String) arr[74];
            GameSession.gameValue75 = (String) arr[75];
            GameSession.gameValue76 = (String) arr[76];
            GameSession.gameValue77 = (String) arr[77];
            GameSession.gameValue78 = (String) arr[78];
            GameSession.gameValue79 = (String) arr[79];
            GameSession.gameValue80 = (String) arr[80];
            GameSession.gameValue81 = (String) arr[81];
            GameSession.gameValue82 = (String) arr[82];
            GameSession.gameValue83 = (String) arr[83];
            GameSession.gameValue84 = (String) arr[84];
            GameSession.gameValue85 = (String) arr[85];
            GameSession.gameValue86 = (String) arr[86];
            GameSession.gameValue87 = (String) arr[87];
            GameSession.gameValue88 = (String) arr[88];
            GameSession.gameValue89 = (String) arr[89];
            GameSession.gameValue90 = (String) arr[90];
            GameSession.gameValue91 = (int[]) arr[91];

            // The gun level table is built from slot 91 only after every other field in this block
            // has been assigned.
            GunLevelTable.create(GameSession.gameValue91);
        } catch (Exception ex) {
            DebugLog.logInfo("RGame::loadValue() error");
            ex.printStackTrace();
        }
        // ------------------------------------------------------------------------
        // SMReward
        arrLines = AssetReader.readAssetLines(this, "smreward.txt");

        try {
            Object[] arr = new Object[arrLines.size - 1];

            for (int i = 1; i < arrLines.size; i++) {
                String currentLine = arrLines.get(i);

                if (currentLine.length() > 0) {
                    String[] tabs = currentLine.split("\t");

                    if (tabs.length > 0) {
                        String name = tabs[1];
                        String value = tabs[2];

                        if (name.equals("ProtectedInteger")) {
                            arr[i - 1] = new ObfuscatedInt().storeValue(Integer.parseInt(value));
                        } else if (name.equals("ProtectedInteger[]")) {
                            // Entries are comma-separated. Each trimmed entry is first looked up
                            // as a name in IdTable and, when that gives null, parsed as a plain
                            // integer, so "sword, 7" mixes a looked-up id with the literal 7. An
                            // entry that is neither throws NumberFormatException, caught below.
                            String[] tmp = value.split(",");
                            int[] tmp1 = new int[tmp.length];
                            for (int j = 0; j < tmp1.length; j++) {
                                Integer id = IdTable.getInstance().getId(tmp[j].trim());
                                if (id == null) {
                                    id = Integer.parseInt(tmp[j].trim());
                                }

                                tmp1[j] = id;
                            }
                            ObfuscatedInt[] items = new ObfuscatedInt[tmp1.length];
                            for (int j = 0; j < items.length; j++) {
                                items[j] = new ObfuscatedInt().storeValue(tmp1[j]);
                            }

                            arr[i - 1] = items;
                        } else if (name.equals("ProtectedInteger[][]")) {
                            // Rows are separated by "|", escaped because split takes a regex, and
                            // each row is parsed with a scale of 1, giving a jagged array.
                            String[] tmp = value.split("\\|");
                            int[][] tmp1 = new int[tmp.length][];

                            for (int j = 0; j < tmp1.length; j++) {
                                tmp1[j] = ParseUtils.parseScaledInts(tmp[j], 1f);
                            }

                            ObfuscatedInt[][] items = new ObfuscatedInt[tmp1.length][];

                            for (int j = 0; j < items.length; j++) {
                                items[j] = new ObfuscatedInt[tmp1[j].length];

                                for (int k = 0; k < items[j].length; k++) {
                                    items[j][k] = new ObfuscatedInt().setValue(tmp1[j][k]);
                                }
                            }

                            arr[i - 1] = items;
                        }
                    }
                }
            }

            // Slots 0–2 are single values, 3–10 and 12–16 one-dimensional lists and 11 the
            // two-dimensional table; a type mismatch stops the assignments at that slot.
            SlotReward.RATIO_FIRST_SPIN = (ObfuscatedInt) arr[0];
            SlotReward.RATIO_NORMAL = (ObfuscatedInt) arr[1];
            SlotReward.RATIO_FREE_SPIN = (ObfuscatedInt) arr[2];

            SlotReward.itemChances = (ObfuscatedInt[]) arr[3];
            SlotReward.itemRewards = (ObfuscatedInt[]) arr[4];
            SlotReward.heroRewards = (ObfuscatedInt[]) arr[5];
            SlotReward.rewardChances = (ObfuscatedInt[]) arr[6];
            SlotReward.coinRewards = (ObfuscatedInt[]) arr[7];
            SlotReward.cashRewards = (ObfuscatedInt[]) arr[8];
            SlotReward.coinChances = (ObfuscatedInt[]) arr[9];
            SlotReward.cashChances = (ObfuscatedInt[]) arr[10];
            SlotReward.rewardRatios = (ObfuscatedInt[][]) arr[11];

            RewardCalculator.coinWeights = (ObfuscatedInt[]) arr[12];
            RewardCalculator.coinValues = (ObfuscatedInt[]) arr[13];

            RewardCalculator.itemWeights = (ObfuscatedInt[]) arr[14];
            RewardCalculator.itemValues = (ObfuscatedInt[]) arr[15];

            RewardCalculator.videoChances = (ObfuscatedInt[]) arr[16];
        } catch (Exception e) {
            // Errors in the reward file are only printed, not sent through DebugLog.
            e.printStackTrace();
        }
    }

    /**
     * Reports the parent scene's id to the id-based onChangeScene overload; nothing happens for a
     * null scene, a scene that is not a BaseScene, or one without a parent.
     */
    private void onChangeScene(Scene scene) {
        if (scene != null && scene instanceof BaseScene) {
            BaseScene parent = (BaseScene) ((BaseScene) scene).getParentScene();

            if (parent != null) {
                onChangeScene(parent.getSceneId());
            }
        }
    }

    @SuppressLint("NewApi")
    private void showSystemUI() {
        // Unlike hideSystemUI, only the layout flags are set, so the bars can appear again while
        // the content keeps its full-screen layout.
        if (mHideActionBar && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * Time in milliseconds when the splash scene was handed to the engine.
     */
    long tStartLoading;

    private void startLoading() {

        GameLoadListener loadCallback = new GameLoadListener(this);

        // The target is the LoadingScene2 registered in onCreateScene just before this call. The
        // thread-pool executor lets the task run alongside other AsyncTasks instead of queuing on
        // the serial default executor.
        ResourceLoadTask progressStartLoadTask = new ResourceLoadTask(
                SceneManager.findSceneByClass(LoadingScene2.class));
        progressStartLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Observable[] { loadCallback });
    }

    public Camera getCamera() {
        return this.mCamera;
    }

    public float getDeviceSizeRatio() {
        // At least 1 once getDeviceSize has run, because the larger side is stored in
        // DEVICE_WIDTH; 1280x720 gives 1.78.
        return DEVICE_WIDTH * 1f / DEVICE_HEIGHT;
    }

    /**
     * Returns the app's page URI when the native package is installed and enabled, and otherwise
     * the web page address ending in the page id.
     */
    public String getFacebookLink(String pageId) {
        PackageInfo info = null;

        String uri;
        try {
            info = getPackageManager().getPackageInfo(
                    "com.facebook.katana", 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package lands here and leaves info null, which selects the web address.
            DebugLog.logError("RGame::getFacebookLink() - error: ", e.getMessage());
        }

        if (info != null && info.applicationInfo.enabled) {
            uri = "fb://page/" + pageId;
        } else {
            uri = "https://www.facebook.com/" + pageId;
        }

        return uri;
    }

    public GameSettings getGameRef() {
        return mGameRef;
    }

    @Override
    public String getMarketLink() {
        // Built by AdManager from this app's package name.
        return AdManager.buildMarketUrl(getPackageName());
    }

    @Override
    public RelativeLayout getRootLayout() {
        return mRootLayout;
    }

    public RenderSurfaceView getView() {
        // Returns the GameControllerView created in onSetContentView.
        return this.mRenderSurfaceView;
    }

    /**
     * Hides the banner on the way back to the given scene.
     */
    public void hideAd(int sceneId) {
        AdManager.hideBanner();
    }

    public void gotoLink(final String uri) {
        // runOnUiThread runs LinkOpener at once when already on the UI thread and posts it
        // otherwise, so engine threads can call this.
        runOnUiThread(new LinkOpener(this, uri));
    }

    /**
     * Hides the navigation and status bars in sticky immersive mode.
     */
    @SuppressLint("NewApi")
    protected void hideSystemUI() {
        // Applied only when mHideActionBar is true; onWindowFocusChanged sends the flags again on
        // every focus change because the system can clear them.
        if (mHideActionBar && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    @Override
    public void likeUs() {
        // The page id comes from GameSession.timerB(), and the link form depends on
        // getFacebookLink's installed-app check.
        gotoLink(getFacebookLink(GameSession.timerB()));
    }

    public void likeUsOnWeb() {
        // Always opens the web page and skips the installed-app check.
        gotoLink("https://www.facebook.com/" + GameSession.timerB());
    }

    @Override
    public Engine onCreateEngine(EngineOptions pEngineOptions) {
        // The update thread runs at display priority, and UpdateManager is created before the
        // engine is constructed.
        pEngineOptions.setUpdateThreadPriority(Process.THREAD_PRIORITY_URGENT_DISPLAY);
        UpdateManager.create();

        Engine engine = new Engine(pEngineOptions);
        // Touch input goes through the framework's own TouchController, and the grayscale shader
        // is registered with the engine.
        engine.setTouchController(new TouchController());
        engine.getShaderProgramManager().loadShaderProgram(GrayscaleShaderProgram.getInstance());

        return engine;
    }

    @Override
    public EngineOptions onCreateEngineOptions() {
        // The device is measured first because the camera calculation below depends on it.
        getDeviceSize();

        // The cipher instance and settings are created here, inside super.onCreate, before any
        // scene or resource code runs.
        XorCipher.createInstance();

        // create game settings
        mGameRef = GameSettings.create(this);

        // detect screen size
        if (!mGameRef.isTutorialDone()) {
            // This block runs only while isTutorialDone is false and sets it true at its end, so
            // the hardware probe runs once for as long as the settings keep that flag. The size
            // class comes from screenLayout masked to its size bits.
            int sizeScreen = getResources().getConfiguration().screenLayout
                    & Configuration.SCREENLAYOUT_SIZE_MASK;
            int densityDpi = getResources().getDisplayMetrics().densityDpi;

            // Outcome per size class: xlarge sets both flags true; large and normal set adsRemoved
            // true and take notificationsOn from density and memory. Small sets notificationsOn
            // false and adsRemoved true only at 213 dpi or more, and any other class sets both
            // false.
            if (sizeScreen == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                mGameRef.setAdsRemoved(true);
                mGameRef.setNotificationsOn(true);

            } else if (sizeScreen == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                mGameRef.setAdsRemoved(true);

                // 240 is the high-density bucket, so a large screen at 160 dpi gets
                // notificationsOn false.
                if (densityDpi >= 240) {
                    mGameRef.setNotificationsOn(true);
                } else {
                    mGameRef.setNotificationsOn(false);
                }

                // totalMem needs API 16, hence the version check; it is in bytes, so dividing by
                // 1024 * 1024 gives megabytes. 512 MB or less overrides the density result with
                // false.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                    ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                    activityManager.getMemoryInfo(memoryInfo);
                    long totalmem = memoryInfo.totalMem / (1024 * 1024);

                    if (totalmem <= 512) {
                        mGameRef.setNotificationsOn(false);
                    }
                }
            } else if (sizeScreen == Configuration.SCREENLAYOUT_SIZE_NORMAL) {

                mGameRef.setAdsRemoved(true);

                if (densityDpi >= 240) {
                    mGameRef.setNotificationsOn(true);
                } else {
                    mGameRef.setNotificationsOn(false);
                }

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                    ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                    activityManager.getMemoryInfo(memoryInfo);
                    long totalmem = memoryInfo.totalMem / (1024 * 1024);

                    if (totalmem <= 512) {
                        mGameRef.setNotificationsOn(false);
                    }
                }
            } else if (sizeScreen == Configuration.SCREENLAYOUT_SIZE_SMALL) {
                if (densityDpi >= 213) {
                    mGameRef.setAdsRemoved(true);
                } else {
                    mGameRef.setAdsRemoved(false);
                }

                mGameRef.setNotificationsOn(false);
            } else {
                mGameRef.setAdsRemoved(false);
                mGameRef.setNotificationsOn(false);
            }

            mGameRef.setTutorialDone(true);
        }

        // The base camera is 1056x640, and its width/height ratio of 1.65 is the threshold used
        // below.
        float mWidthHeightRatio = getDeviceSizeRatio();
        boolean forceViewport = false;

        CAMERA_WIDTH = 1056f;
        CAMERA_HEIGHT = 640f;

        boolean highRes;

        // Ratios from 1.5 to 1.8 keep one base side and stretch the other to match the screen.
        // 1920x1080 (1.778) gives FIT_HEIGHT with width 640 * 1.778 = 1137.8. 1280x800 (1.6) gives
        // FIT_WIDTH with height 1056 / 1.6 = 660.
        if (!(mWidthHeightRatio < 1.5f) && !(mWidthHeightRatio > 1.8f)) {
            if (mWidthHeightRatio >= 1.65f) {
                mScreenScale = ScaleMode.FIT_HEIGHT;
                CAMERA_WIDTH = CAMERA_HEIGHT * mWidthHeightRatio;
            } else {
                mScreenScale = ScaleMode.FIT_WIDTH;
                CAMERA_HEIGHT = CAMERA_WIDTH / mWidthHeightRatio;
            }
        } else {
            // Ratios outside that range, such as 4:3 or 2:1, keep 1056x640 and use
            // FillResolutionPolicy, which stretches the scene over the whole surface.
            mScreenScale = ScaleMode.SKETCH;
            forceViewport = true;
        }

        // The notificationsOn setting decides resolution here and the asset folders in
        // onSetContentView.
        highRes = mGameRef.isNotificationsOn();

        if (!highRes) {
            // half-size camera for low res gfx
            CAMERA_WIDTH = CAMERA_WIDTH * 0.5f;
            CAMERA_HEIGHT = CAMERA_HEIGHT * 0.5f;
        }

        // Derived values are computed after any halving, so a 1137.8x640 camera becomes 568.9x320
        // with the same ratio and halves of 284.4 and 160.
        CAMERA_RATIO = CAMERA_WIDTH / CAMERA_HEIGHT;
        CAMERA_HALF_HEIGHT = CAMERA_HEIGHT * 0.5f;
        CAMERA_HALF_WIDTH = CAMERA_WIDTH * 0.5f;

        // Because these come after halving, ratioX doubles in low resolution: 1920 / 568.9 =
        // 3.375.
        ratioX = DEVICE_WIDTH / CAMERA_WIDTH;
        ratioY = DEVICE_HEIGHT / CAMERA_HEIGHT;

        mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);

        // With the sizes above the width is never smaller than the height, so the landscape sensor
        // orientation is chosen; the ratio policy keeps the camera's aspect ratio on screen.
        final EngineOptions engineOptions = new EngineOptions(true,
                CAMERA_WIDTH >= CAMERA_HEIGHT ? ScreenOrientation.LANDSCAPE_SENSOR
                        : ScreenOrientation.PORTRAIT_SENSOR,
                forceViewport ? new FillResolutionPolicy() : new RatioResolutionPolicy(CAMERA_WIDTH,
                        CAMERA_HEIGHT), mCamera);
        engineOptions.getAudioOptions().setNeedsMusic(true)
                .setNeedsSound(true);
        engineOptions.getTouchOptions().setNeedsMultiTouch(true);

        // Up to 15 sound streams may play at once.
        engineOptions.getAudioOptions().getSoundOptions()
                .setMaxSimultaneousStreams(15);
        return engineOptions;
    }

    @Override
    public void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback)
            throws Exception {
        // Stored statically so other code can create entities without a reference to this
        // activity; the resources themselves are loaded later by the load task.
        vbo = getVertexBufferObjectManager();
        pOnCreateResourcesCallback.onCreateResourcesFinished();
    }

    @Override
    public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback)
            throws Exception {
        // The splash is registered and shown first, so it is on screen while the tables below are
        // read on this same thread.
        SplashScene splashScene = new SplashScene();
        SceneManager.registerScene(splashScene);
        pOnCreateSceneCallback.onCreateSceneFinished(splashScene);
        tStartLoading = System.currentTimeMillis();

        // The table files and the language file are read synchronously before the loading scene is
        // created.
        loadValue();
        LanguageManager.loadLanguageFile(this);

        LoadingScene2 loadingScene = new LoadingScene2();
        SceneManager.registerScene(loadingScene);
        // After 4 seconds on the splash, ConfirmLoadCallback receives this activity and the
        // loading scene.
        splashScene.runAfterDelay(4f, new ConfirmLoadCallback(this, loadingScene));

        // The resource load starts now and runs during the splash delay.
        startLoading();
    }

    @Override
    protected void onDestroy() {
        // A pending result listener, if any, is told the activity is done before teardown.
        ResultListener rs = getResultListener();

        if (rs != null) {
            rs.onDone();
        }

        // Removing the entry stops the shared list from calling back into a destroyed activity.
        ListenerManager.notificationListener.remove(this);

        super.onDestroy();
    }

    /**
     * Called through onLoadComplete when resource loading reports completion.
     */
    protected abstract void onFinishedLoaded();

    @Override
    public void onGainFocus() {
        // Restores the audio released on focus loss and refreshes the TapjoyUtils balance.
        AudioManager.restore();
        TapjoyUtils.refreshBalance();
    }

    @Override
    public void onHandleKeyBack() {
        // Walks from the engine's scene down to its deepest child and sends back to that one. For
        // root, A and B, onChangeScene(B) is reported and B.back() runs; with no child the root
        // itself goes back.
        Scene scene = this.getEngine().getScene();

        if (scene != null) { // Check from bottom to top
            Scene parentScene = scene.getChildScene();

            if (parentScene != null) {
                if (parentScene.hasChildScene()) {
                    Scene childScene = parentScene.getChildScene();

                    while (true) {
                        if (childScene.hasChildScene()) {
                            childScene = childScene.getChildScene();
                        } else {
                            break;
                        }
                    }

                    onChangeScene(childScene);
                    childScene.back();
                } else {
                    onChangeScene(parentScene);
                    parentScene.back();
                }
            } else {
                onChangeScene(scene);
                scene.back();
            }
        }
    }

    @Override
    public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
        // Back is consumed here; other keys return false without calling the superclass handler.
        if (pKeyCode == KeyEvent.KEYCODE_BACK) {
            onHandleKeyBack();

            return true;
        }

        return false;
    }

    @Override
    public void onLoadComplete() {
        onFinishedLoaded();
    }

    @Override
    public void onLostFocus() {
        // Audio is released whenever the window loses focus, which includes dialogs shown over it.
        AudioManager.release();
    }

    @Override
    protected void onPause() {
        super.onPause();

        AdColonyUtils.pause();

        // Cleared after the superclass and the ad helper have paused.
        mActive = false;
    }

    @Override
    public void onPopulateScene(Scene pScene, OnPopulateSceneCallback pOnPopulateSceneCallback)
            throws Exception {
        // There is no populate step; the scene is reported finished at once.
        pOnPopulateSceneCallback.onPopulateSceneFinished();
    }

    @Override
    protected synchronized void onResume() {
        super.onResume();
        // The ad helpers resume after the engine's own resume, and mActive then marks the activity
        // as in the foreground.
        AdColonyUtils.resume();
        UnityAdsManager.resume();
        mActive = true;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onSetContentView() {
        // One full-size, centered layout param is shared by the surface view and the root layout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        mRootLayout = new RelativeLayout(this);
        mRenderSurfaceView = new GameControllerView(this);
        mRenderSurfaceView.setLayoutParams(layoutParams);
        mRootLayout.addView(mRenderSurfaceView);

        // The engine renders into this view with this activity as callback, which drives the later
        // resource and scene callbacks.
        mRenderSurfaceView.setRenderer(mEngine, this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Keeps the GL context across pauses on API 11+, so textures need not be reloaded on
            // resume when the device allows it.
            mRenderSurfaceView.setPreserveEGLContextOnPause(true);
        }

        super.setContentView(mRootLayout, layoutParams);

        // mGameRef was created in onCreateEngineOptions, which AndEngine runs before this method.
        boolean highRes = mGameRef.isNotificationsOn();

        ScaleSetup.setScale(1f);

        // High resolution loads gfx and fonts from the 2x folders with SCALE_FACTOR 1.33; low
        // resolution uses the 1x folders with 0.6666667, half of 1.33.
        if (highRes) {
            SCALE_FACTOR = 1.33f;

            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/2x/");
            FontFactory.setAssetBasePath("font/2x/");
        } else {
            SCALE_FACTOR = 0.6666667f;

            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/1x/");
            FontFactory.setAssetBasePath("font/1x/");
        }

        SoundFactory.setAssetBasePath("mfx/");
        MusicFactory.setAssetBasePath("mfx/");

        // GAME is set before the caches and managers below are created and before the subclass's
        // onCreateAd runs.
        GAME = this;

        TextureCache.create();
        FontCache.init(this);
        AudioManager.init(this);
        SceneManager.initialize(this);
        // This activity receives scene changes as the SceneChangeListener.
        SceneManager.setSceneChangeListener(this);
        AdManager.init(this);

        onCreateAd();
    }

    @Override
    protected void onStart() {
        super.onStart();
        TapjoyUtils.onActivityStart(this);
    }

    @Override
    protected void onStop() {
        // TapjoyUtils.onActivityStop runs before the superclass stop, the reverse of the order in
        // onStart.
        TapjoyUtils.onActivityStop(this);
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // The immersive flags are sent again on every focus change, in either direction.
        hideSystemUI();

        if (!hasFocus) {
            onLostFocus();
        } else {
            // On regaining focus the device is measured again, but the camera and ratios keep the
            // values set at creation.
            getDeviceSize();
            onGainFocus();
        }
    }

    @Override
    public void rateMe() {
        // Opens the store address built from this app's package name.
        gotoLink(getMarketLink());
    }

    public void restartActivity() {
        // SttInfo.onEnergyFull() runs before the activity restarts.
        SttInfo.onEnergyFull();

        // Reuses the launching intent. CLEAR_TOP with NEW_TASK replaces the current activity, and
        // the zero transitions around finish suppress both the exit and enter animations.
        Intent i = getIntent();
        // apply flag for removing Old Activity
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_NO_ANIMATION);

        overridePendingTransition(0, 0);
        finish();
        overridePendingTransition(0, 0);
        startActivity(i);
    }

    public void sendEmail(String to, String subject, String message) {
        // Posted to the UI thread through EmailIntentRunnable with the three values.
        runOnUiThread(new EmailIntentRunnable(this, to, subject, message));
    }

    /**
     * Runs first in onCreate, before any other setup.
     */
    protected abstract void setConfig();

    /**
     * Starts the outside services; runs at the end of onCreate.
     */
    public abstract void initServices();

    /**
     * Runs once the view and the caches exist, before any resource is loaded.
     */
    public abstract void onCreateAd();

    public void showUpgradeDialog(String title, String message, String btnText) {
        // The dialog cannot be dismissed with back, and its only button runs MarketDialogListener
        // with this activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(btnText, new MarketDialogListener(this));

        AlertDialog alert = builder.create();
        alert.show();
    }

}
