/*
 * Posted to the UI thread by LeaderboardLoadCallback to start an IconDownloadTask on the
 * callback's LeaderboardUtils.
 */
package com.zensarel.game.zombieage3.utils;

class IconDownloadStarter implements Runnable
{
    final LeaderboardLoadCallback owner;
    
    IconDownloadStarter(final LeaderboardLoadCallback owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        this.owner.owner.new IconDownloadTask().execute(new Void[0]);
    }
}
