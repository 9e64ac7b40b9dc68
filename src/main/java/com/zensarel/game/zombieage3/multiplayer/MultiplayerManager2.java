/*
 * Connects multiplayer messages to the game world through one shared manager that init() builds.
 * The manager creates a socket-based handler and a Google Play handler. It registers the same 19
 * message ids, each tied to the same message class, in four tables: short ids with MessageFactory,
 * byte ids on the Google Play handler's types and dispatcher, and short ids on the socket server
 * and on the socket client. Each handle* method takes one incoming message, casts it to the class
 * registered for its id, and applies it to zombies, the backup, pickups, obstacles, rockets,
 * scenes or session stats. Most of these methods return at once when NetworkConstants.mode is 0;
 * the item-state and coin-transfer handlers run only when it is -1, and the ping handler runs in
 * any mode. Ping and pong both use id 0, with value 0 for a request and 1 for a reply, and
 * activate() attaches the one-second repeating ping timer to the engine.
 */
package com.zensarel.game.zombieage3.multiplayer;

import com.zensarel.game.fw.activity.GSActivity;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.network.protocol.Message2;
import com.zensarel.game.network.protocol.MessageDispatcher;
import com.zensarel.game.network.session.GameClient;
import com.zensarel.game.network.session.GameServer;
import com.zensarel.game.network.session.MessageFactory;
import com.zensarel.game.zombieage3.effects.EntityFactory;
import com.zensarel.game.zombieage3.effects.ExplosivePool;
import com.zensarel.game.zombieage3.effects.ObstaclePool;
import com.zensarel.game.zombieage3.effects.PickupManager;
import com.zensarel.game.zombieage3.effects.ZombiePool;
import com.zensarel.game.zombieage3.game.MissionManager;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.Stats;
import com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats;
import com.zensarel.game.zombieage3.hero.Backup;
import com.zensarel.game.zombieage3.hero.BaseCharacter;
import com.zensarel.game.zombieage3.hero.Zombie;
import com.zensarel.game.zombieage3.multiplayer.message.FiveIntMessage;
import com.zensarel.game.zombieage3.multiplayer.message.FloatBoolMessage;
import com.zensarel.game.zombieage3.multiplayer.message.FourFloatBoolMessage;
import com.zensarel.game.zombieage3.multiplayer.message.FourIntBoolMessage;
import com.zensarel.game.zombieage3.multiplayer.message.FourIntMessage;
import com.zensarel.game.zombieage3.multiplayer.message.GameCommandMessage;
import com.zensarel.game.zombieage3.multiplayer.message.IntBoolMessage;
import com.zensarel.game.zombieage3.multiplayer.message.IntFloatMessage;
import com.zensarel.game.zombieage3.multiplayer.message.IntFloatStateMessage;
import com.zensarel.game.zombieage3.multiplayer.message.IntFloatsIntMessage;
import com.zensarel.game.zombieage3.multiplayer.message.IntFloatsMessage;
import com.zensarel.game.zombieage3.multiplayer.message.IntValueMessage;
import com.zensarel.game.zombieage3.multiplayer.message.MixedFullMessage;
import com.zensarel.game.zombieage3.multiplayer.message.MixedStateMessage;
import com.zensarel.game.zombieage3.multiplayer.message.ThreeIntConstMessage;
import com.zensarel.game.zombieage3.multiplayer.message.ThreeIntFlagMessage;
import com.zensarel.game.zombieage3.multiplayer.message.ThreeIntMessage;
import com.zensarel.game.zombieage3.multiplayer.message.ThreeIntPlainMessage;
import com.zensarel.game.zombieage3.multiplayer.message.TwoIntMessage;
import com.zensarel.game.zombieage3.projectiles.CoinStackSprite;
import com.zensarel.game.zombieage3.projectiles.ItemSprite;
import com.zensarel.game.zombieage3.projectiles.Obstacle;
import com.zensarel.game.zombieage3.projectiles.RocketSprite;
import com.zensarel.game.zombieage3.scene.GameScene;
import com.zensarel.game.zombieage3.scene.LoadingScene;
import com.zensarel.game.zombieage3.scene.MultiplayerScene;
import com.zensarel.game.zombieage3.scene.PauseDialog;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.extension.multiplayer.protocol.adt.message.IMessage;

public class MultiplayerManager2
{
    /**
     * Mode selectors used only by initHandler: 0 builds the socket-based handler, anything else
     * the Google Play handler. They are separate from NetworkConstants.mode, whose values 0, -1
     * and 1 are tested by the handlers below.
     */
    public static final int MODE_SERVER = 0;
    public static final int MODE_CLIENT = 1;

    /**
     * Period of pingTimer in seconds. The timer is built as repeating, so once activate()
     * registers it with the engine its callback fires every second.
     */
    private static final float TIMER_INTERVAL = 1; // SECONDS
    private static final float PING_INTERVAL = 2;

    /**
     * Null until init() runs, and getInstance() returns it unchanged, so a caller that comes
     * before init() gets null. A second init() replaces it with a new manager whose constructor
     * runs every registration again.
     */
    private static MultiplayerManager2 instance;

    /**
     * Set by sendPing() to the wall-clock time in milliseconds, taken after the ping is handed to
     * MessageHub.
     */
    private long lastPingTime;

    /**
     * Created as a ConnectionListener. It supplies the socket server and client that the short-id
     * handler tables are registered on, and it receives the stop and rediscover calls made by
     * tick(), update() and reset().
     */
    private MultiplayerManager serverHandler;
    /**
     * Created as a GooglePlayListener. It owns the byte-id type table and the dispatcher that
     * registerByteMessageClasses and registerByteMessageHandlers fill in.
     */
    private GooglePlayMultiplayerManager clientHandler;
    /**
     * Repeating timer that calls TimeoutCallback. It is created once in the constructor and runs
     * only after activate() registers it with the engine.
     */
    private IUpdateHandler pingTimer;

    /**
     * Package-private, so other classes in this package can read it. In this class it is set true
     * by the constructor, by activate() and by an incoming ping reply, and it is never set false.
     */
    boolean ready;

    private MultiplayerManager2()
    {
        // Order matters here. The short message classes are registered inside initHandler before
        // the ConnectionListener is built, and the Google Play handler must exist before its type
        // table and dispatcher can be filled.
        initHandler(MODE_SERVER);
        initHandler(MODE_CLIENT);

        ready = true;
        // The timer holds this manager through TimeoutCallback but is not started here; only
        // activate() attaches it to the engine.
        pingTimer = new TimerHandler(TIMER_INTERVAL, true, new TimeoutCallback(this));
    }

    public static void init()
    {
        // Must run before getInstance() is used. The constructor casts RGame.getContext() to
        // GSActivity for the client handler.
        instance = new MultiplayerManager2();
    }

    /**
     * Each handler is created at most once per manager, because the null checks make a repeated
     * call for the same mode do nothing. Any value other than MODE_SERVER falls into the client
     * branch, not only MODE_CLIENT.
     */
    private void initHandler(int mode)
    {
        if (mode == MODE_SERVER)
        {
            if (serverHandler == null)
            {
                registerShortMessageClasses();
                serverHandler = new ConnectionListener(this);
            }
        } else
        {
            if (clientHandler == null)
            {
                // The cast throws ClassCastException if the current context is not a GSActivity.
                // The two registrations after it dereference clientHandler, so they have to follow
                // this assignment.
                clientHandler = new GooglePlayListener(this, (GSActivity) RGame.getContext());
                registerByteMessageClasses();
                registerByteMessageHandlers();
            }
        }
    }

    public static MultiplayerManager2 getInstance()
    {
        return instance;
    }

    /**
     * Sends a ping request as message id 0 with value 0. handleActionPing treats value 0 as a
     * request and answers it with sendPong().
     */
    void sendPing()
    {
        DebugLog.logError("ping ping ping");
        // MessageHub hands out the message object for id 0, cast to IntValueMessage to match what
        // every table registers for that id. Its value is overwritten before each send.
        IntValueMessage ping = (IntValueMessage) MessageHub.getInstance().getMessage((byte) 0);
        ping.setValue(0);
        MessageHub.getInstance().sendMessage(ping);
        lastPingTime = System.currentTimeMillis();
    }

    /**
     * Reply to a ping, sent on the same id 0 with value 1. Any nonzero value sends
     * handleActionPing into its else branch, which sets ready.
     */
    private void sendPong()
    {
        IntValueMessage pong = (IntValueMessage) MessageHub.getInstance().getMessage((byte) 0);
        pong.setValue(1);
        MessageHub.getInstance().sendMessage(pong);
    }

    /**
     * A second call after a successful one finds connected already cleared and returns false
     * without doing anything. Example: if connected is true and mode is -1, a LeaveMissionTask is
     * queued on the update thread, mode becomes 0, and the method returns true.
     */
    boolean onDisconnect()
    {
        DebugLog.logError("MultiplayerManager::onDisconnect");

        // mode is reset only when a connection was up. The return value tells the caller
        // whether that happened. A joining device's mission is the host's (its zombies come from
        // there), so without the host it is left.
        if (NetworkConstants.connected)
        {
            NetworkConstants.connected = false;
            if (NetworkConstants.mode == -1)
            {
                // The task is queued with runOnUpdateThread, and mode is set to 0 on the next line
                // whether or not the task has run yet.
                RGame.getContext().runOnUpdateThread(new LeaveMissionTask());
            }
            // From here every handle* method except handleActionPing returns without acting,
            // because 0 fails both the mode == 0 gate and the mode == -1 gate.
            NetworkConstants.mode = 0;
            return true;
        }

        return false;
    }

    /**
     * Short ids used on the socket connection. The 19 id-to-class pairs here are the same as in
     * the byte table and in the two socket handler tables, so each message class travels under one
     * number on both transports.
     */
    private void registerShortMessageClasses()
    {
        MessageFactory.getInstance().registerMessage((short) 0, IntValueMessage.class);
        MessageFactory.getInstance().registerMessage((short) 4, FourFloatBoolMessage.class);
        MessageFactory.getInstance().registerMessage((short) 101, IntFloatsIntMessage.class);
        MessageFactory.getInstance().registerMessage((short) 5, TwoIntMessage.class);
        MessageFactory.getInstance().registerMessage((short) 100, MixedFullMessage.class);
        MessageFactory.getInstance().registerMessage((short) 102, ThreeIntPlainMessage.class);
        MessageFactory.getInstance().registerMessage((short) 104, FiveIntMessage.class);
        MessageFactory.getInstance().registerMessage((short) 12, FourIntMessage.class);
        MessageFactory.getInstance().registerMessage((short) 13, ThreeIntMessage.class);
        MessageFactory.getInstance().registerMessage((short) 14, MixedStateMessage.class);
        MessageFactory.getInstance().registerMessage((short) 15, FourIntBoolMessage.class);
        MessageFactory.getInstance().registerMessage((short) 16, IntFloatStateMessage.class);
        MessageFactory.getInstance().registerMessage((short) 17, ThreeIntConstMessage.class);
        MessageFactory.getInstance().registerMessage((short) 18, GameCommandMessage.class);
        MessageFactory.getInstance().registerMessage((short) 19, ThreeIntFlagMessage.class);
        MessageFactory.getInstance().registerMessage((short) 20, IntBoolMessage.class);
        MessageFactory.getInstance().registerMessage((short) 21, IntFloatMessage.class);
        MessageFactory.getInstance().registerMessage((short) 22, IntFloatsMessage.class);
        MessageFactory.getInstance().registerMessage((short) 23, FloatBoolMessage.class);
    }

    /**
     * Byte ids for the Google Play handler. Every id is below 128, so the byte casts keep their
     * values, including 100 to 104.
     */
    private void registerByteMessageClasses()
    {
        clientHandler.getMessageTypes().registerMessageClass((byte) 0, IntValueMessage.class);
        clientHandler.getMessageTypes().registerMessageClass((byte) 0, IntValueMessage.class);
        clientHandler.getMessageTypes().registerMessageClass((byte) 4, FourFloatBoolMessage.class);
        clientHandler.getMessageTypes().registerMessageClass((byte) 101, IntFloatsIntMessage.class);
        clientHandler.getMessageTypes().registerMessageClass((byte) 5, TwoIntMessage.class);
        clientHandler.getMessageTypes().registerMessageClass((byte) 100, MixedFullMessage.class);
        clientHandler.getMessageTypes().registerMessageClass((byte) 102, ThreeIntPlainMessage.class);
        clientHandler.getMessageTypes().registerMessageClass((byte) 104, FiveIntMessage.class);
        clientHandler.getMessageTypes().registerMessageClass((byte) 12, FourIntMessage.class);
        clientHandler.getMessageTypes().registerMessageClass((byte) 13, ThreeIntMessage.class);
        clientHandler.getMessageTypes().registerMessageClass((byte) 14, MixedStateMessage.class);
        clientHandler.getMessageTypes().registerMessageClass((byte) 15, FourIntBoolMessage.class);
        clientHandler.getMessageTypes().registerMessageClass((byte) 16, IntFloatStateMessage.class);
        clientHandler.getMessageTypes().registerMessageClass((byte) 17, ThreeIntConstMessage.class);
        clientHandler.getMessageTypes().registerMessageClass((byte) 18, GameCommandMessage.class);
        clientHandler.getMessageTypes().registerMessageClass((byte) 19, ThreeIntFlagMessage.class);
        clientHandler.getMessageTypes().registerMessageClass((byte) 20, IntBoolMessage.class);
        clientHandler.getMessageTypes().registerMessageClass((byte) 21, IntFloatMessage.class);
        clientHandler.getMessageTypes().registerMessageClass((byte) 22, IntFloatsMessage.class);
        clientHandler.getMessageTypes().registerMessageClass((byte) 23, FloatBoolMessage.class);

    }

    /**
     * Binds each byte id to its message class and to a listener built with this manager, on the
     * Google Play handler's dispatcher. In initHandler it runs after registerByteMessageClasses,
     * and both use clientHandler.
     */
    private void registerByteMessageHandlers()
    {
        MessageDispatcher<Message2> registry = clientHandler.getMessageRegistry();
        registry.registerMessage((byte) 0, IntValueMessage.class, new ServerMessageRelay(this));
        registry.registerMessage((byte) 4, FourFloatBoolMessage.class, new MoveHeroMessageListener(this));
        registry.registerMessage((byte) 5, TwoIntMessage.class, new HeroStateMessageListener(this));
        registry.registerMessage((byte) 100, MixedFullMessage.class, new SpawnZombieMessageListener(this));
        registry.registerMessage((byte) 101, IntFloatsIntMessage.class, new EntityStateMessageListener(this));
        registry.registerMessage((byte) 102, ThreeIntPlainMessage.class, new ShotZombieMessageListener(this));
        registry.registerMessage((byte) 104, FiveIntMessage.class, new KillZombieRelay(this));
        registry.registerMessage((byte) 12, FourIntMessage.class, new HeroDataRelay(this));
        registry.registerMessage((byte) 13, ThreeIntMessage.class, new CreateEffectRelay(this));
        registry.registerMessage((byte) 14, MixedStateMessage.class, new PlayerActionRelay(this));
        registry.registerMessage((byte) 15, FourIntBoolMessage.class, new FireBulletRelay(this));
        registry.registerMessage((byte) 16, IntFloatStateMessage.class, new ItemObtainedRelay(this));
        registry.registerMessage((byte) 17, ThreeIntConstMessage.class, new TransferScoinRelay(this));
        registry.registerMessage((byte) 18, GameCommandMessage.class, new GameCommandRelay(this));
        registry.registerMessage((byte) 19, ThreeIntFlagMessage.class, new SetItemStateRelay(this));
        registry.registerMessage((byte) 20, IntBoolMessage.class, new ChatMessageRelay(this));
        registry.registerMessage((byte) 21, IntFloatMessage.class, new ConnectMessageRelay(this));
        registry.registerMessage((byte) 22, IntFloatsMessage.class, new PlayerMessageRelay(this));
        registry.registerMessage((byte) 23, FloatBoolMessage.class, new StateMessageRelay(this));
    }


    /**
     * Registers the host-side table on the socket server: for each short id, the message class it
     * decodes and a ClientHandler listener holding this manager. The result of getSocketServer()
     * is used directly, so a server must exist when this is called.
     */
    void registerShortMessageHandlers()
    {
        GameServer socketServer = serverHandler.getSocketServer();
        socketServer.registerClientMessage((short) 0, IntValueMessage.class, new PingClientHandler(this));
        socketServer.registerClientMessage((short) 4, FourFloatBoolMessage.class, new MoveHeroClientHandler(this));
        socketServer.registerClientMessage((short) 5, TwoIntMessage.class, new HeroStateClientHandler(this));
        socketServer.registerClientMessage((short) 100, MixedFullMessage.class, new SpawnZombieClientHandler(this));
        socketServer.registerClientMessage((short) 101, IntFloatsIntMessage.class, new EntityStateClientHandler(this));
        socketServer.registerClientMessage((short) 102, ThreeIntPlainMessage.class, new ShotZombieClientHandler(this));
        socketServer.registerClientMessage((short) 104, FiveIntMessage.class, new KillZombieClientHandler(this));
        socketServer.registerClientMessage((short) 12, FourIntMessage.class, new HeroDataClientHandler(this));
        socketServer.registerClientMessage((short) 13, ThreeIntMessage.class, new CreateEffectClientHandler(this));
        socketServer.registerClientMessage((short) 14, MixedStateMessage.class, new PlayerActionClientHandler(this));
        socketServer.registerClientMessage((short) 15, FourIntBoolMessage.class, new FireBulletClientHandler(this));
        socketServer.registerClientMessage((short) 16, IntFloatStateMessage.class, new ItemObtainedClientHandler(this));
        socketServer.registerClientMessage((short) 17, ThreeIntConstMessage.class, new TransferScoinClientHandler(this));
        socketServer.registerClientMessage((short) 18, GameCommandMessage.class, new GameCommandClientHandler(this));
        socketServer.registerClientMessage((short) 19, ThreeIntFlagMessage.class, new SetItemStateClientHandler(this));
        // For ids 20 to 23 the handler classes here and in the socket client table are
        // TakeDamageHero, SetHeroPosition, RocketObtained and HelicopterCalled. The byte table
        // binds the same ids to the Chat, Connect, Player and State relays.
        socketServer.registerClientMessage((short) 20, IntBoolMessage.class, new TakeDamageHeroClientHandler(this));
        socketServer.registerClientMessage((short) 21, IntFloatMessage.class, new SetHeroPositionClientHandler(this));
        socketServer.registerClientMessage((short) 22, IntFloatsMessage.class, new RocketObtainedClientHandler(this));
        socketServer.registerClientMessage((short) 23, FloatBoolMessage.class, new HelicopterCalledClientHandler(this));
    }

    /**
     * The count field works as a command code for the zombie with the given id: -1 clears its
     * target, 0 targets the local hero, 1 targets the backup, 2 moves it to (x, y), and 3 returns
     * it to ZombiePool. Any other count, or an id for which getZombie gives null, changes nothing.
     */
    void handleEntityState(IMessage pClientMessage)
    {
        // mode 0 means no room; most handlers drop incoming messages in that case.
        if (NetworkConstants.mode == 0)
        {
            return;
        }
        IntFloatsIntMessage msg = (IntFloatsIntMessage) pClientMessage;

        if (msg != null)
        {
            Zombie z = ZombiePool.getInstance().getZombie(msg.id);
            if (z != null)
            {
                if (msg.count == -1)
                {
                    z.setTarget(null);
                } else if (msg.count == 1)
                {
                    z.setTarget(EntityFactory.getInstance().getBackup());
                } else if (msg.count == 0)
                {
                    z.setTarget(EntityFactory.getInstance().getHero());
                } else if (msg.count == 2)
                {
                    z.setPosition(msg.x, msg.y);
                } else if (msg.count == 3)
                {
                    ZombiePool.getInstance().freeZombie(z);
                }
            }
        }
    }

    /**
     * Registers the joining side's table on the socket client, with the same ids and classes, each
     * bound to a ServerHandler listener holding this manager. getSocketClient() is used directly,
     * so a client must exist when this is called.
     */
    void registerServerMessageHandlers()
    {
        GameClient socketClient = serverHandler.getSocketClient();
        socketClient.registerServerMessage((short) 0, IntValueMessage.class, new ServerMessageHandler(this));
        socketClient.registerServerMessage((short) 4, FourFloatBoolMessage.class, new MoveHeroServerHandler(this));
        socketClient.registerServerMessage((short) 5, TwoIntMessage.class, new HeroStateServerHandler(this));
        socketClient.registerServerMessage((short) 100, MixedFullMessage.class, new SpawnZombieServerHandler(this));
        socketClient.registerServerMessage((short) 101, IntFloatsIntMessage.class, new EntityStateServerHandler(this));
        socketClient.registerServerMessage((short) 102, ThreeIntPlainMessage.class, new ShotZombieServerHandler(this));
        socketClient.registerServerMessage((short) 104, FiveIntMessage.class, new KillZombieServerHandler(this));
        socketClient.registerServerMessage((short) 12, FourIntMessage.class, new HeroDataServerHandler(this));
        socketClient.registerServerMessage((short) 13, ThreeIntMessage.class, new CreateEffectServerHandler(this));
        socketClient.registerServerMessage((short) 14, MixedStateMessage.class, new PlayerActionServerHandler(this));
        socketClient.registerServerMessage((short) 15, FourIntBoolMessage.class, new FireBulletServerHandler(this));
        socketClient.registerServerMessage((short) 16, IntFloatStateMessage.class, new ItemObtainedServerHandler(this));
        socketClient.registerServerMessage((short) 17, ThreeIntConstMessage.class, new TransferScoinServerHandler(this));
        socketClient.registerServerMessage((short) 18, GameCommandMessage.class, new GameCommandServerHandler(this));
        socketClient.registerServerMessage((short) 19, ThreeIntFlagMessage.class, new SetItemStateServerHandler(this));
        socketClient.registerServerMessage((short) 20, IntBoolMessage.class, new TakeDamageHeroServerHandler(this));
        socketClient.registerServerMessage((short) 21, IntFloatMessage.class, new SetHeroPositionServerHandler(this));
        socketClient.registerServerMessage((short) 22, IntFloatsMessage.class, new RocketObtainedServerHandler(this));
        socketClient.registerServerMessage((short) 23, FloatBoolMessage.class, new HelicopterCalledServerHandler(this));
    }

    /**
     * Launches one rocket from ExplosivePool using the sender's values. It starts at (x1, y1),
     * launchDefault gets first and second plus a 0, and launchAtAngle gets both remaining points.
     * The z index is y2 cut to an int, so y2 = 412.8 gives 412. When the pool returns null, the
     * message is only logged.
     */
    void handleRocketObtained(IMessage pClientMessage)
    {
        if (NetworkConstants.mode == 0)
        {
            return;
        }

        IntFloatsMessage msg = (IntFloatsMessage) pClientMessage;
        if (msg != null)
        {
            RocketSprite r = ExplosivePool.getInstance().obtainTarget();

            DebugLog.logInfo("MultiplayerManager::onHandleRocketObtainedMessage() - msg.mDamage = ", msg.first);

            if(r != null)
            {
                // The rocket is always drawn flipped horizontally; no field of the message changes
                // this.
                r.setFlippedHorizontal(true);
                r.setPosition(msg.x1, msg.y1);
                r.launchDefault(msg.first, msg.second, 0);
                r.launchAtAngle(msg.x2, msg.y2, msg.x3, msg.y3);
                r.setZIndex((int) msg.y2);
            }
        }
    }

    /**
     * Passes both floats and both flags unchanged to initSpawn on the mission that MissionManager
     * reports as current.
     */
    void handleHelicopterCalled(IMessage pClientMessage)
    {
        if (NetworkConstants.mode == 0)
        {
            return;
        }

        FloatBoolMessage msg = (FloatBoolMessage) pClientMessage;
        if (msg != null)
        {
            DebugLog.logInfo("MultiplayerManager::onHandleHelicopterGetCalledMessage() !!!!!");
            MissionManager.getInstance().getCurrent().initSpawn(msg.first, msg.second, msg.flagA, msg.flagB);
        }
    }

    /**
     * Drops the message when there is no backup or it is inactive. A nonzero third or fourth field
     * always makes the backup walk to (first, second). When both are 0, the distance from the
     * backup's current position picks one of the three outcomes below.
     */
    void handleMoveHero(IMessage pClientMessage)
    {
        if (NetworkConstants.mode == 0)
        {
            return;
        }

        FourFloatBoolMessage moveTo = (FourFloatBoolMessage) pClientMessage;

        Backup backup = EntityFactory.getInstance().getBackup();
        if (backup == null || backup.isInactive())
        {
            return;
        }

        if (moveTo.third != 0 || moveTo.fourth != 0)
        {
            backup.setTarget(moveTo.first, moveTo.second, moveTo.flag);
        } else
        {
            float distanceX = Math.abs(moveTo.first - backup.getX());
            float distanceY = Math.abs(moveTo.second - backup.getY());

            // Close enough: stop in place; moderately far: walk there; too far: snap to the position
            if (distanceX <= BaseCharacter.NEAR_RANGE * 0.2f && distanceY <= BaseCharacter.STEP_DISTANCE * 0.2f)
            {
                // setHidden2(false) runs here and in the snap branch, but not in the walk branch.
                backup.setHidden2(false);
                backup.idle2();
                backup.setFlippedHorizontal2(moveTo.flag);
            } else if (distanceX <= BaseCharacter.NEAR_RANGE && distanceY <= BaseCharacter.STEP_DISTANCE)
            {
                backup.setTarget(moveTo.first, moveTo.second, moveTo.flag);
            } else
            {
                backup.setHidden2(false);
                // The position is set before idle2 and the flip, so the backup appears at the new
                // spot already idle and facing as sent.
                backup.setPosition(moveTo.first, moveTo.second);
                backup.idle2();
                backup.setFlippedHorizontal2(moveTo.flag);
            }
        }
    }

    void handleActionPing(IMessage pIMessage)
    {
        // Not gated on mode, so pings are answered before a room is set up.
        IntValueMessage intMessage = (IntValueMessage) pIMessage;
        DebugLog.logError("MultiplayerManager::handleActionPing ", intMessage.getValue());
        // 0 is a ping request that gets answered, any other value is the reply
        if (intMessage.getValue() == 0)
        {
            this.sendPong();
        } else
        {
            // This is the only place in this class where an incoming message changes ready. A
            // reply that arrives before activate() still sets it.
            ready = true;
        }
    }

    /**
     * Passes the index and amount fields to the backup's onEvent and does nothing when there is no
     * backup. isInactive() is not checked here, unlike in handleMoveHero.
     */
    protected void handleActionSetHeroPosition(IMessage pClientMessage)
    {
        if (NetworkConstants.mode == 0)
        {
            return;
        }

        IntFloatMessage msg = (IntFloatMessage) pClientMessage;

        Backup b = EntityFactory.getInstance().getBackup();

        if (b != null && msg != null)
        {
            b.onEvent(msg.index, msg.amount);
        }

    }

    /**
     * Applies the number field as damage to the backup only; the local hero from EntityFactory is
     * not touched. isInactive() is not checked before applyDamage.
     */
    protected void handleActionTakeDamageHero(IMessage pIMessage)
    {

        if (NetworkConstants.mode == 0)
        {
            return;
        }

        IntBoolMessage action = (IntBoolMessage) pIMessage;

        if (action != null)
        {
            DebugLog.logError("MultiplayerManager::handleActionTakeDamageHero() + ", action.number);
            Backup hero = EntityFactory.getInstance().getBackup();
            if (hero != null)
            {
                hero.applyDamage(action.number);
            }
        }
    }

    public MultiplayerManager getServerHandler()
    {
        return serverHandler;
    }

    protected void handleActionSetItemState(IMessage pIMessage)
    {
        // The inverse of the usual gate: this runs only when mode is -1, the same value for
        // which tick() stops the client rather than the server.
        if (NetworkConstants.mode != -1)
        {
            return;
        }

        ThreeIntFlagMessage action = (ThreeIntFlagMessage) pIMessage;

        // The first field is the item id. When second is 0 the item is tapped with the third
        // field, when it is 1 the item is released to PickupManager, and any other value or an
        // unknown id does nothing.
        ItemSprite item = PickupManager.getInstance().getItem(action.first);
        if (item != null)
        {
            if (action.second == 0)
            {
                item.onTap(action.third);
            } else if (action.second == 1)
            {
                PickupManager.getInstance().releaseItem(item);
            }
        }
    }

    public GooglePlayMultiplayerManager getClientHandler()
    {
        return clientHandler;
    }

    protected void handleActionGameCommand(IMessage pIMessage)
    {
        if (NetworkConstants.mode == 0)
        {
            return;
        }

        GameCommandMessage action = (GameCommandMessage) pIMessage;

        // The value carries a command code. Codes 3, 4 and unlisted values do nothing.
        switch (action.getValue())
        {
            // Code 0 places the heroes on the GameScene found by class and switches to it. If no
            // such scene is found, nothing happens.
            case 0:
                GameScene msg = (GameScene) SceneManager.findSceneByClass(GameScene.class);
                if (msg != null)
                {
                    msg.placeHeroes();
                    SceneManager.switchToScene(msg);
                }
                break;

            // Code 1 sets the current mission's R flag and takes the backup out of play: state 4,
            // zero velocity, hidden, and removed as a zombie target. With no backup or an inactive
            // one, the method returns before the flag is set.
            case 1:
                Backup backup = EntityFactory.getInstance().getBackup();
                if (backup == null || backup.isInactive())
                {
                    return;
                }

                MissionManager.getInstance().getCurrent().setFlagR(true);

                backup.setState(4);
                backup.setVelocity(0, 0);
                backup.setVisible(false);

                ZombiePool.getInstance().removeTarget(backup);
                break;

            // Code 2 takes the scene SceneManager holds under number 26, casts it to LoadingScene
            // and calls startForHandler on it.
            case 2:
                LoadingScene loadingScene = (LoadingScene) SceneManager.getScene2(26);
                loadingScene.startForHandler();
                break;

            // Codes 5 and 6 open the game menu and resume from the pause dialog, each scene found
            // by class in SceneManager.
            case 5:
                SceneManager.findSceneByClass(GameScene.class).showMenu();
                break;
            case 6:
                SceneManager.findSceneByClass(PauseDialog.class).resumeGame();
                break;
            default:
                break;
        }
    }

    public void tick()
    {
        // mode -1 stops the client side; every other value, including 0, stops the server
        // side.
        if (NetworkConstants.mode == -1)
        {
            serverHandler.stopClient();
        } else
        {
            serverHandler.stopServer();
        }
    }

    protected void handleActionTransferScoin(IMessage pIMessage)
    {
        // Runs only when mode is -1, like handleActionSetItemState.
        if (NetworkConstants.mode != -1)
        {
            return;
        }

        ThreeIntConstMessage action = (ThreeIntConstMessage) pIMessage;

        DebugLog.logInfo("MultiplayerManager::handleActionTranferStateScoin() - action.mState = ", action.second);

        // The first field is the coin id. When second is 0 the stack count is set to the third
        // field; 1 and 2 both release the coin. Any other value, or an unknown id, changes
        // nothing.
        CoinStackSprite coin = PickupManager.getInstance().getCoin(action.first);

        if (coin != null)
        {
            if (action.second == 0)
            {
                coin.setCount(action.third);
            } else if (action.second == 1)
            {
                PickupManager.getInstance().releaseCoin(coin);
            } else if (action.second == 2)
            {
                PickupManager.getInstance().releaseCoin(coin);
            }
        }
    }

    /**
     * Calls stopAll() on the socket handler when it exists. Of tick(), update() and reset(), only
     * this one checks serverHandler for null.
     */
    public void update()
    {
        if (serverHandler != null)
        {
            serverHandler.stopAll();
        }
    }

    protected void handleActionItemObtained(IMessage pIMessage)
    {

        if (NetworkConstants.mode == 0)
        {
            return;
        }

        IntFloatStateMessage action = (IntFloatStateMessage) pIMessage;

        DebugLog.logInfo("MultiplayerManager::onHandleItemObtainedMessage() - action.mType = ", action.second, " -- action.mId = ", action.fourth);

        CoinStackSprite coin;
        // The first field selects what to spawn: 0 an item, 1 a coin with a given id, 2 a coin
        // with zero speed. Other values spawn nothing.
        switch (action.first)
        {
            case 0:
                // The arguments come out of message order: second, fourth, third, then speed and
                // angle. Cases 1 and 2 use the same order.
                PickupManager.getInstance().spawnItem(action.second, action.fourth, action.third, action.speed, action.angle);

                break;

            case 1:
                coin = PickupManager.getInstance().spawnCoinWithId(action.second, action.fourth, action.third, action.speed, action.angle);

                // Only coins from case 1 get a z index here: angle plus 10 times
                // RGame.SCALE_FACTOR, cut to an int. Example: angle 300 and SCALE_FACTOR 1.5 give
                // 300 + 15 = 315.
                coin.setZIndex((int) (action.angle + 10 * RGame.SCALE_FACTOR));

                break;
            case 2:
                PickupManager.getInstance().spawnCoinZeroSpeed(action.second, action.fourth, action.third, action.speed, action.angle);
                break;
        }
    }

    /**
     * Calls rediscover() on the socket handler. serverHandler is always set once the constructor
     * has run, so this relies on init() having been called.
     */
    public void reset()
    {
        serverHandler.rediscover();
    }

    /**
     * Applies an obstacle hit reported by the other device. The first field is the obstacle id,
     * and applyDamageDirect receives third, second, fourth and the flag, in that order.
     */
    protected void handleActionFireBullet(IMessage pIMessage)
    {
        if (NetworkConstants.mode == 0)
        {
            return;
        }

        FourIntBoolMessage action = (FourIntBoolMessage) pIMessage;

        Obstacle obstacle = ObstaclePool.getInstance().getObstacle(action.first);

        // Unknown obstacle ids are ignored; the final 0 is passed to applyDamageDirect unchanged. The
        // other device's hit is not sent back (applyDamage would send it again, message 15).
        if (obstacle != null && action != null)
        {
            obstacle.applyDamageDirect(action.third, action.second, action.fourth, action.flag, 0);
        }
    }

    /**
     * Starts or restarts the ping timer. Unregistering first means a repeated activate() leaves
     * the same TimerHandler on the engine only once. It also sets ready.
     */
    public void activate()
    {
        ready = true;
        RGame.getContext().getEngine().unregisterUpdateHandler(pingTimer);
        RGame.getContext().getEngine().registerUpdateHandler(pingTimer);
    }

    protected void handleActionPlayerAction(IMessage pIMessage)
    {
        if (NetworkConstants.mode == 0)
        {
            return;
        }

        MixedStateMessage action = (MixedStateMessage) pIMessage;

        // The second field selects the obstacle spawn kind, 0 to 4; other values spawn nothing.
        // Case 1 lines up on the local hero from EntityFactory.
        switch (action.second)
        {
            case 0:
                // Case 0 passes every field except second, followed by speed and angle.
                ObstaclePool.getInstance().obtainObstacleAt(action.first, action.third, action.fourth, action.fifth, action.sixth, action.speed, action.angle);
                break;

            case 1:
                ObstaclePool.getInstance().spawnBarrierLine(action.first, EntityFactory.getInstance().getHero(), action.speed);
                break;

            case 2:
                ObstaclePool.getInstance().spawnBarrierAt(action.first, action.fourth, action.speed, action.third);
                break;

            case 3:
                ObstaclePool.getInstance().obtainLuckyAt(action.first, action.fourth, action.speed, action.angle);
                break;

            case 4:
                ObstaclePool.getInstance().obtainTntAt(action.first, action.fourth, action.speed, action.angle);
                break;

        }
    }

    /**
     * Gives the backup a gun built from the local weapon bag. The first field is the weapon id,
     * the second its level and the third its ammo, and onGunChanged receives the configured copy.
     */
    protected void handleActionCreateEffect(IMessage pIMessage)
    {
        if (NetworkConstants.mode == 0)
        {
            return;
        }

        ThreeIntMessage action = (ThreeIntMessage) pIMessage;
        Backup hero = EntityFactory.getInstance().getBackup();

        if (hero != null && action != null)
        {
            // Level and ammo are set on the object returned by copyGun(), not on the entry
            // getWeaponById() returns.
            WeaponStats gun = GameSession.getInstance().getWeaponBag().getWeaponById(action.first).copyGun();
            gun.setCurrentLevel(action.second);
            gun.setAmmo(action.third);
            hero.onGunChanged(gun);
        }
    }

    /**
     * Stores the peer's four values in the session stats and shows the ready state on
     * MultiplayerScene. On the side where mode is 1 and playerCount is 0, it then answers with its
     * own values.
     */
    protected void handleActionHeroData(IMessage pIMessage)
    {
        if (NetworkConstants.mode == 0)
        {
            return;
        }

        FourIntMessage action = (FourIntMessage) pIMessage;

        if (action != null)
        {
            DebugLog.logInfo("MultiplayerManager::onHandleHeroDataMessage() - action.mHeroLevel = ", action.second,
                    " - action.mHeroId = ", action.first, " action.mWeaponId");

            // Incoming values are stored on the session stats. The local side's own values come
            // from the timer A object when replying below.
            Stats heroBObject = GameSession.getInstance().getSessionStats();
            // The fields map as first to speed, second to accel, third to ctrl and fourth to
            // upgrade level. The reply built below fills them with speed, accel, gun id and gun
            // level, so on the receiving side ctrl holds the gun id and upgrade level holds the
            // gun level.
            heroBObject.setSpeed(action.first);
            heroBObject.setAccel(action.second);
            heroBObject.setCtrl(action.third);
            heroBObject.setUpgradeLevel(action.fourth);
            MultiplayerScene multiplayerScene = SceneManager.findSceneByClass(MultiplayerScene.class);
            multiplayerScene.showReadyState();

            // The reply goes out under id 12, the same FourIntMessage type this handler receives,
            // so it arrives in this handler on the peer. Only this mode/playerCount check
            // stops it from being answered again; any side that also passes it would reply in
            // turn.
            if (NetworkConstants.mode != 1 || NetworkConstants.playerCount != 0)
            {
                return;
            }

            // Takes the id 12 message from MessageHub; setValues replaces all four of its values
            // before it is sent.
            FourIntMessage request = (FourIntMessage) MessageHub.getInstance().getMessage((byte) 12);
            Stats heroAObject = GameSession.getInstance().getTimerAObject();
            WeaponStats currentGun = GameSession.getInstance().getWeaponBag().getCurrentGun();

            DebugLog.logInfo("MultiplayerManager::onHandleHeroDataMessage() - send back data to client: currentGun.getID() = ", currentGun.getId(),
                    " currentGun.getLevel() = ", currentGun.getLevel());

            request.setValues(heroAObject.getSpeed(), heroAObject.getAccel(), currentGun.getId(), currentGun.getLevel());
            MessageHub.getInstance().sendMessage(request);
        }
    }

    /**
     * Passes the second to fifth fields to attackOrMove on the zombie whose id is first. Unknown
     * ids and zombies that are already dead are skipped, so a repeated message for a dead zombie
     * has no effect.
     */
    protected void handleActionKillZombie(IMessage pIMessage)
    {
        if (NetworkConstants.mode == 0)
        {
            return;
        }

        FiveIntMessage action = (FiveIntMessage) pIMessage;

        Zombie msg = ZombiePool.getInstance().getZombie(action.first);

        if (msg != null && action != null && !msg.isDead())
        {
            DebugLog.logInfo("MultiplayerManager::handleActionGetKilldZombie() - action.type = ", action.second);
            msg.attackOrMove(action.second, action.third, action.fourth, action.fifth);
        }
    }

    /**
     * Applies a hit to a live zombie through getHitByZombie, using the second and third fields.
     * Unknown or dead zombies are skipped.
     */
    protected void handleActionShotZombie(IMessage pIMessage)
    {
        if (NetworkConstants.mode == 0)
        {
            return;
        }

        ThreeIntPlainMessage action = (ThreeIntPlainMessage) pIMessage;

        if (action != null)
        {
            DebugLog.logInfo("MultiplayerManager::handleActionGetShotZombie() - action.id = ", action.first);

            Zombie msg = ZombiePool.getInstance().getZombie(action.first);

            if (msg != null && !msg.isDead())
            {
                msg.getHitByZombie(action.second, action.third);
            }
        }
    }

    /**
     * Spawns a zombie through spawnZombie3, passing the message's id and all nine other fields in
     * message order, from first through visible.
     */
    protected void handleActionSpawnZombie(IMessage pIMessage)
    {
        if (NetworkConstants.mode == 0)
        {
            return;
        }

        MixedFullMessage action = (MixedFullMessage) pIMessage;

        if (action != null)
        {
            ZombiePool.getInstance().spawnZombie3(action.id, action.first, action.second, action.x, action.y,
                    action.count, action.scale, action.rotation, action.alpha, action.visible);
        }
    }

    protected void handleActionHeroState(IMessage pIMessage)
    {
        if (NetworkConstants.mode == 0)
        {
            return;
        }

        TwoIntMessage action = (TwoIntMessage) pIMessage;
        Backup hero = EntityFactory.getInstance().getBackup();

        if (hero != null && action != null)
        {
            // Value 0 presses fire and 2 releases it, both after syncing ammo from the second
            // field. Value 3 is the special attack; any other value is ignored.
            if (action.first == 0)
            {
                // Ammo is synced only when the backup holds a weapon, but the fire press or
                // release still happens when it holds none.
                if (hero.getWeapon() != null)
                {
                    hero.getWeapon().setAmmo(action.second);
                }
                hero.onTouchFire();
            } else if (action.first == 2)
            {
                if (hero.getWeapon() != null)
                {
                    hero.getWeapon().setAmmo(action.second);
                }
                hero.endFiring();
            } else if (action.first == 3)
            {
                // Value 3 calls clearSprites() and leaves ammo untouched.
                hero.clearSprites();
            }
        }
    }
}
