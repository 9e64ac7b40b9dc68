/*
 * Reacts to LAN discovery results. When a server answers, its raw address is turned into text,
 * shown in a toast and passed to the owner's connectToServer, so finding a server starts the
 * connection right away. Errors and timeouts are only logged and toasted.
 */
package com.zensarel.game.zombieage3.multiplayer;

import com.zensarel.game.fw.activity.RGame;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.andengine.extension.multiplayer.protocol.client.SocketServerDiscoveryClient;
import org.andengine.extension.multiplayer.protocol.shared.IDiscoveryData;
import org.andengine.extension.multiplayer.protocol.shared.IDiscoveryData.DefaultDiscoveryData;
import org.andengine.extension.multiplayer.protocol.util.IPUtils;
import org.andengine.util.debug.Debug;

class DiscoveryListener implements SocketServerDiscoveryClient.ISocketServerDiscoveryClientListener
{
	final MultiplayerManager owner;
	
	DiscoveryListener(MultiplayerManager owner) {
		this.owner = owner;
	}

	public void handleDiscovery(
			final SocketServerDiscoveryClient<DefaultDiscoveryData> pSocketServerDiscoveryClient,
			final DefaultDiscoveryData pDiscoveryData)
	{
		// An address that cannot be converted lands in the catch branch, so no connection is
		// attempted for it.
		try
		{
			final String serverIP = IPUtils.ipAddressToString(pDiscoveryData
					.getServerIP());
			RGame.getContext().toastOnUIThread(
					"DiscoveryClient: Server discovered at: " + serverIP
							+ ":" + pDiscoveryData.getServerPort());
			owner.connectToServer(serverIP,
					pDiscoveryData.getServerPort());
		}
		catch (final UnknownHostException e)
		{
			RGame.getContext().toastOnUIThread(
					"DiscoveryClient: IPException: " + e);
		}
	}

	@Override
	public void onDiscovery(
			SocketServerDiscoveryClient pSocketServerDiscoveryClient,
			IDiscoveryData pDiscoveryData)
	{
		// The discovery client is built with DefaultDiscoveryData.class in
		// MultiplayerManager.startClient, which is what makes this cast hold.
		handleDiscovery(pSocketServerDiscoveryClient,
				(DefaultDiscoveryData) pDiscoveryData);
	}

	@Override
	public void onException(SocketServerDiscoveryClient pSocketServerDiscoveryClient,
			Throwable pThrowable)
	{
		Debug.e(pThrowable);
		RGame.getContext().toastOnUIThread(
				"DiscoveryClient: Exception: " + pThrowable);
	}

	@Override
	public void onTimeout(SocketServerDiscoveryClient pSocketServerDiscoveryClient,
			SocketTimeoutException pSocketTimeoutException)
	{
		// No new search is started here; the manager's rediscover method is the shown way to
		// search again.
		Debug.e(pSocketTimeoutException);
		RGame.getContext().toastOnUIThread(
				"DiscoveryClient: Timeout: " + pSocketTimeoutException);
	}

}
