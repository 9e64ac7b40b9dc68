package com.zensarel.game.zombieage3.loadingtip;

import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.utils.NoFailureHttpTask;

import org.andengine.util.call.Callback;

/**
 * Sends one purchase log to the game server address, with the body formatted as the account id, a
 * semicolon and the log text; the callback given to the superclass receives the reply.
 */
class IapLogRequest extends NoFailureHttpTask {
    final LogInfoGroup owner;
    private final String accountId;
    private final String logValue;

    IapLogRequest(LogInfoGroup group, Callback callback, String id, String log) {
        super(callback);
        owner = group;
        accountId = id;
        logValue = log;
    }

    @Override
    protected String getRequestData() {
        String value = TextUtils.format("%s;%s", accountId, logValue);
        return value;
    }

    @Override
    protected String getAddress() {
        return GameSession.getServerAddress();
    }
}
