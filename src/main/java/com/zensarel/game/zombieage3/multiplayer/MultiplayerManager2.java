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

/**
 * Singleton that wires two transports: short-id messages through serverHandler's socket client and
 * server, and byte-id messages through clientHandler. The same numeric ids are meant to map to the
 * same message class on every path.
 */
public class MultiplayerManager2
{
    public static final int MODE_SERVER = 0;
    public static final int MODE_CLIENT = 1;

    /**
     * Interval of the repeating ping timer; the timer only starts running once activate()
     * registers it with the engine.
     */
    private static final float TIMER_INTERVAL = 1; // SECONDS
    private static final float PING_INTERVAL = 2;

    private static MultiplayerManager2 instance;

    private long lastPingTime;

    private MultiplayerManager serverHandler;
    private GooglePlayMultiplayerManager clientHandler;
    private IUpdateHandler pingTimer;

    boolean ready;

    private MultiplayerManager2()
    {
        initHandler(MODE_SERVER);
        initHandler(MODE_CLIENT);

        ready = true;
        // Created here but not registered; activate() attaches it to the engine.
        pingTimer = new TimerHandler(TIMER_INTERVAL, true, new TimeoutCallback(this));
    }

    public static void init()
    {
        // Every call replaces the instance. getInstance() returns null until this has run.
        instance = new MultiplayerManager2();
    }

    /**
     * Each handler is built only once; a repeat call for a mode whose handler already exists does
     * nothing.
     */
    private void initHandler(int mode)
    {
        if (mode == MODE_SERVER)
        {
            if (serverHandler == null)
            {
                // Ids are registered with the factory before the listener that uses that factory
                // is created.
                registerShortMessageClasses();
                serverHandler = new ConnectionListener(this);
            }
        } else
        {
            if (clientHandler == null)
            {
                // The listener is created before the registrations below because they read their
                // registries from clientHandler.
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

    void sendPing()
    {
        DebugLog.logError("ping ping ping");
        // Id 0 must map to IntValueMessage, as registered on every path, or this cast fails. Value
        // 0 marks a ping request.
        IntValueMessage ping = (IntValueMessage) MessageHub.getInstance().getMessage((byte) 0);
        ping.setValue(0);
        MessageHub.getInstance().sendMessage(ping);
        // Recorded after the send is handed to MessageHub.
        lastPingTime = System.currentTimeMillis();
    }

    private void sendPong()
    {
        IntValueMessage pong = (IntValueMessage) MessageHub.getInstance().getMessage((byte) 0);
        // Value 1 marks a pong; handleActionPing treats any value other than 0 as a reply.
        pong.setValue(1);
        MessageHub.getInstance().sendMessage(pong);
    }

    boolean onDisconnect()
    {
        DebugLog.logError("MultiplayerManager::onDisconnect");

        // roomCount is reset only when a connection was up. The return value tells the caller
        // whether that happened.
        if (NetworkConstants.connected)
        {
            NetworkConstants.roomCount = 0;
            return true;
        }

        return false;
    }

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
        MessageFactory.getInstance().registerMessage((short) 22, FloatBoolMessage.class);
        MessageFactory.getInstance().registerMessage((short) 23, IntFloatsMessage.class);
    }

    private void registerByteMessageClasses()
    {
        clientHandler.getMessageTypes().registerMessageClass((byte) 0, IntValueMessage.class);
        clientHandler.getMessageTypes().registerMessageClass((byte) 0, IntValueMessage.class);
        clientHandler.getMessageTypes().registerMessageClass((byte) 4, FourFloatBoolMessage.class);
        // Byte ids must stay at or below 127; a larger id such as 200 would wrap to -56 when cast
        // and no longer match the short-id table.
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
        clientHandler.getMessageTypes().registerMessageClass((byte) 22, FloatBoolMessage.class);
        clientHandler.getMessageTypes().registerMessageClass((byte) 23, IntFloatsMessage.class);

    }

    /**
     * Each id here must be paired with the same class as in registerByteMessageClasses.
     */
    private void registerByteMessageHandlers()
    {
        MessageDispatcher<Message2> registry = clientHandler.getMessageRegistry();
        registry.registerMessage((byte) 0, IntValueMessage.class, new ServerMessageRelay(this));
        registry.registerMessage((byte) 4, FourFloatBoolMessage.class, new MessageListenerR(this));
        registry.registerMessage((byte) 5, TwoIntMessage.class, new MessageListenerN(this));
        registry.registerMessage((byte) 100, MixedFullMessage.class, new MessageListenerM(this));
        registry.registerMessage((byte) 101, IntFloatsIntMessage.class, new MessageListenerO(this));
        registry.registerMessage((byte) 102, ThreeIntPlainMessage.class, new MessageListenerL(this));
        registry.registerMessage((byte) 104, FiveIntMessage.class, new MessageRelayK(this));
        registry.registerMessage((byte) 12, FourIntMessage.class, new MessageRelayJ(this));
        registry.registerMessage((byte) 13, ThreeIntMessage.class, new MessageRelayI(this));
        registry.registerMessage((byte) 14, MixedStateMessage.class, new MessageRelayH(this));
        registry.registerMessage((byte) 15, FourIntBoolMessage.class, new MessageRelayG(this));
        registry.registerMessage((byte) 16, IntFloatStateMessage.class, new MessageRelayF(this));
        registry.registerMessage((byte) 17, ThreeIntConstMessage.class, new MessageRelayE(this));
        registry.registerMessage((byte) 18, GameCommandMessage.class, new MessageRelayD(this));
        registry.registerMessage((byte) 19, ThreeIntFlagMessage.class, new MessageRelayC(this));
        registry.registerMessage((byte) 20, IntBoolMessage.class, new ChatMessageRelay(this));
        registry.registerMessage((byte) 21, IntFloatMessage.class, new ConnectMessageRelay(this));
        registry.registerMessage((byte) 22, FloatBoolMessage.class, new PlayerMessageRelay(this));
        registry.registerMessage((byte) 23, IntFloatsMessage.class, new StateMessageRelay(this));
    }


    /**
     * Requires serverHandler, so initHandler(MODE_SERVER) must have run. Not called from the
     * constructor.
     */
    void registerShortMessageHandlers()
    {
        GameServer socketServer = serverHandler.getSocketServer();
        socketServer.registerClientMessage((short) 0, IntValueMessage.class, new ClientMessageHandlerS(this));
        socketServer.registerClientMessage((short) 4, FourFloatBoolMessage.class, new ClientMessageHandlerR(this));
        socketServer.registerClientMessage((short) 5, TwoIntMessage.class, new ClientMessageHandlerN(this));
        socketServer.registerClientMessage((short) 100, MixedFullMessage.class, new ClientMessageHandlerM(this));
        socketServer.registerClientMessage((short) 101, IntFloatsIntMessage.class, new ClientMessageHandlerO(this));
        socketServer.registerClientMessage((short) 102, ThreeIntPlainMessage.class, new ClientMessageHandlerL(this));
        socketServer.registerClientMessage((short) 104, FiveIntMessage.class, new ClientMessageHandlerK(this));
        socketServer.registerClientMessage((short) 12, FourIntMessage.class, new ClientMessageHandlerJ(this));
        socketServer.registerClientMessage((short) 13, ThreeIntMessage.class, new ClientMessageHandlerI(this));
        socketServer.registerClientMessage((short) 14, MixedStateMessage.class, new ClientMessageHandlerH(this));
        socketServer.registerClientMessage((short) 15, FourIntBoolMessage.class, new ClientMessageHandlerG(this));
        socketServer.registerClientMessage((short) 16, IntFloatStateMessage.class, new ClientMessageHandlerF(this));
        socketServer.registerClientMessage((short) 17, ThreeIntConstMessage.class, new ClientMessageHandlerE(this));
        socketServer.registerClientMessage((short) 18, GameCommandMessage.class, new ClientMessageHandlerD(this));
        socketServer.registerClientMessage((short) 19, ThreeIntFlagMessage.class, new ClientMessageHandlerC(this));
        socketServer.registerClientMessage((short) 20, IntBoolMessage.class, new ClientMessageHandlerB(this));
        socketServer.registerClientMessage((short) 21, IntFloatMessage.class, new ClientMessageHandlerA(this));
        socketServer.registerClientMessage((short) 22, FloatBoolMessage.class, new ClientMessageHandlerP(this));
        socketServer.registerClientMessage((short) 23, IntFloatsMessage.class, new ClientMessageHandlerQ(this));
    }

    /**
     * Action codes: -1 clears the target, 0 targets the hero, 1 the backup, 2 moves the zombie to
     * x/y, and 3 returns it to the pool. Unknown codes and unknown zombie ids are ignored.
     */
    void handleEntityState(IMessage pClientMessage)
    {
        // roomCount 0 means no room; most handlers drop incoming messages in that case.
        if (NetworkConstants.roomCount == 0)
        {
            return;
        }
        IntFloatsIntMessage msg = (IntFloatsIntMessage) pClientMessage;

        if (msg != null)
        {
            Zombie z = ZombiePool.getInstance().getZombie(msg.getId());
            if (z != null)
            {
                if (msg.getAction() == -1)
                {
                    z.setTarget(null);
                } else if (msg.getAction() == 1)
                {
                    z.setTarget(EntityFactory.getInstance().getBackup());
                } else if (msg.getAction() == 0)
                {
                    z.setTarget(EntityFactory.getInstance().getHero());
                } else if (msg.getAction() == 2)
                {
                    z.setPosition(msg.getX(), msg.getY());
                } else if (msg.getAction() == 3)
                {
                    ZombiePool.getInstance().freeZombie(z);
                }
            }
        }
    }

    /**
     * Requires serverHandler's socket client to exist. The id table must match
     * registerShortMessageClasses.
     */
    void registerServerMessageHandlers()
    {
        GameClient socketClient = serverHandler.getSocketClient();
        socketClient.registerServerMessage((short) 0, IntValueMessage.class, new ServerMessageHandler(this));
        socketClient.registerServerMessage((short) 4, FourFloatBoolMessage.class, new ServerMessageRelayR(this));
        socketClient.registerServerMessage((short) 5, TwoIntMessage.class, new ServerMessageRelayN(this));
        socketClient.registerServerMessage((short) 100, MixedFullMessage.class, new ServerMessageRelayM(this));
        socketClient.registerServerMessage((short) 101, IntFloatsIntMessage.class, new ServerMessageRelayO(this));
        socketClient.registerServerMessage((short) 102, ThreeIntPlainMessage.class, new ServerMessageRelayL(this));
        socketClient.registerServerMessage((short) 104, FiveIntMessage.class, new ServerMessageRelayK(this));
        socketClient.registerServerMessage((short) 12, FourIntMessage.class, new ServerMessageRelayJ(this));
        socketClient.registerServerMessage((short) 13, ThreeIntMessage.class, new ServerMessageRelayI(this));
        socketClient.registerServerMessage((short) 14, MixedStateMessage.class, new ServerMessageRelayH(this));
        socketClient.registerServerMessage((short) 15, FourIntBoolMessage.class, new ServerMessageRelayG(this));
        socketClient.registerServerMessage((short) 16, IntFloatStateMessage.class, new ServerMessageRelayF(this));
        socketClient.registerServerMessage((short) 17, ThreeIntConstMessage.class, new ServerMessageRelayE(this));
        socketClient.registerServerMessage((short) 18, GameCommandMessage.class, new ServerMessageRelayD(this));
        socketClient.registerServerMessage((short) 19, ThreeIntFlagMessage.class, new ServerMessageRelayC(this));
        socketClient.registerServerMessage((short) 20, IntBoolMessage.class, new ServerMessageRelayB(this));
        socketClient.registerServerMessage((short) 21, IntFloatMessage.class, new ServerMessageRelayA(this));
        socketClient.registerServerMessage((short) 22, FloatBoolMessage.class, new ServerMessageRelayP(this));
        socketClient.registerServerMessage((short) 23, IntFloatsMessage.class, new ServerMessageRelayQ(this));
    }

    void handleRocketObtained(IMessage pClientMessage)
    {
        if (NetworkConstants.roomCount == 0)
        {
            return;
        }

        FloatBoolMessage msg = (FloatBoolMessage) pClientMessage;
        if (msg != null)
        {
            // When obtainTarget() returns null, the rocket message is dropped without effect.
            RocketSprite r = ExplosivePool.getInstance().obtainTarget();

            DebugLog.logInfo("MultiplayerManager::onHandleRocketObtainedMessage() - msg.mDamage = ", msg.getDamage());

            if(r != null)
            {
                r.setFlippedHorizontal(true);
                r.setPosition(msg.getX(), msg.getY());
                r.configure(msg.getDamage(), msg.getLevel(), 0);
                r.launchAtAngle(msg.getTargetX(), msg.getTargetY(), msg.getSpeedX(), msg.getSpeedY());
                // Depth is taken from the target's y, not the launch point.
                r.setZIndex((int) msg.getTargetY());
            }
        }
    }

    void handleHelicopterCalled(IMessage pClientMessage)
    {
        if (NetworkConstants.roomCount == 0)
        {
            return;
        }

        IntFloatsMessage msg = (IntFloatsMessage) pClientMessage;
        if (msg != null)
        {
            DebugLog.logInfo("MultiplayerManager::onHandleHelicopterGetCalledMessage() !!!!!");
            // Expects a current mission to be set when this message arrives.
            MissionManager.getInstance().getCurrent().callHelicopter(msg.getX(), msg.getY(), msg.boolValue, msg.isImmediate());
        }
    }

    void handleMoveHero(IMessage pClientMessage)
    {
        if (NetworkConstants.roomCount == 0)
        {
            return;
        }

        FourFloatBoolMessage moveTo = (FourFloatBoolMessage) pClientMessage;

        Backup backup = EntityFactory.getInstance().getBackup();
        // Moves for a missing or inactive backup are discarded.
        if (backup == null || backup.isInactive())
        {
            return;
        }

        // A non-zero velocity means the peer is still moving, so the backup follows without a
        // distance check.
        if (moveTo.dx != 0 || moveTo.dy != 0)
        {
            backup.moveTo(moveTo.x, moveTo.y, moveTo.boolValue);
        } else
        {
            // Distances are compared per axis, not as a straight line. If NEAR_RANGE were 100, a
            // gap of 15 would stop in place, 60 would walk there, and 150 would snap, provided the
            // vertical gap falls in the matching STEP_DISTANCE band.
            float distanceX = Math.abs(moveTo.x - backup.getX());
            float distanceY = Math.abs(moveTo.y - backup.getY());

            // Close enough: stop in place; moderately far: walk there; too far: snap to the position
            if (distanceX <= BaseCharacter.NEAR_RANGE * 0.2f && distanceY <= BaseCharacter.STEP_DISTANCE * 0.2f)
            {
                backup.setSuppressed(false);
                backup.idle2();
                backup.setAiming(moveTo.boolValue);
            } else if (distanceX <= BaseCharacter.NEAR_RANGE && distanceY <= BaseCharacter.STEP_DISTANCE)
            {
                backup.moveTo(moveTo.x, moveTo.y, moveTo.boolValue);
            } else
            {
                backup.setSuppressed(false);
                backup.setPosition(moveTo.x, moveTo.y);
                backup.idle2();
                backup.setAiming(moveTo.boolValue);
            }
        }
    }

    void handleActionPing(IMessage pIMessage)
    {
        // Not gated on roomCount, so pings are answered before a room is set up.
        IntValueMessage intMessage = (IntValueMessage) pIMessage;
        DebugLog.logError("MultiplayerManager::handleActionPing ", intMessage.getValue());
        // 0 is a ping request that gets answered, any other value is the reply
        if (intMessage.getValue() == 0)
        {
            this.sendPong();
        } else
        {
            // The pong re-arms the ready flag, which activate() and the constructor also set.
            ready = true;
        }
    }

    protected void handleActionSetHeroPosition(IMessage pClientMessage)
    {
        if (NetworkConstants.roomCount == 0)
        {
            return;
        }

        IntFloatMessage msg = (IntFloatMessage) pClientMessage;

        Backup b = EntityFactory.getInstance().getBackup();

        if (b != null && msg != null)
        {
            b.onMove(msg.getId(), msg.getValue());
        }

    }

    protected void handleActionTakeDamageHero2(IMessage pIMessage)
    {

        if (NetworkConstants.roomCount == 0)
        {
            return;
        }

        IntBoolMessage action = (IntBoolMessage) pIMessage;

        if (action != null)
        {
            DebugLog.logError("MultiplayerManager::handleActionTakeDamageHero() + ", action.getValue());
            Backup hero = EntityFactory.getInstance().getBackup();
            if (hero != null)
            {
                // Damage goes to the backup, not to EntityFactory's hero.
                hero.applyDamage(action.getValue());
            }
        }
    }

    public MultiplayerManager getServerHandler()
    {
        return serverHandler;
    }

    protected void handleActionSetItemState(IMessage pIMessage)
    {
        // The inverse of the usual gate: this runs only when roomCount is -1, the same value for
        // which tick() stops the client rather than the server.
        if (NetworkConstants.roomCount != -1)
        {
            return;
        }

        ThreeIntFlagMessage action = (ThreeIntFlagMessage) pIMessage;

        ItemSprite item = PickupManager.getInstance().getItem(action.getItemId());
        if (item != null)
        {
            // State 0 taps the item with the given value and state 1 releases it. Other states and
            // unknown item ids are ignored.
            if (action.getState() == 0)
            {
                item.onTap(action.getValue());
            } else if (action.getState() == 1)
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
        if (NetworkConstants.roomCount == 0)
        {
            return;
        }

        GameCommandMessage action = (GameCommandMessage) pIMessage;

        // The hero-id field carries a command code. Codes 3, 4 and unlisted values do nothing.
        switch (action.getHeroId())
        {
            case 0:
                GameScene msg = (GameScene) SceneManager.findSceneByClass(GameScene.class);
                if (msg != null)
                {
                    msg.placeHeroes();
                    SceneManager.switchToScene(msg);
                }
                break;

            case 1:
                Backup backup = EntityFactory.getInstance().getBackup();
                if (backup == null || backup.isInactive())
                {
                    // This return leaves the whole method, not just the switch.
                    return;
                }

                MissionManager.getInstance().getCurrent().setActive(true);

                // Hides and freezes the backup, then removes it from zombie targeting so zombies
                // stop chasing it.
                backup.setState(4);
                backup.setVelocity(0, 0);
                backup.setVisible(false);

                ZombiePool.getInstance().removeTarget(backup);
                break;

            case 2:
                // Expects scene 26 to be a LoadingScene.
                LoadingScene loadingScene = (LoadingScene) SceneManager.getScene2(26);
                loadingScene.startForHandler2();
                break;

            case 5:
                // Cases 5 and 6 expect the scene to be registered with SceneManager.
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
        // roomCount -1 stops the client side; every other value, including 0, stops the server
        // side.
        if (NetworkConstants.roomCount == -1)
        {
            serverHandler.stopClient();
        } else
        {
            serverHandler.stopServer();
        }
    }

    protected void handleActionTransferScoin(IMessage pIMessage)
    {
        // Runs only when roomCount is -1, like handleActionSetItemState.
        if (NetworkConstants.roomCount != -1)
        {
            return;
        }

        ThreeIntConstMessage action = (ThreeIntConstMessage) pIMessage;

        DebugLog.logInfo("MultiplayerManager::handleActionTranferStateScoin() - action.mState = ", action.getState());

        CoinStackSprite coin = PickupManager.getInstance().getCoin(action.getCoinId());

        if (coin != null)
        {
            // States 1 and 2 both release the coin; state 0 sets its count.
            if (action.getState() == 0)
            {
                coin.setCount(action.getValue());
            } else if (action.getState() == 1)
            {
                PickupManager.getInstance().releaseCoin(coin);
            } else if (action.getState() == 2)
            {
                PickupManager.getInstance().releaseCoin(coin);
            }
        }
    }

    public void update()
    {
        // A no-op when no server handler was created.
        if (serverHandler != null)
        {
            serverHandler.stopAll();
        }
    }

    protected void handleActionItemObtained(IMessage pIMessage)
    {

        if (NetworkConstants.roomCount == 0)
        {
            return;
        }

        IntFloatStateMessage action = (IntFloatStateMessage) pIMessage;

        DebugLog.logInfo("MultiplayerManager::onHandleItemObtainedMessage() - action.mType = ", action.getId(), " -- action.mId = ", action.getType());

        CoinStackSprite coin;
        // The hero-id field selects what to spawn: 0 an item, 1 a coin with a given id, 2 a coin
        // with zero speed. Other values spawn nothing.
        switch (action.getHeroId())
        {
            case 0:
                PickupManager.getInstance().spawnItem(action.getId(), action.getType(), action.getFlag(), action.getX(), action.getY());

                break;

            case 1:
                coin = PickupManager.getInstance().spawnCoinWithId(action.getId(), action.getType(), action.getFlag(), action.getX(), action.getY());

                // Puts the coin slightly later in z order than objects at the same y. For example,
                // y 200.4 with SCALE_FACTOR 1.5 gives 215.4, truncated to 215. Expects
                // spawnCoinWithId to return a coin.
                coin.setZIndex((int) (action.getY() + 10 * RGame.SCALE_FACTOR));

                break;
            case 2:
                PickupManager.getInstance().spawnCoinZeroSpeed(action.getId(), action.getType(), action.getFlag(), action.getX(), action.getY());
                break;
        }
    }

    public void reset()
    {
        serverHandler.rediscover();
    }

    protected void handleActionFireBullet(IMessage pIMessage)
    {
        if (NetworkConstants.roomCount == 0)
        {
            return;
        }

        FourIntBoolMessage action = (FourIntBoolMessage) pIMessage;

        Obstacle obstacle = ObstaclePool.getInstance().getObstacle(action.getObstacleId());

        // Unknown obstacle ids are ignored; the final 0 is passed to applyHit unchanged.
        if (obstacle != null && action != null)
        {
            obstacle.applyHit(action.getDamage(), action.getType(), action.getSourceId(), action.getFlag(), 0);
        }
    }

    public void activate()
    {
        ready = true;
        // Unregistering first keeps repeated activate() calls from adding the timer twice, which
        // would make it fire twice per interval.
        RGame.getContext().getEngine().unregisterUpdateHandler(pingTimer);
        RGame.getContext().getEngine().registerUpdateHandler(pingTimer);
    }

    protected void handleActionPlayerAction(IMessage pIMessage)
    {
        if (NetworkConstants.roomCount == 0)
        {
            return;
        }

        MixedStateMessage action = (MixedStateMessage) pIMessage;

        // The hero-id field selects the obstacle spawn kind, 0 to 4; other values spawn nothing.
        // Case 1 lines up on the local hero from EntityFactory.
        switch (action.getHeroId())
        {
            case 0:
                ObstaclePool.getInstance().obtainObstacleAt(action.getType(), action.getId(), action.getState(), action.getFlag(), action.getObstacleId(), action.getX(), action.getY());
                break;

            case 1:
                ObstaclePool.getInstance().spawnBarrierLine(action.getType(), EntityFactory.getInstance().getHero(), action.getX());
                break;

            case 2:
                ObstaclePool.getInstance().spawnBarrierAt(action.getType(), action.getState(), action.getX(), action.getId());
                break;

            case 3:
                ObstaclePool.getInstance().obtainLuckyAt(action.getType(), action.getState(), action.getX(), action.getY());
                break;

            case 4:
                ObstaclePool.getInstance().obtainTntAt(action.getType(), action.getState(), action.getX(), action.getY());
                break;

        }
    }

    protected void handleActionCreateEffect(IMessage pIMessage)
    {
        if (NetworkConstants.roomCount == 0)
        {
            return;
        }

        ThreeIntMessage action = (ThreeIntMessage) pIMessage;
        Backup hero = EntityFactory.getInstance().getBackup();

        if (hero != null && action != null)
        {
            // Level and ammo are set on the object returned by copyGun(), not on the entry
            // getGun() returns.
            WeaponStats gun = GameSession.getInstance().getHandlerV().getGun(action.getGunId()).copyGun();
            gun.setLevel(action.getLevel());
            gun.setAmmo(action.getAmmo());
            hero.onGunChanged(gun);
        }
    }

    protected void handleActionHeroData(IMessage pIMessage)
    {
        if (NetworkConstants.roomCount == 0)
        {
            return;
        }

        FourIntMessage action = (FourIntMessage) pIMessage;

        if (action != null)
        {
            DebugLog.logInfo("MultiplayerManager::onHandleHeroDataMessage() - action.mHeroLevel = ", action.getHeroLevel(),
                    " - action.mHeroId = ", action.getHeroId(), " action.mWeaponId");

            // Incoming values are stored on the timer B object. The local side's own values come
            // from the timer A object when replying below.
            Stats heroBObject = GameSession.getInstance().getTimerBObject();
            heroBObject.setSpeed(action.getHeroId());
            heroBObject.setAccel(action.getHeroLevel());
            heroBObject.setCtrl(action.getWeaponId());
            heroBObject.setUpgradeLevel(action.getWeaponLevel());
            MultiplayerScene multiplayerScene = SceneManager.findSceneByClass(MultiplayerScene.class);
            multiplayerScene.showReadyState();

            // The reply goes out under id 12, the same FourIntMessage type this handler receives,
            // so it arrives in this handler on the peer. Only this roomCount/playerCount check
            // stops it from being answered again; any side that also passes it would reply in
            // turn.
            if (NetworkConstants.roomCount != 1 || NetworkConstants.playerCount != 0)
            {
                return;
            }

            FourIntMessage request = (FourIntMessage) MessageHub.getInstance().getMessage((byte) 12);
            Stats heroAObject = GameSession.getInstance().getTimerAObject();
            WeaponStats currentGun = GameSession.getInstance().getHandlerV().getCurrentGun();

            DebugLog.logInfo("MultiplayerManager::onHandleHeroDataMessage() - send back data to client: currentGun.getID() = ", currentGun.getId(),
                    " currentGun.getLevel() = ", currentGun.getLevel());

            request.setValues(heroAObject.getSpeed(), heroAObject.getAccel(), currentGun.getId(), currentGun.getLevel());
            MessageHub.getInstance().sendMessage(request);
        }
    }

    protected void handleActionKillZombie(IMessage pIMessage)
    {
        if (NetworkConstants.roomCount == 0)
        {
            return;
        }

        FiveIntMessage action = (FiveIntMessage) pIMessage;

        Zombie msg = ZombiePool.getInstance().getZombie(action.getZombieId());

        // Dead zombies are skipped so a repeated kill message has no second effect.
        if (msg != null && action != null && !msg.isDead())
        {
            DebugLog.logInfo("MultiplayerManager::handleActionGetKilldZombie() - action.type = ", action.getType());
            msg.applyKill(action.getType(), action.getDamage(), action.getBonus(), action.getFlag());
        }
    }

    protected void handleActionShotZombie(IMessage pIMessage)
    {
        if (NetworkConstants.roomCount == 0)
        {
            return;
        }

        ThreeIntPlainMessage action = (ThreeIntPlainMessage) pIMessage;

        if (action != null)
        {
            DebugLog.logInfo("MultiplayerManager::handleActionGetShotZombie() - action.id = ", action.getZombieId());

            Zombie msg = ZombiePool.getInstance().getZombie(action.getZombieId());

            // Hits on unknown or dead zombies are ignored.
            if (msg != null && !msg.isDead())
            {
                msg.getHitByZombie2(action.getType(), action.getValue());
            }
        }
    }

    protected void handleActionSpawnZombie(IMessage pIMessage)
    {
        if (NetworkConstants.roomCount == 0)
        {
            return;
        }

        MixedFullMessage action = (MixedFullMessage) pIMessage;

        if (action != null)
        {
            ZombiePool.getInstance().spawnZombie3(action.getZombieId(), action.getType(), action.getValue(), action.getX(), action.getY(),
                    action.getLevel(), action.getId(), action.getDamage(), action.getTime(), action.getFlag());
        }
    }

    protected void handleActionHeroState(IMessage pIMessage)
    {
        if (NetworkConstants.roomCount == 0)
        {
            return;
        }

        TwoIntMessage action = (TwoIntMessage) pIMessage;
        Backup hero = EntityFactory.getInstance().getBackup();

        if (hero != null && action != null)
        {
            // Value 0 starts a round and 2 ends one, both after syncing ammo from the flag field.
            // Value 3 clears sprites; any other value is ignored.
            if (action.getValue() == 0)
            {
                if (hero.getWeapon() != null)
                {
                    hero.getWeapon().setAmmo(action.getFlag());
                }
                hero.startRound();
            } else if (action.getValue() == 2)
            {
                if (hero.getWeapon() != null)
                {
                    hero.getWeapon().setAmmo(action.getFlag());
                }
                hero.endRound();
            } else if (action.getValue() == 3)
            {
                hero.clearSprites();
            }
        }
    }
}
