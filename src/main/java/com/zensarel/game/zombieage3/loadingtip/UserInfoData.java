/*
 * Stores the user's identity as saved child values and keeps the account id in step with the game
 * settings and the signed-in player. requestAccountId either answers at once with a numeric stored
 * id, or keeps the callback and, when the user is signed in, runs checkAccountInfo. That method
 * sends an account update through the accountSync task when the signed-in name differs from the
 * stored one; otherwise it answers the kept callback. setAccountId stores an id, copies it into
 * the game settings as the player name and answers the kept callback once.
 */
package com.zensarel.game.zombieage3.loadingtip;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.GameSettings;
import com.zensarel.game.fw.data.BooleanValue;
import com.zensarel.game.fw.data.GroupValue;
import com.zensarel.game.fw.data.ScrambledIntValue;
import com.zensarel.game.fw.data.StringValue;
import com.zensarel.game.zombieage3.MainActivity;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.utils.FetchTask;
import com.zensarel.game.zombieage3.utils.HttpConnectionTask;
import com.zensarel.game.zombieage3.utils.SttInfo;

import org.andengine.util.call.Callback;

/**
 * Child ids: 3 user name, 4 Facebook user id, 5 account id, 6 session count, 7 pending flag, 8
 * server id.
 */
public class UserInfoData extends GroupValue {
    StringValue userNameItem = addChild(new StringValue(3));
    private StringValue userIdItem = addChild(new StringValue(4));
    private StringValue serverIdItem = addChild(new StringValue(8));
    private StringValue accountIdItem = addChild(new StringValue(5));
    private ScrambledIntValue sessionCountGroup = addChild(new ScrambledIntValue(6));
    private BooleanValue pendingFlag = addChild(new BooleanValue(7));
    private static final int SLOT_3 = 3;
    private static final int SLOT_5 = 5;
    private static final int SLOT_6 = 6;
    private static final int SLOT_7 = 7;
    private static final int SLOT_8 = 8;
    /**
     * Pending request from requestAccountId; it is cleared after its single answer, and a newer
     * request replaces it.
     */
    Callback<String> callback;
    /**
     * Name sent with the last account update request; it starts empty.
     */
    String updatedName;
    private MainActivity activity;
    private FetchTask accountSync;

    public UserInfoData(int id, MainActivity act) {
        super(id);
        activity = act;
        // The account sync task and its callback are set up once, when this object is built.
        accountSync = FetchTask.send(new AccountUpdateCallback(this),
                GameSession.getListener());
        updatedName = "";
    }

    public static boolean isVipUser() {
        GameSession session = GameSession.getInstance();
        // True only when the stored session count is exactly 3; a count of 4 does not qualify.
        return session != null && GameSession.isReady()
                && session.getUserInfoData().getSessionCount() == 3;
    }

    private boolean isNameChanged(StringValue item, String newName) {
        // A null or empty new name never counts as a change, a null stored name always does, and
        // the comparison ignores case.
        return newName != null && newName.length() > 0
                && (item.getValue() == null || !item.getValue().equalsIgnoreCase(
                newName));
    }

    // Returns the stored account id, clearing it when it is not numeric.
    public String getAccountId() {
        String accountId = accountIdItem.getValue();
        try {
            // parseLong rejects null, empty and non-numeric text, so "abc" clears the stored id
            // and returns null, while "123" is returned unchanged. The cleared value is not saved
            // here.
            Long.parseLong(accountId);
        } catch (Exception e) {
            accountIdItem.setValue("");
            return null;
        }
        return accountIdItem.getValue();
    }

    public void setSessionCount(int value) {
        sessionCountGroup.setValue(value);
        sessionCountGroup.saveAndCommit();
    }

    public void requestAccountId(Callback<String> saveIdCallback,
                                 boolean only) {
        String accountId = getAccountId();
        // Passing only as true takes this path even when an id is already stored, which forces a
        // fresh check.
        if (accountId == null || accountId.length() <= 0 || only) {
            boolean isSignedIn = activity.isSignedIn();
            // The callback is kept before the sign-in check, so a later setAccountId or
            // checkAccountInfo can answer it.
            callback = saveIdCallback;
            if (isSignedIn) {
                checkAccountInfo();
            } else if (only) {
                activity.showSignInPrompt();
            }
        } else {
            if (saveIdCallback != null) {
                saveIdCallback.onCallback(getAccountId());
            }
        }
    }

    public void setAccountId(String accountId) {
        DebugLog.logInfo("UserInfoData::setAccountId() accountId", accountId);
        // Null or empty ids are ignored, and the kept callback stays pending.
        if (accountId != null && accountId.length() > 0) {
            accountIdItem.setValue(accountId);
            accountIdItem.saveAndCommit();
            RGame.getContext().getGameRef()
                    .setPlayerName(accountIdItem.getValue());
            if (callback != null) {
                callback.onCallback(getAccountId());
                callback = null;
            }
        }
    }

    public void setServerId(String serverId) {
        if (serverId != null && serverId.length() > 0) {
            serverIdItem.setValue(serverId);
            serverIdItem.saveAndCommit();
        }
    }

    public int getSessionCount() {
        return sessionCountGroup.getValue();
    }

    public boolean syncGameAccount() {
        boolean isAccountSynced = false;
        String accountID = getAccountId();
        GameSettings setting = RGame.getContext().getGameRef();
        if (accountID == null || accountID.length() <= 0) {
            isAccountSynced = false;
        } else {
            String playerName = setting.getPlayerName();
            // Returns true only when the settings already hold this id as the player name;
            // otherwise it writes the id there and still reports false for this call.
            if (playerName != null && playerName.equals(accountID)) {
                isAccountSynced = true;
            } else {
                setting.setPlayerName(accountID);
                isAccountSynced = false;
            }
        }
        return isAccountSynced;
    }

    /**
     * The Facebook user id last seen on a live token; an empty id is not stored.
     */
    public void setUserId(String userId) {
        if (userId != null && userId.length() > 0) {
            userIdItem.setValue(userId);
            userIdItem.saveAndCommit();
        }
    }

    public String getUserId() {
        return userIdItem.getValue();
    }

    public String getServerId() {
        return serverIdItem.getValue();
    }

    public void checkAccountInfo() {
        // Reads the id through the session's UserInfoData rather than directly from this object's
        // field.
        String accountId = GameSession.getInstance().getUserInfoData().getAccountId();
        boolean accountExisted = (accountId != null && accountId.length() > 0);
        DebugLog.logInfo("UserInfoData::checkAccountInfo() accountExists",
                accountExisted, accountId);
        if (accountExisted) {

            String googleUserName = activity.isSignedIn() ? activity
                    .getCurrentPlayerName() : "";
            String googleUserId = activity.isSignedIn() ? activity
                    .getCurrentPlayerId() : "";

            DebugLog.logInfo("UserInfoData::checkAccountInfo() googleUserName",
                    googleUserName, "currentUserName", userNameItem.getValue());
            // An empty signed-in name, including the not-signed-in case, leaves the kept callback
            // unanswered.
            if (googleUserName.length() > 0) {
                if (isNameChanged(userNameItem, googleUserName)) {
                    updatedName = googleUserName;
                    DebugLog.logInfo("UserInfoData::checkAccountInfo() updateAccount name",
                            updatedName);

                    // The update payload joins the account id, the signed-in player id and the new
                    // name with dashes. The kept callback is not answered in this branch.
                    String data = HttpConnectionTask.joinWithDash(accountId,
                            googleUserId, updatedName);
                    accountSync.sendData2(data);
                } else if (callback != null) {
                    callback.onCallback(getAccountId());
                    callback = null;
                }
            }
        } else {
            // With no account id yet, this posts the device info instead of updating the account.
            SttInfo.postSttInfo();
        }
    }

    public boolean isPendingFlag() {
        return pendingFlag.getValue();
    }

    /**
     * This class only ever sets the flag to true; nothing here clears it.
     */
    public void setPendingFlag() {
        pendingFlag.setValue(true);
        pendingFlag.saveAndCommit();
    }
}
