package mobi.garlavel.rest.content;

import androidx.annotation.Nullable;

import java.util.List;

import api.model.Badge3;

/**
 * A user as the API returns it (profiles, authors of content and comments, the own account).
 * Field names follow the API's JSON.
 */
public class User {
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
	public boolean is_verified;
	public boolean is_banned;
	public boolean is_deleted;
	public boolean is_blocked;
	public boolean are_you_blocked;
	public boolean is_in_subscriptions;
	public boolean is_in_subscribers;
	public boolean is_available_for_chat;
	public boolean is_moderator;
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
	public String hometown;
	@Nullable
	public String location;
	@Nullable
	public String nick_color;
	@Nullable
	public List<ExternalLink> externalLinks;
	@Nullable
	public Badge3 badge;

	/** The colour of the nick (a premium perk), as a colour string. */
	@Nullable
	public String getGarviVo() {
		return nick_color;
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
	public String getAvatarUrl() {
		return photo == null ? null : photo.url;
	}

	@Nullable
	public String getPhotoThumbMediumUrl() {
		return photo == null || photo.thumb == null ? getAvatarUrl() : photo.thumb.medium_url;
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
}
