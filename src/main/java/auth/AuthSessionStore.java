/*
 * Persists an AuthSession in a private SharedPreferences file under fixed string keys. onInit
 * opens the file during the base constructor, loadSession then reads it back, and saveSession
 * rewrites every field after each update. A stored session missing its token, token type, uid or
 * nick counts as no session and the whole file is wiped. A complete but expired one is loaded as
 * is and left for isSessionValid to reject.
 */
package auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import mobi.garlavel.model.UserInfo;

public class AuthSessionStore extends AuthSession {

    /**
     * Not final and without an initializer because it is assigned in onInit, which runs inside the
     * super constructor before this class's own initialization.
     */
    private SharedPreferences prefs;

    public AuthSessionStore(Context context) {
        super(context);
    }

    /**
     * The session this holder keeps. The store is the session itself, so callers that reach it
     * as AuthSessionManager.getSessionHolder().getInstance() get this same object.
     */
    public AuthSessionStore getInstance() {
        return this;
    }

    /**
     * MODE_PRIVATE keeps the file readable only by this app's user id.
     */
    private static SharedPreferences openPreferences(Context context) {
        return context.getSharedPreferences("GARLAVEL_AUTH_SESSION", Context.MODE_PRIVATE);
    }

    @Override
    protected void loadSession() {
        // The four required values are checked in order, and the first one missing ends the load
        // through clearSession, which also empties the file and resets the token read here.
        accessToken = prefs.getString("PREFS_TOKEN", null);
        if (TextUtils.isEmpty(accessToken)) {
            clearSession();
            return;
        }
        tokenType = prefs.getInt("PREFS_TYPE", -1);
        if (tokenType == -1) {
            clearSession();
            return;
        }
        String uid = prefs.getString("PREFS_UID", null);
        if (TextUtils.isEmpty(uid)) {
            clearSession();
            return;
        }
        String nick = prefs.getString("PREFS_NICK", null);
        if (TextUtils.isEmpty(nick)) {
            clearSession();
            return;
        }
        // No expiry check here: a stored deadline in the past loads normally and isSessionValid
        // reports it expired; a missing key gives 0, which also counts as expired.
        expirationTime = prefs.getLong("PREFS_EXPIRATION_DATE", 0);
        userInfo.uid = uid;
        userInfo.nick = nick;
        // Optional fields fall back to null, false, 0 or -1 when absent, the same values the base
        // class uses for a cleared user.
        userInfo.email = prefs.getString("PREFS_EMAIL", null);
        userInfo.photoUrl = prefs.getString("PREFS_PHOTO_URL", null);
        userInfo.photoSmallUrl = prefs.getString("PREFS_PHOTO_SMALL_URL", null);
        userInfo.coverUrl = prefs.getString("PREFS_COVER_URL", null);
        userInfo.bgColor = prefs.getString("PREFS_BG_COLOR", null);
        userInfo.garviVo = prefs.getString("PREFS_NICK_COLOR", null);
        userInfo.isBanned = prefs.getBoolean("PREFS_IS_BANNED", false);
        userInfo.isDeleted = prefs.getBoolean("PREFS_IS_DELETED", false);
        userInfo.hasPremium = prefs.getBoolean("PREFS_IS_HAS_PREMIUM", false);
        userInfo.isVerified = prefs.getBoolean("PREFS_IS_VERIFIED", false);
        userInfo.subscriptionsCount = prefs.getInt("PREFS_SUB_COUNT", 0);
        userInfo.subscribersCount = prefs.getInt("PREFS_SUBSCRIBERS_COUNT", 0);
        userInfo.phone = prefs.getString("PREFS_PHONE", null);
        userInfo.premiumOption = prefs.getString("PREFS_PREMIUM_OPTION", null);
        userInfo.premiumPlanType = prefs.getString("PREFS_PREMIUM_PLAN_TYPE", null);
        userInfo.premiumExpiringDate = prefs.getString("PREFS_PREMIUM_EXPIRING_DATE", null);
        userInfo.premiumRenewDate = prefs.getString("PREFS_PREMIUM_RENEW_DATE", null);
        userInfo.isMessengerActive = prefs.getBoolean("PREFS_IS_MESSENGER_ACTIVE", false);
        userInfo.messengerToken = prefs.getString("PREFS_MESSENGER_TOKEN", null);
        userInfo.isBlockedInMessenger = prefs.getBoolean("PREFS_IS_BLOCKED_IN_MESSENGER", false);
        userInfo.isModerator = prefs.getBoolean("PREFS_IS_MODERATOR", false);
        userInfo.isGarlavelTeamMember = prefs.getBoolean("PREFS_IS_GARLAVEL_TEAM_MEMBER", false);
        userInfo.haveUnnotifiedBans = prefs.getBoolean("PREFS_HAVE_UNNOTIFIED_BANS", false);
        userInfo.sex = prefs.getString("PREFS_SEX", null);
        userInfo.birthdayTimestamp = prefs.getLong("PREFS_BIRTHDAY_TIMESTAMP_V2", -1);
        userInfo.needAccountSetup = prefs.getBoolean("PREFS_NEED_ACCOUNT_SETUP", false);
        userInfo.about = prefs.getString("PREFS_ABOUT", null);
        userInfo.totalSmiles = prefs.getLong("PREFS_TOTAL_SMILES", 0);
        userInfo.hometown = prefs.getString("PREFS_HOMETOWN", null);
        userInfo.location = prefs.getString("PREFS_LOCATION", null);
    }

    @Override
    public void saveSession() {
        // Every field is rewritten on each save; putString with null removes that key, so a
        // cleared field disappears instead of being stored as a marker.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("PREFS_TOKEN", accessToken);
        editor.putLong("PREFS_EXPIRATION_DATE", expirationTime);
        editor.putInt("PREFS_TYPE", tokenType);
        editor.putString("PREFS_UID", userInfo.uid);
        editor.putString("PREFS_NICK", userInfo.nick);
        editor.putString("PREFS_EMAIL", userInfo.email);
        editor.putString("PREFS_PHOTO_URL", userInfo.photoUrl);
        editor.putString("PREFS_PHOTO_SMALL_URL", userInfo.photoSmallUrl);
        editor.putString("PREFS_COVER_URL", userInfo.coverUrl);
        editor.putString("PREFS_BG_COLOR", userInfo.bgColor);
        editor.putString("PREFS_NICK_COLOR", userInfo.garviVo);
        editor.putBoolean("PREFS_IS_BANNED", userInfo.isBanned);
        editor.putBoolean("PREFS_IS_DELETED", userInfo.isDeleted);
        editor.putBoolean("PREFS_IS_HAS_PREMIUM", userInfo.hasPremium);
        editor.putBoolean("PREFS_IS_VERIFIED", userInfo.isVerified);
        editor.putInt("PREFS_SUB_COUNT", userInfo.subscriptionsCount);
        editor.putInt("PREFS_SUBSCRIBERS_COUNT", userInfo.subscribersCount);
        editor.putString("PREFS_PHONE", userInfo.phone);
        editor.putString("PREFS_PREMIUM_OPTION", userInfo.premiumOption);
        editor.putString("PREFS_PREMIUM_PLAN_TYPE", userInfo.premiumPlanType);
        editor.putString("PREFS_PREMIUM_EXPIRING_DATE", userInfo.premiumExpiringDate);
        editor.putString("PREFS_PREMIUM_RENEW_DATE", userInfo.premiumRenewDate);
        editor.putBoolean("PREFS_IS_MESSENGER_ACTIVE", userInfo.isMessengerActive);
        editor.putString("PREFS_MESSENGER_TOKEN", userInfo.messengerToken);
        editor.putBoolean("PREFS_IS_BLOCKED_IN_MESSENGER", userInfo.isBlockedInMessenger);
        editor.putBoolean("PREFS_IS_MODERATOR", userInfo.isModerator);
        editor.putBoolean("PREFS_IS_GARLAVEL_TEAM_MEMBER", userInfo.isGarlavelTeamMember);
        editor.putBoolean("PREFS_HAVE_UNNOTIFIED_BANS", userInfo.haveUnnotifiedBans);
        editor.putString("PREFS_SEX", userInfo.sex);
        editor.putLong("PREFS_BIRTHDAY_TIMESTAMP_V2", userInfo.birthdayTimestamp);
        editor.putBoolean("PREFS_NEED_ACCOUNT_SETUP", userInfo.needAccountSetup);
        editor.putString("PREFS_ABOUT", userInfo.about);
        editor.putLong("PREFS_TOTAL_SMILES", userInfo.totalSmiles);
        editor.putString("PREFS_HOMETOWN", userInfo.hometown);
        editor.putString("PREFS_LOCATION", userInfo.location);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the caller is not blocked and a write failure is not reported here.
        editor.apply();
    }

    @Override
    public void clearSession() {
        // clear removes every key in this file, not only the ones saveSession writes, and it
        // happens before super.clearSession, so storage is already empty by the time listeners are
        // notified.
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.apply();
        super.clearSession();
    }

    @Override
    protected void onInit() {
        super.onInit();
        // Must happen here rather than in the constructor: the base constructor calls loadSession
        // right after onInit, before this class's constructor body has run.
        prefs = openPreferences(getContext());
    }
}
