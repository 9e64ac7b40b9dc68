/*
 * Receives leaderboard scores for LeaderboardUtils, rebuilds its scores and iconRequests from
 * them, then asks the UI thread to download any missing player icons. Both onScores and onEmpty
 * clear the owner's loading flag, which lets the next loadBikeLeaderboard call through.
 */
package com.zensarel.game.zombieage3.utils;

import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.zensarel.game.fw.activity.GSActivity;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.TextureCache;

class LeaderboardLoadCallback implements GSActivity.ScoreBufferListener
{
    final LeaderboardUtils owner;
    
    LeaderboardLoadCallback(final LeaderboardUtils owner) {
        this.owner = owner;
    }
    
    @Override
    public void onScores(final LeaderboardScoreBuffer leaderboardScoreBuffer) {
        // Cleared first so a null buffer still allows another load.
        this.owner.loading = false;
        if (leaderboardScoreBuffer != null) {
            // Scores are replaced only when a buffer arrives; a null buffer or onEmpty keeps the
            // previous list.
            this.owner.scores.clear();
            final int count = leaderboardScoreBuffer.getCount();
            DebugLog.logInfo("LeaderboardUtils::loadBikeLeaderboard() count", count);
            final String currentPlayerId = this.owner.activity.getCurrentPlayerId();
            this.owner.iconRequests.clear();
            // The current player's icon is queued first, with index 0, when it has a URL and no
            // texture is cached under its player id.
            if (this.owner.activity.getCurrentPlayer().getIconImageUrl() != null && TextureCache.getRegion(currentPlayerId) == null) {
                this.owner.iconRequests.add(this.owner.new IconRequest(0, currentPlayerId, this.owner.activity.getCurrentPlayer().getIconImageUrl()));
            }
            boolean currentPlayerFound = false;
            for (int i = 0; i < count; ++i) {
                final LeaderboardScore score = leaderboardScoreBuffer.get(i);
                final String playerId = score.getScoreHolder().getPlayerId();
                // Players whose texture is already cached under their id are skipped, so each icon
                // is fetched once per cache.
                if (score.getScoreHolderIconImageUrl() != null && TextureCache.getRegion(playerId) == null) {
                    this.owner.iconRequests.add(this.owner.new IconRequest(i, playerId, score.getScoreHolderIconImageUrl()));
                }
                if (!currentPlayerFound) {
                    currentPlayerFound = score.getScoreHolder().getPlayerId().equalsIgnoreCase(currentPlayerId);
                }
                // Each score becomes a ProductEntry of player id, display name, rank and raw
                // score, in buffer order.
                final ProductEntry entry = ProductEntry.create(playerId, score.getScoreHolderDisplayName(), score.getRank(), score.getRawScore());
                DebugLog.logInfo("LeaderboardUtils::loadBikeLeaderboard() add", entry.getLabel(), entry.getEnd());
                this.owner.scores.add(entry);
            }
            if (!this.owner.iconRequests.isEmpty()) {
                // The download task is started from the UI thread, and only when at least one icon
                // is missing.
                this.owner.activity.runOnUiThread(new IconDownloadStarter(this));
            }
            // Closed only after every entry has been copied out, since the score objects come from
            // this buffer.
            leaderboardScoreBuffer.close();
            return;
        }
        DebugLog.logInfo("LeaderboardUtils::loadBikeLeaderboard() nullResult");
    }
    
    @Override
    public void onEmpty() {
        this.owner.loading = false;
    }
}
