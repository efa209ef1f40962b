/*
 * Holds the signed-in user's access token, its expiry and a cached profile, and tells registered
 * listeners when any of them change. Server data comes in through updateAuth, updateSession and
 * updateProfile. Each copies a token and a User into these fields, persists them through the
 * subclass's saveSession and then calls the matching listener callbacks. Identity getters check
 * isSessionValid, so once the token expires they answer as for a guest while the cached data stays
 * in memory. Subclasses supply the storage: the constructor calls onInit and then loadSession, so
 * any state that loading needs must be set up in onInit.
 */
package auth;

import android.content.Context;

import androidx.annotation.Nullable;

import co.milavia.auth.rest.content.AccessToken;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import mobi.garlavel.model.UserInfo;
import mobi.garlavel.rest.content.Entitlement;
import mobi.garlavel.rest.content.EntitlementName;
import mobi.garlavel.rest.content.User;

import app.gif.DateFormats;
import app.logging.Logger;

public abstract class AuthSession {

    /**
     * Application context, taken so the session does not keep a reference to whatever
     * shorter-lived context it was built with.
     */
    private final Context appContext;

    /**
     * One mutable object shared with callers through getUserInfo and listener callbacks; updates
     * write into it in place rather than replacing it, so references handed out earlier see later
     * changes.
     */
    protected final UserInfo userInfo;
    /**
     * Concurrent key set: a listener added or removed while a notification loop runs does not make
     * the loop throw, adding the same listener twice keeps one entry, and callbacks arrive in no
     * fixed order.
     */
    private final Set<AuthSessionListener> listeners;

    protected String accessToken;
    /**
     * -1 when there is no token; AuthSessionStore's loadSession treats a stored -1 as no session.
     */
    protected int tokenType;
    /**
     * Absolute deadline in epoch milliseconds; 0 means none, which isSessionValid treats as
     * expired because the current time is always past it.
     */
    protected long expirationTime;

    protected AuthSession(Context context) {
        appContext = context.getApplicationContext();
        userInfo = new UserInfo();
        // Created before onInit and loadSession run, because loadSession may call clearSession,
        // which walks this set; at that point the set is empty, so no listener hears the load.
        listeners = ConcurrentHashMap.newKeySet();
        // Both calls run before any subclass constructor body or field initializer, so a subclass
        // must create what loadSession uses inside onInit, and giving such a field an initializer
        // would overwrite the value set there.
        onInit();
        loadSession();
    }

    /**
     * Hook for subclasses to prepare storage before loadSession; it does nothing here.
     */
    protected void onInit() {
    }

    /**
     * A null token resets all three fields, so isSessionValid turns false. Otherwise expiresIn, in
     * seconds from now, becomes an absolute time: expiresIn 3600 is 3,600,000 ms, so at a current
     * time of 1,000,000 ms the deadline is 4,600,000 ms.
     */
    private void setToken(@Nullable AccessToken token, int tokenType) {
        if (token == null) {
            this.accessToken = null;
            this.tokenType = -1;
            this.expirationTime = 0;
        } else {
            this.accessToken = token.getAccessToken();
            this.tokenType = tokenType;
            this.expirationTime = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(token.getExpiresIn());
        }
    }

    /**
     * Copies a server User into the shared userInfo, or resets it to empty values when user is
     * null; the premium fields come from the user's entitlement list through the find helpers
     * below.
     */
    private void updateUserInfo(@Nullable User user) {
        if (user == null) {
            userInfo.uid = null;
            userInfo.nick = null;
            userInfo.email = null;
            userInfo.photoUrl = null;
            userInfo.photoSmallUrl = null;
            userInfo.coverUrl = null;
            userInfo.bgColor = null;
            userInfo.garviVo = null;
            userInfo.isBanned = false;
            userInfo.isDeleted = false;
            userInfo.isVerified = false;
            userInfo.isEmailConfirmed = false;
            userInfo.hasPremium = false;
            userInfo.premiumOption = null;
            userInfo.premiumPlanType = null;
            userInfo.premiumExpiringDate = null;
            userInfo.externalLinks = null;
            userInfo.premiumRenewDate = null;
            userInfo.subscriptionsCount = 0;
            userInfo.subscribersCount = 0;
            userInfo.isMessengerActive = false;
            userInfo.messengerToken = null;
            userInfo.isBlockedInMessenger = false;
            userInfo.isModerator = false;
            userInfo.isGarlavelTeamMember = false;
            userInfo.haveUnnotifiedBans = false;
            userInfo.birthdayTimestamp = -1;
            userInfo.sex = null;
            userInfo.about = null;
            userInfo.needAccountSetup = false;
            userInfo.badge = null;
            userInfo.phone = null;
            userInfo.hometown = null;
            userInfo.location = null;
            userInfo.totalSmiles = 0;
            userInfo.haveUnnotifiedStrikes = false;
        } else {
            userInfo.uid = user.id;
            userInfo.nick = user.nick;
            userInfo.email = user.email;
            userInfo.photoUrl = user.getPhotoThumbMediumUrl();
            userInfo.photoSmallUrl = user.getSmallAvatarUrl();
            userInfo.coverUrl = user.cover_url;
            userInfo.bgColor = user.getPhotoBgColor();
            userInfo.garviVo = user.getGarviVo();
            userInfo.isBanned = user.is_banned;
            userInfo.isDeleted = user.is_deleted;
            userInfo.isVerified = user.is_verified;
            userInfo.isEmailConfirmed = user.isEmailConfirmed;
            userInfo.hasPremium = user.isUserPremium();
            userInfo.subscriptionsCount = user.getSubscriptionsCount();
            userInfo.subscribersCount = user.getSubscribersCount();
            userInfo.phone = user.phone;
            userInfo.premiumOption = findPremiumSubscriptionType(user.entitlements);
            userInfo.premiumPlanType = findPremiumPlanType(user.entitlements);
            userInfo.premiumExpiringDate = findPremiumExpiringDate(user.entitlements);
            userInfo.externalLinks = user.externalLinks;
            userInfo.premiumRenewDate = findPremiumRenewDate(user.entitlements);
            userInfo.isMessengerActive = user.messenger_active;
            userInfo.messengerToken = user.messenger_token;
            userInfo.isBlockedInMessenger = user.is_blocked_in_messenger;
            userInfo.isModerator = user.is_moderator;
            userInfo.isGarlavelTeamMember = user.is_garlavel_team_member;
            userInfo.haveUnnotifiedBans = user.have_unnotified_bans;
            // The null branch stores -1 here, the same value getBirthdayTimestamp returns for an
            // invalid session.
            userInfo.birthdayTimestamp = DateFormats.parseIsoDate(user.birth_date);
            userInfo.sex = user.sex;
            userInfo.haveUnnotifiedStrikes = user.have_unnotified_strikes;
            userInfo.about = user.about;
            userInfo.needAccountSetup = user.needAccountSetup;
            userInfo.totalSmiles = user.getTotalSmilesCount();
            userInfo.hometown = user.hometown;
            userInfo.location = user.location;
            userInfo.badge = user.badge;
        }
    }

    /**
     * All four find helpers follow one rule: a null or empty list gives null, otherwise the first
     * entitlement whose name equals PREMIUM ignoring case supplies the value and any later premium
     * entry is ignored. A list holding only other entitlements also gives null.
     */
    @Nullable
    private String findPremiumExpiringDate(@Nullable List<Entitlement> entitlements) {
        if (entitlements == null || entitlements.isEmpty()) {
            return null;
        }
        for (Entitlement e : entitlements) {
            if (EntitlementName.PREMIUM.name().equalsIgnoreCase(e.getName())) {
                return e.getProps().getExpiringDate();
            }
        }
        return null;
    }

    @Nullable
    private String findPremiumSubscriptionType(@Nullable List<Entitlement> entitlements) {
        if (entitlements == null || entitlements.isEmpty()) {
            return null;
        }
        for (Entitlement e : entitlements) {
            if (EntitlementName.PREMIUM.name().equalsIgnoreCase(e.getName())) {
                return e.getProps().getSubscriptionType();
            }
        }
        return null;
    }

    @Nullable
    private String findPremiumPlanType(@Nullable List<Entitlement> entitlements) {
        if (entitlements == null || entitlements.isEmpty()) {
            return null;
        }
        for (Entitlement e : entitlements) {
            if (EntitlementName.PREMIUM.name().equalsIgnoreCase(e.getName())) {
                return e.getProps().getPlanType();
            }
        }
        return null;
    }

    @Nullable
    private String findPremiumRenewDate(@Nullable List<Entitlement> entitlements) {
        if (entitlements == null || entitlements.isEmpty()) {
            return null;
        }
        for (Entitlement e : entitlements) {
            if (EntitlementName.PREMIUM.name().equalsIgnoreCase(e.getName())) {
                return e.getProps().getRenewDate();
            }
        }
        return null;
    }

    public boolean isSessionValid() {
        // Strictly before the deadline: at exactly expirationTime the session already counts as
        // expired. With no token, or with expirationTime 0, this is false.
        return accessToken != null && System.currentTimeMillis() < expirationTime;
    }

    protected Context getContext() {
        return appContext;
    }

    /**
     * Called once from the constructor, after onInit; fills accessToken, tokenType, expirationTime
     * and userInfo from storage.
     */
    protected abstract void loadSession();

    /**
     * Called by notifyUserInfoUpdated, updateAuth, updateSession and updateProfile before they
     * notify listeners; clearSession does not call it.
     */
    public abstract void saveSession();

    /**
     * For callers that changed userInfo directly, for example through setEmail: saves first, then
     * hands the same shared object to each listener.
     */
    public void notifyUserInfoUpdated() {
        saveSession();
        for (AuthSession.AuthSessionListener l : listeners) {
            l.onUserInfoUpdate(userInfo);
        }
    }

    /**
     * Replaces only the token; cached profile fields stay, so a refreshed token keeps the same
     * user. Listeners get onAuthInfoUpdate alone.
     */
    public void updateAuth(AccessToken accessToken, int tokenType) {
        Logger.log();
        setToken(accessToken, tokenType);
        saveSession();
        for (AuthSession.AuthSessionListener l : listeners) {
            l.onAuthInfoUpdate(this);
        }
    }

    /**
     * Changes memory only: nothing is saved and no listener hears of it until
     * notifyUserInfoUpdated or another update method runs.
     */
    public void setEmail(String email) {
        if (userInfo != null) {
            userInfo.email = email;
        }
    }

    /**
     * Sign-in path: token and profile are both replaced before saving, and each listener gets
     * onAuthInfoUpdate and then onSessionUpdate before the next listener is called. A null user
     * clears the profile even while the new token is stored.
     */
    public void updateSession(User user, AccessToken accessToken, int tokenType) {
        Logger.log();
        setToken(accessToken, tokenType);
        updateUserInfo(user);
        saveSession();
        for (AuthSession.AuthSessionListener l : listeners) {
            l.onAuthInfoUpdate(this);
            l.onSessionUpdate(this);
        }
    }

    /**
     * Listeners receive the raw User rather than the converted userInfo, so they see server values
     * without the entitlement lookups and date parsing done in updateUserInfo.
     */
    public void updateProfile(User user) {
        updateUserInfo(user);
        saveSession();
        for (AuthSession.AuthSessionListener l : listeners) {
            l.onProfileInfoUpdate(user);
        }
    }

    public void addListener(AuthSession.AuthSessionListener listener) {
        listeners.add(listener);
    }

    public void removeListener(AuthSession.AuthSessionListener listener) {
        listeners.remove(listener);
    }

    /**
     * Full messenger rights also need the server's active flag; an expired session fails here
     * whatever the cached flags say.
     */
    public boolean canUseMessenger() {
        return isSessionValid() && !isMessengerBlocked() && getUserInfo().isMessengerActive;
    }

    /**
     * No signed-in user: the app runs in guest mode, and screens that need an account send the user
     * back to the menu.
     */
    public boolean isGuest() {
        // True for an expired token too, not only for a user who never signed in.
        return !isSessionValid();
    }

    /**
     * A messenger block makes an otherwise valid user count as unauthorized.
     */
    public boolean isAuthorized() {
        return isSessionValid() && !isMessengerBlocked();
    }

    /**
     * Base chat rights: a signed-in user not blocked in messenger may chat even before the messenger
     * is activated, which full rights (canUseMessenger) need.
     */
    public boolean isBaseChatAllowed() {
        return isAuthorized();
    }

    /**
     * Resets memory and notifies listeners through onSessionUpdate only, without saving;
     * AuthSessionStore overrides it to wipe stored preferences first. The store's loadSession also
     * calls it, from inside the constructor.
     */
    public void clearSession() {
        tokenType = -1;
        accessToken = null;
        expirationTime = 0;
        userInfo.uid = null;
        userInfo.nick = null;
        userInfo.email = null;
        userInfo.photoUrl = null;
        userInfo.photoSmallUrl = null;
        userInfo.coverUrl = null;
        userInfo.bgColor = null;
        userInfo.garviVo = null;
        userInfo.isBanned = false;
        userInfo.isDeleted = false;
        userInfo.isVerified = false;
        userInfo.subscriptionsCount = 0;
        userInfo.subscribersCount = 0;
        userInfo.isMessengerActive = false;
        userInfo.messengerToken = null;
        userInfo.isBlockedInMessenger = false;
        userInfo.isModerator = false;
        userInfo.isGarlavelTeamMember = false;
        userInfo.haveUnnotifiedBans = false;
        userInfo.birthdayTimestamp = -1;
        userInfo.sex = null;
        userInfo.about = null;
        userInfo.hasPremium = false;
        userInfo.needAccountSetup = false;
        userInfo.badge = null;
        userInfo.totalSmiles = 0;
        userInfo.hometown = null;
        userInfo.location = null;
        userInfo.phone = null;
        userInfo.premiumOption = null;
        userInfo.premiumPlanType = null;
        userInfo.premiumExpiringDate = null;
        userInfo.externalLinks = null;
        userInfo.premiumRenewDate = null;
        for (AuthSession.AuthSessionListener listener : listeners) {
            listener.onSessionUpdate(this);
        }
    }

    /**
     * This getter and the others below that check isSessionValid return null, or -1 for the
     * birthday, once the token expires, even though userInfo still holds the values; getTokenType
     * and getUserInfo answer without that check.
     */
    public String getToken() {
        return isSessionValid() ? accessToken : null;
    }

    public long getBirthdayTimestamp() {
        return isSessionValid() ? userInfo.birthdayTimestamp : -1;
    }

    public String getEmail() {
        return isSessionValid() ? userInfo.email : null;
    }

    public String getNick() {
        return isSessionValid() ? userInfo.nick : null;
    }

    public String getPhotoUrl() {
        return isSessionValid() ? userInfo.photoUrl : null;
    }

    public int getTokenType() {
        return tokenType;
    }

    public String getSex() {
        return isSessionValid() ? userInfo.sex : null;
    }

    public String getUid() {
        return isSessionValid() ? userInfo.uid : null;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * The signed-in user as a profile to open, known by the session's id and nick; both are null
     * when the session is not valid, as getUid and getNick give them.
     */
    public User getProfile() {
        // Builds a new User on each call, so callers may change it without touching the session.
        User user = new User();
        user.id = getUid();
        user.nick = getNick();
        return user;
    }

    public boolean isFullProfile() {
        // Delegates to UserInfo and, like isPremiumSubscriber and hasPremium, does not check that
        // the session is valid.
        return userInfo.isFullProfile();
    }

    public boolean isPremiumSubscriber() {
        return userInfo.isPremiumSubscriber();
    }

    public boolean isBannedOrDeleted() {
        // False whenever the session is invalid, so an expired session for a banned user is not
        // reported as banned.
        return isSessionValid() && (userInfo.isBanned || userInfo.isDeleted);
    }

    public boolean isMessengerBlocked() {
        return isSessionValid() && userInfo.isBlockedInMessenger;
    }

    public boolean hasPremium() {
        return userInfo.hasPremium;
    }

    /** Premium as the server granted it; read by screens as a property (`session.isPremium`). */
    public boolean isPremium() {
        return hasPremium();
    }

    /**
     * Whether the user already has what a subscription renewal offers (premium granted), so the renew
     * dialog leaves them alone.
     */
    public boolean isUsersContent() {
        return hasPremium();
    }

    /**
     * Every callback has an empty default, so a listener overrides only the events it needs;
     * callbacks run on whichever thread called the update method.
     */
    public interface AuthSessionListener {

        default void onUserInfoUpdate(UserInfo userInfo) {
        }

        default void onProfileInfoUpdate(User user) {
        }

        default void onAuthInfoUpdate(AuthSession authSession) {
        }

        default void onSessionUpdate(AuthSession authSession) {
        }
    }
}
