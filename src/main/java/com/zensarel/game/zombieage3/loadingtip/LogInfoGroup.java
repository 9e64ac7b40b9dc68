/*
 * Stores purchase log strings as saved children and uploads them to the server. recordPurchase
 * writes a log into the first empty entry, or appends a new one, commits it and then pushes every
 * non-empty entry. Each push pairs an IapLogRequest with an IapLogCallback that empties the entry
 * once the server accepts it. Emptied entries stay in the list and are reused by later purchases.
 * save writes the entry count so that load can recreate entries that were not restored.
 */
package com.zensarel.game.zombieage3.loadingtip;

import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.data.GroupValue;
import com.zensarel.game.fw.data.ScrambledIntValue;
import com.zensarel.game.fw.data.StringValue;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.utils.PurchaseInfoLog;

public class LogInfoGroup extends GroupValue {
    public static final int ZERO = 0;
    /**
     * Saved copy of the number of entries in logList, kept current by save.
     */
    private ScrambledIntValue logCount;
    private GroupValue logList;

    public LogInfoGroup(int id) {
        super(id);
        GroupValue logInfo = addChild(new GroupValue(ZERO));
        logCount = logInfo.addChild(new ScrambledIntValue(ZERO));
        logList = logInfo.addChild(new GroupValue(1));
    }

    // Sends every pending purchase log; a log is cleared once the server accepts it.
    public void checkAndPushIapLog() {
        String accountId = GameSession.getInstance().getUserInfoData().getAccountId();

        // Without a numeric account id, the logs are sent under "0".
        if (accountId == null || accountId.length() <= ZERO) {
            accountId = "0";
        }
        int logCount = logList.childCount();
        DebugLog
                .logInfo("LogInfoGroup::checkAndPushIapLog() count", logCount, "accountId", accountId);
        // Every non-empty entry is sent on each call, so an entry whose earlier upload has not
        // been cleared yet may be sent again.
        for (int i = 0; i < logCount; i++) {
            StringValue item = logList.getChildOfType(i, StringValue.class);
            if (item != null) {
                String value = item.getValue();
                DebugLog.logInfo("LogInfoGroup::checkAndPushIapLog() value", value);
                if (value != null && value.length() > 0) {
                    IapLogRequest task = new IapLogRequest(this, new IapLogCallback(this, item),
                            accountId, value);
                    task.start();
                }
            }
        }
    }

    public void recordPurchase(PurchaseInfoLog log) {
        DebugLog.logInfo("LogInfoGroup::recordPurchase() ", log != null);
        if (log != null) {
            StringValue item = null;
            int count = logList.childCount();
            for (int i = 0; i < count; i++) {
                StringValue candidate = logList.getChildOfType(i, StringValue.class);
                // A null or empty value marks an entry that was already accepted and cleared, so
                // it can be overwritten.
                if (candidate.getValue() == null || candidate.getValue().length() <= 0) {
                    item = candidate;
                    break;
                }
            }

            if (item == null) {
                // A new entry takes the current child count as its id, which matches the ids that
                // load recreates.
                item = logList.addChild(new StringValue(logList.childCount()));
            }

            if (item != null) {
                DebugLog.logInfo("LogInfoGroup::recordPurchase() log.toInfo()", log.toLogString());
                item.setValue(log.toLogString());
                item.saveAndCommit();
                checkAndPushIapLog();
            }
        }
    }

    @Override
    public void save() {
        // The count must be written before saving, because load uses it to recreate entries.
        logCount.setValue(logList.childCount());
        super.save();
    }

    @Override
    public void load() {
        super.load();

        int count = logCount.getValue();
        int logSize = logList.childCount();
        // Only ids from the current size up to the saved count are added, so entries that were
        // already restored are not duplicated.
        for (int i = logSize; i < count; i++) {
            StringValue data = logList.addChild(new StringValue(i));
            data.load();
        }
    }
}
