/*
 * Holds the leaderboard scores and player icon textures for the single MainActivity.
 * loadBikeLeaderboard asks the activity for top scores when signed in and not already loading.
 * LeaderboardLoadCallback fills scores and iconRequests and clears loading, then IconDownloadTask
 * fetches each queued icon and stores it in TextureCache under the player id. getScores returns
 * the live array that these steps rebuild.
 */
package com.zensarel.game.zombieage3.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.zombieage3.MainActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class LeaderboardUtils
{
    /**
     * Null until init is called, so getInstance must follow init.
     */
    private static LeaderboardUtils instance;
    Array<ProductEntry> scores;
    Array<IconRequest> iconRequests;
    MainActivity activity;
    /**
     * Guards against overlapping loads; set in loadBikeLeaderboard and cleared only by
     * LeaderboardLoadCallback.
     */
    boolean loading;
    
    private LeaderboardUtils(final MainActivity activity) {
        this.activity = activity;
        this.scores = new Array<ProductEntry>();
        this.iconRequests = new Array<IconRequest>();
        this.loading = false;
    }
    
    public static LeaderboardUtils getInstance() {
        return LeaderboardUtils.instance;
    }
    
    public static void init(final MainActivity mainActivity) {
        LeaderboardUtils.instance = new LeaderboardUtils(mainActivity);
    }
    
    public Array<ProductEntry> getScores() {
        return this.scores;
    }
    
    public void loadBikeLeaderboard() {
        // Returns without loading when not signed in, leaving any earlier scores in place.
        if (!this.activity.isSignedIn()) {
            DebugLog.logInfo("LeaderboardUtils::loadBikeLeaderboard() notSignIn");
            return;
        }
        if (this.loading) {
            DebugLog.logInfo("LeaderboardUtils::loadBikeLeaderboard() loading");
            return;
        }
        this.loading = true;
        this.activity.loadTopScoresRange("YOUR_LEADERBOARD_ID", 2, 1, new LeaderboardLoadCallback(this));
    }
    
    /**
     * Runs on a background thread over iconRequests. A failed connection or an undecodable image
     * skips that player and the loop goes on, with each connection closed by the finally block.
     */
    public class IconDownloadTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected Void doInBackground(final Void... array) {
            for (final IconRequest iconRequest : LeaderboardUtils.this.iconRequests) {
                try {
                    final HttpURLConnection httpURLConnection = (HttpURLConnection)new URL(iconRequest.iconUrl).openConnection();
                    try {
                    httpURLConnection.connect();
                    final InputStream inputStream = httpURLConnection.getInputStream();
                    if (inputStream == null) {
                        httpURLConnection.disconnect();
                        continue;
                    }
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    // A sample size of 1 decodes the image at full size.
                    options.inSampleSize = 1;
                    Bitmap bitmap = null;
                    try {
                        bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                    }
                    catch (Exception ex) {}
                    inputStream.close();
                    if (bitmap == null) {
                        httpURLConnection.disconnect();
                        continue;
                    }
                    // Registers the bitmap in TextureCache under the player id, the key onScores
                    // checks before queuing another download.
                    TextureCache.loadBitmapRegion(LeaderboardUtils.this.activity, bitmap, iconRequest.playerId, true);
                    } finally {
                        httpURLConnection.disconnect();
                    }
                }
                catch (Exception obj) {
                    DebugLog.logError(obj);
                }
            }
            return null;
        }
    }
    
    /**
     * index is the row in the leaderboard buffer; the current player's own request also uses 0.
     */
    public class IconRequest
    {
        public int index;
        public String playerId;
        public String iconUrl;
        
        public IconRequest(final int index, final String playerId, final String iconUrl) {
            this.playerId = playerId;
            this.index = index;
            this.iconUrl = iconUrl;
        }
    }
}
