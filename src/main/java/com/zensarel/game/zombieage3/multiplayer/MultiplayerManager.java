/*
 * Runs LAN sessions over AndEngine sockets in one of two roles. startServer opens a GameServer on
 * SERVER_PORT and a discovery server that advertises this device's Wi-Fi address. startClient
 * broadcasts a discovery request, and DiscoveryListener feeds any answer to connectToServer.
 * Subclasses supply lifecycle hooks that fire on both sides: ServerConnectorListener calls
 * onConnected and onDisconnected for a client, and ClientConnectorListener calls them for the
 * server. stopAll closes every socket and runs before a new server or default connection starts.
 */
package com.zensarel.game.zombieage3.multiplayer;

import com.abc.abc.R;
import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.network.session.GameClient;
import com.zensarel.game.network.session.GameServer;

import java.net.InetAddress;

import org.andengine.extension.multiplayer.protocol.client.SocketServerDiscoveryClient;
import org.andengine.extension.multiplayer.protocol.server.SocketServerDiscoveryServer;
import org.andengine.extension.multiplayer.protocol.server.connector.ClientConnector;
import org.andengine.extension.multiplayer.protocol.server.connector.SocketConnectionClientConnector;
import org.andengine.extension.multiplayer.protocol.shared.IDiscoveryData.DefaultDiscoveryData;
import org.andengine.extension.multiplayer.protocol.shared.SocketConnection;
import org.andengine.extension.multiplayer.protocol.util.WifiUtils;
import org.andengine.util.debug.Debug;

public abstract class MultiplayerManager
{
    /**
     * Game traffic uses SERVER_PORT. The discovery server listens on DISCOVERY_PORT, and the
     * discovery client receives replies on DISCOVERY_CLIENT_PORT, so all three must match between
     * devices.
     */
    public static final int SERVER_PORT = 4444;
    public static final int DISCOVERY_PORT = 4445;
    public static final int DISCOVERY_CLIENT_PORT = 4446;

    private SocketServerDiscoveryServer<DefaultDiscoveryData> discoveryServer;
    private SocketServerDiscoveryClient<DefaultDiscoveryData> discoveryClient;
    private GameServer socketServer;
    private GameClient socketClient;
    private Array<String> pendingAddresses = new Array<String>();
    /**
     * Host addresses of clients that reached this server; startServer clears it and
     * ClientConnectorListener.onStarted fills it.
     */
    private Array<String> connectedClients = new Array<String>();
    private Array<String> discoveredAddresses = new Array<String>();
    private Array<Integer> discoveredPorts = new Array<Integer>();

    /**
     * Called by DiscoveryListener and connectToDefaultServer. The hooks run in the order
     * onBeforeConnect, connection start, onClientConnectionStarted, and onConnected follows later
     * from ServerConnectorListener. Failures are only printed, and socketClient keeps the new
     * GameClient if its constructor succeeded.
     */
    final void connectToServer(final String addr, final int port)
    {

        try
        {
        	socketClient = new GameClient(
        			addr, 
        			port, 
        			new ServerConnectorListener(this), 
        			new ConnectionListener2(this));
            onBeforeConnect();
            socketClient.getConnection().start();
            onClientConnectionStarted();
        }
        catch (final Exception e)
        {
            e.printStackTrace();
        }
    }

    public abstract void onBeforeConnect();

    public abstract void onClientConnectionStarted();

    public abstract void onConnected();

    public abstract void onDisconnected();

    public abstract void onServerStarted();

    public void startClient()
    {
        try
        {
            // Requests go to the Wi-Fi broadcast address, so any server on the same network
            // listening on DISCOVERY_PORT can answer.
            discoveryClient = new SocketServerDiscoveryClient<DefaultDiscoveryData>(
                    WifiUtils.getBroadcastIPAddressRaw(RGame.getContext()), DISCOVERY_PORT,
                    DISCOVERY_CLIENT_PORT, DefaultDiscoveryData.class, new DiscoveryListener(this));
            // Returns without waiting; results arrive on DiscoveryListener.
            discoveryClient.discoverAsync();
        }
        catch (final Throwable t)
        {
            RGame.getContext().toastOnUIThread("DiscoveryClient: Exception: " + t);
            Debug.e(t);
        }
    }

    public GameServer getSocketServer()
    {
        return socketServer;
    }

    public void startServer(String addr)
    {
        connectedClients.clear();
        // Shuts down any earlier server, client and discovery sockets before the new server binds
        // SERVER_PORT.
        stopAll();
        socketServer = new GameServer(SERVER_PORT, new ClientConnectorListener());
        socketServer.start();
        byte[] hostAddress;
        try
        {
            hostAddress = WifiUtils.getWifiIPv4AddressRaw(RGame.getContext());
        }
        catch (final Exception e)
        {
            Debug.e(e);
            // Without Wi-Fi the loopback address is advertised, which only processes on this
            // device can reach.
            hostAddress = InetAddress.getLoopbackAddress().getAddress();
        }
        // Clients learn both the host address and SERVER_PORT from this payload, and
        // DiscoveryListener passes them to connectToServer.
        discoveryServer = new SocketServerDiscoveryServer<DefaultDiscoveryData>(DISCOVERY_PORT,
                new DefaultDiscoveryData(hostAddress, SERVER_PORT));
        discoveryServer.start();
        onServerStarted();
    }

    public GameClient getSocketClient()
    {
        return socketClient;
    }

    public void clearLists()
    {
        discoveredAddresses.clear();
        pendingAddresses.clear();
        discoveredPorts.clear();
    }

    public void connectToDefaultServer()
    {
        discoveredAddresses.clear();
        pendingAddresses.clear();
        discoveredPorts.clear();
        stopAll();
        // The address comes from the string resource lan_server_address instead of from discovery.
        connectToServer(RGame.getContext().getString(R.string.lan_server_address), SERVER_PORT);
    }

    public void stopAll()
    {
        // Order: game server, discovery server, game client, discovery client.
        stopServer();
        if (discoveryServer != null)
        {
            discoveryServer.terminate();
        }
        stopClient();
        if (discoveryClient != null)
        {
            discoveryClient.terminate();
        }
    }

    public void stopServer()
    {
        if (socketServer != null)
        {
            socketServer.shutdown();
            socketServer = null;
        }
    }

    public void stopClient()
    {
        if (socketClient != null)
        {
            // Nulling the field makes a later stopClient or stopAll skip the close.
            socketClient.close();
            socketClient = null;
        }
        if (discoveryClient != null)
        {
            discoveryClient.terminate();
        }
    }

    public void rediscover()
    {
        // Requires startClient to have created discoveryClient first.
        discoveryClient.discoverAsync();
    }

    /**
     * Receives server-side connection events for each client that connects to socketServer.
     */
    private class ClientConnectorListener implements
            SocketConnectionClientConnector.ISocketConnectionClientConnectorListener
    {

		@Override
        public void onStarted(ClientConnector<SocketConnection> pClientConnector)
        {
            // The first client to connect stops the advertising; the field is nulled, so later
            // connections skip this step.
            if (discoveryServer != null)
            {
                discoveryServer.terminate();
                discoveryServer = null;
            }
            connectedClients.add(pClientConnector.getConnection().getSocket().getInetAddress().getHostAddress());
            DebugLog.logError("Client = ", pClientConnector.getConnection().getSocket().getInetAddress().getHostAddress());
            onConnected();
        }

		/**
		 * @see org.andengine.extension.multiplayer.protocol.server.connector.SocketConnectionClientConnector.ISocketConnectionClientConnectorListener#onTerminated(org.andengine.extension.multiplayer.protocol.server.connector.ClientConnector)
		 */
		@Override
		public void onTerminated(
				ClientConnector<SocketConnection> pConnector)
		{
			onDisconnected();
		}

       
    }

}
