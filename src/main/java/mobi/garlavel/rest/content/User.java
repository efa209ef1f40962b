package mobi.garlavel.rest.content;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import api.model.Badge3;
import mobi.garlavel.profile.ProfileData;

/**
 * A user as the API returns it (profiles, authors of content and comments, the own account).
 * Field names follow the API's JSON. Parcels as its JSON, as Comment and GarlaVel do (guests and the
 * profile edit result pass it in bundles); profile navigation takes it as ProfileData.
 */
public class User implements ProfileData {
	public static final Creator<User> CREATOR = JsonParcels.creator(User.class, new User[0]);
	public String id;
	public String nick;
	@Nullable
	public String email;
	@Nullable
	public String about;
	@Nullable
	public String sex;
	@Nullable
	public String birth_date;
	@Nullable
	public String web_url;
	@Nullable
	public String cover_url;
	@Nullable
	public String cover_bg_color;
	@Nullable
	public UserPhoto photo;
	public Num num = new Num();
	@Nullable
	public UserSocials social;
	@Nullable
	public UserMemeExperience meme_experience;
	public List<UserBan> bans = new ArrayList<>();
	public int total_posts;
	public long total_smiles;
	public int indirectly_blocked_users_count;
	public boolean is_verified;
	public boolean is_banned;
	public boolean is_deleted;
	public boolean is_blocked;
	public boolean are_you_blocked;
	public boolean is_in_subscriptions;
	public boolean is_in_subscribers;
	public boolean is_available_for_chat;
	public boolean is_moderator;
	public boolean is_private;
	public boolean is_subscribed_to_updates;
	public boolean messenger_active;
	@Nullable
	public String messenger_token;
	@Nullable
	public List<Entitlement> entitlements;
	public boolean is_blocked_in_messenger;
	public boolean is_garlavel_team_member;
	public boolean have_unnotified_bans;
	public boolean have_unnotified_strikes;
	public boolean isEmailConfirmed;
	public boolean needAccountSetup;
	@Nullable
	public String phone;
	@Nullable
	public String unconfirmed_phone;
	@Nullable
	public String messaging_privacy_status;
	@Nullable
	public String block_type;
	@Nullable
	public String exploreNote;
	@Nullable
	public String hometown;
	@Nullable
	public String location;
	@Nullable
	public String nick_color;
	@Nullable
	public List<ExternalLink> externalLinks;
	@Nullable
	public Badge3 badge;

	public User() {
	}

	/** A copy whose fields and lists a holder may change apart from the source; photo, num, social, meme_experience and badge are shared. */
	public User(User other) {
		id = other.id;
		nick = other.nick;
		email = other.email;
		about = other.about;
		sex = other.sex;
		birth_date = other.birth_date;
		web_url = other.web_url;
		cover_url = other.cover_url;
		cover_bg_color = other.cover_bg_color;
		photo = other.photo;
		num = other.num;
		social = other.social;
		meme_experience = other.meme_experience;
		bans = other.bans == null ? null : new ArrayList<>(other.bans);
		total_posts = other.total_posts;
		total_smiles = other.total_smiles;
		indirectly_blocked_users_count = other.indirectly_blocked_users_count;
		is_verified = other.is_verified;
		is_banned = other.is_banned;
		is_deleted = other.is_deleted;
		is_blocked = other.is_blocked;
		are_you_blocked = other.are_you_blocked;
		is_in_subscriptions = other.is_in_subscriptions;
		is_in_subscribers = other.is_in_subscribers;
		is_available_for_chat = other.is_available_for_chat;
		is_moderator = other.is_moderator;
		is_private = other.is_private;
		is_subscribed_to_updates = other.is_subscribed_to_updates;
		messenger_active = other.messenger_active;
		messenger_token = other.messenger_token;
		entitlements = other.entitlements == null ? null : new ArrayList<>(other.entitlements);
		is_blocked_in_messenger = other.is_blocked_in_messenger;
		is_garlavel_team_member = other.is_garlavel_team_member;
		have_unnotified_bans = other.have_unnotified_bans;
		have_unnotified_strikes = other.have_unnotified_strikes;
		isEmailConfirmed = other.isEmailConfirmed;
		needAccountSetup = other.needAccountSetup;
		phone = other.phone;
		unconfirmed_phone = other.unconfirmed_phone;
		messaging_privacy_status = other.messaging_privacy_status;
		block_type = other.block_type;
		exploreNote = other.exploreNote;
		hometown = other.hometown;
		location = other.location;
		nick_color = other.nick_color;
		externalLinks = other.externalLinks == null ? null : new ArrayList<>(other.externalLinks);
		badge = other.badge;
	}

	/** The colour of the nick (a premium perk), as a colour string. */
	@Nullable
	public String getGarviVo() {
		return nick_color;
	}

	/** The stored model's name for the nick colour ([nick_color] in the API). */
	@Nullable
	public String getNicknameColor() {
		return nick_color;
	}

	public void setNicknameColor(@Nullable String nicknameColor) {
		nick_color = nicknameColor;
	}

	public void setPhoto(@Nullable UserPhoto photo) {
		this.photo = photo;
	}

	public String getUid() {
		return id;
	}

	public String getNick() {
		return nick;
	}

	public boolean isBanned() {
		return is_banned;
	}

	public boolean isDeleted() {
		return is_deleted;
	}

	public int getSubscribersCount() {
		return num == null ? 0 : num.subscribers;
	}

	public int getSubscriptionsCount() {
		return num == null ? 0 : num.subscriptions;
	}

	public int getTotalSmilesCount() {
		return num == null ? 0 : num.total_smiles;
	}

	@Nullable
	public String getCoverUrl() {
		return cover_url;
	}

	@Nullable
	public String getAvatarUrl() {
		return photo == null ? null : photo.url;
	}

	@Nullable
	public String getPhotoThumbMediumUrl() {
		return photo == null || photo.thumb == null ? getAvatarUrl() : photo.thumb.medium_url;
	}

	@Nullable
	public String getPhotoThumbLargeUrl() {
		return photo == null || photo.thumb == null ? getAvatarUrl() : photo.thumb.large_url;
	}

	@Nullable
	public String getSmallAvatarUrl() {
		return photo == null || photo.thumb == null ? getAvatarUrl() : photo.thumb.small_url;
	}

	@Nullable
	public String getPhotoBgColor() {
		return photo == null ? null : photo.bg_color;
	}

	/** A premium entitlement in the profile marks a paying user. */
	public boolean isUserPremium() {
		if (entitlements == null) {
			return false;
		}
		for (Entitlement e : entitlements) {
			if (EntitlementName.PREMIUM.name().equalsIgnoreCase(e.getName())) {
				return true;
			}
		}
		return false;
	}

	/** The author of a comment being written, known only by the id, nick and photo at hand. */
	public static User createForNewComment(String id, String nick, @Nullable UserPhoto photo) {
		User user = new User();
		user.id = id;
		user.nick = nick;
		user.photo = photo;
		return user;
	}

	/** The badge, rank and days of the user's meme experience, as the profile screens read it. */
	public UserMemeExperience getMemeExperience() {
		return meme_experience;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		JsonParcels.write(dest, this);
	}
}
