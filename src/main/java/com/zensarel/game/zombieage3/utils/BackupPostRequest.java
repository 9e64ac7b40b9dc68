/*
 * Builds the backup post for the stats snapshot. The values passed to the constructor, plus the
 * session's account id at send time, are joined by HttpConnectionTask.joinWithDash into the
 * request data. The request is sent to the session's server address.
 */
package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.zombieage3.gameplay.GameSession;
import org.andengine.util.call.Callback;

class BackupPostRequest extends NoFailureHttpTask {
    private final String userId;
    private final String statsJson;
    private final int coinCount;
    private final int levelCount;
    private final int scoreCount;
    private final int heroCount;
    private final GameSession game;

    BackupPostRequest(Callback listener, GameSession game,
        String userId, String statsJson,
        int coinCount, int levelCount, int scoreCount, int heroCount) {
        super(listener);
        this.game = game;
        this.userId = userId;
        this.statsJson = statsJson;
        this.coinCount = coinCount;
        this.levelCount = levelCount;
        this.scoreCount = scoreCount;
        this.heroCount = heroCount;
    }

    @Override
    protected String getRequestData() {
        // The account id is read when the data is built, not at construction, so one stored by an
        // earlier reply is included.
        String accountId = game.getUserInfoData().getAccountId();
        // A missing or empty account id is sent as "0", the same fallback postSttInfo uses for the
        // user id.
        if (accountId == null || accountId.length() <= 0) {
            accountId = "0";
        }

        // The argument order here sets the field order in the joined request data.
        return HttpConnectionTask.joinWithDash(userId, statsJson, accountId,
            coinCount, levelCount, scoreCount, heroCount);
    }

    @Override
    protected String getAddress() {
        return GameSession.getServerAddress();
    }
}
