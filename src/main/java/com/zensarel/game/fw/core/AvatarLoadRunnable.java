/*
 * Posted to the UI thread by AvatarResponseCallback once the picture URL is known. run starts an
 * AvatarLoader task, which downloads the image in its background step.
 */
package com.zensarel.game.fw.core;

class AvatarLoadRunnable implements Runnable {

	final AvatarResponseCallback owner;
	private final String url;
	private final String userId;
	private final FacebookUtil.GraphCallback callback;

	AvatarLoadRunnable(AvatarResponseCallback owner, String url, String userId,
			FacebookUtil.GraphCallback callback) {
		this.owner = owner;
		this.url = url;
		this.userId = userId;
		this.callback = callback;
	}

	@Override
	public void run() {
		new FacebookUtil.AvatarLoader()
				.execute(new FacebookUtil.AvatarParams(url, userId, callback));
	}
}
