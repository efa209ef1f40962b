/*
 * Presents a visiting User, together with a visit timestamp, as profile data. Getters read
 * straight from the wrapped guest, and UserAvatarUrls derives the avatar and background values
 * from guest.photo. Team member, moderator and unnotified-ban flags are fixed at false, and the
 * cover URL is null. Every setter leaves the object unchanged. A Parcel round trip writes guest
 * then the timestamp, and the Parcel constructor reads them back in that order.
 */
package mobi.garlavel.rest.content;

import android.os.Parcel;
import api.model.Badge3;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import mobi.garlavel.profile.ProfileData;

import app.gif.UserAvatarUrls;

import api.model.Badge3;

public class Guest implements ProfileData {

    /**
     * Must be non-null before most getters are called, since they dereference it with no check.
     */
    public User guest;
    /**
     * No getter here reads this value; it is only carried through the Parcel.
     */
    public long visit_timestamp;

    /**
     * Reads in the same order writeToParcel writes, the parcelable first and then the long;
     * swapping the order would misread the data.
     */
    protected Guest(Parcel in) {
        guest = in.readParcelable(User.class.getClassLoader());
        visit_timestamp = in.readLong();
    }

    /**
     * Leaves guest null, so the caller must assign it before calling any getter.
     */
    public Guest() {}

    public boolean isGarlaVelTeamMember() {
        return false;
    }

    public boolean isModerator() {
        return false;
    }

    public boolean isBanned() {
        return guest.is_banned;
    }

    public boolean haveUnnotifiedBans() {
        return false;
    }

    public boolean isDeleted() {
        return guest.is_deleted;
    }

    public boolean isVerified() {
        return guest.is_verified;
    }

    @Nullable
    public String getBgColor() {
        return UserAvatarUrls.getAvatarBgColor(guest.photo);
    }

    public String getCoverUrl() {
        return null;
    }

    @Nullable
    public String getAvatarUrl() {
        return UserAvatarUrls.getAvatarUrl(guest.photo);
    }

    @Nullable
    public String getSmallAvatarUrl() {
        return UserAvatarUrls.getSmallAvatarUrl(guest.photo);
    }

    @Override
    public String getUid() {
        return guest.id;
    }

    @Override
    public String getNick() {
        return guest.nick;
    }

    public String getGarviVo() {
        return guest.nick_color;
    }

    @Nullable
    public Badge3 getBadge() {
        return guest.badge;
    }

    /**
     * A missing num object yields 0 rather than an exception, but guest itself still must not be
     * null.
     */
    public int getSubscribersCount() {
        return guest.num == null ? 0 : guest.num.subscribers;
    }

    public int getSubscriptionsCount() {
        return guest.num == null ? 0 : guest.num.subscriptions;
    }

    /**
     * Returns without storing anything; the uid always comes from guest.
     */
    public void setUid(String uid) {

    }

    public void setNick(String nick) {

    }

    public void setCoverUrl(String coverUrl) {

    }

    public void setAvatarUrl(String avatarUrl) {

    }

    public void setSubscribersCount(int subscribersCount) {

    }

    public void setSubscriptionsCount(int subscriptionsCount) {

    }

    public void setBanned(boolean banned) {

    }

    public void setHaveUnnotifiedBans(boolean unnotifiedBans) {

    }

    public void setBgColor(String bgColor) {

    }

    public void setGarviVo(String garviVo) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in the Parcel constructor.
        dest.writeParcelable(guest, flags);
        dest.writeLong(visit_timestamp);
    }

    /**
     * Rebuilds each instance through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<Guest> CREATOR = new Parcelable.Creator<Guest>() {
        @Override
        public Guest createFromParcel(Parcel in) {
            return new Guest(in);
        }

        @Override
        public Guest[] newArray(int size) {
            return new Guest[size];
        }
    };
}
