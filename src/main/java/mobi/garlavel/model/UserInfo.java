package mobi.garlavel.model;

import androidx.annotation.Nullable;

import java.util.List;

import api.model.Badge3;
import mobi.garlavel.rest.content.ExternalLink;

/**
 * The signed-in user's profile as the session keeps it between launches: AuthSession copies it
 * from the account answer and clears it on logout; screens read it without a request.
 */
public class UserInfo {
	@Nullable public String uid;
	@Nullable public String nick;
	@Nullable public String email;
	@Nullable public String phone;
	@Nullable public String photoUrl;
	@Nullable public String photoSmallUrl;
	@Nullable public String coverUrl;
	@Nullable public String bgColor;
	@Nullable public String garviVo;
	@Nullable public String sex;
	@Nullable public String about;
	@Nullable public String hometown;
	@Nullable public String location;
	@Nullable public String messengerToken;
	@Nullable public String premiumOption;
	@Nullable public String premiumPlanType;
	@Nullable public String premiumExpiringDate;
	@Nullable public String premiumRenewDate;
	@Nullable public List<ExternalLink> externalLinks;
	@Nullable public Badge3 badge;
	public boolean isBanned;
	public boolean isDeleted;
	public boolean isVerified;
	public boolean isEmailConfirmed;
	public boolean hasPremium;
	public boolean isMessengerActive;
	public boolean isBlockedInMessenger;
	public boolean isModerator;
	public boolean isGarlavelTeamMember;
	public boolean haveUnnotifiedBans;
	public boolean haveUnnotifiedStrikes;
	public boolean needAccountSetup;
	public long birthdayTimestamp = -1;
	public int subscriptionsCount;
	public int subscribersCount;
	public long totalSmiles;

	/** A profile is full once the user has a nick and no account setup is pending. */
	public boolean isFullProfile() {
		return nick != null && !nick.isEmpty() && !needAccountSetup;
	}

	/** Premium as the server granted it in the profile's entitlements. */
	public boolean isPremiumSubscriber() {
		return hasPremium;
	}

	@Nullable
	public String getAvatarBackground() {
		return bgColor;
	}

	/**
	 * Moderators pick a ban's duration themselves on the moderation screens; the session keeps no
	 * separate right for it, so the moderator flag grants it.
	 */
	public boolean getCanSelectBanDuration() {
		return isModerator;
	}

	/** Team members who are not moderators may still ban, with the duration the reason implies. */
	public boolean getCanBan() {
		return isModerator || isGarlavelTeamMember;
	}
}
