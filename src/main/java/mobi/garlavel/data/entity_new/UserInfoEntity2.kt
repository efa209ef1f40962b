package mobi.garlavel.data.entity_new

import api.model.Badge3

/**
 * A stored profile without its id (kept beside it in [UserEntity]), so authors of cached posts and
 * comments show without a request.
 */
data class UserInfoEntity2(
    val nick: String? = null,
    val about: String? = null,
    val sex: String? = null,
    val birthDate: String? = null,
    val nicknameColor: String? = null,
    val photo: Photo? = null,
    val coverUrl: String? = null,
    val coverBgColor: String? = null,
    val isVerified: Boolean = false,
    val isBanned: Boolean = false,
    val isBlocked: Boolean = false,
    val isInSubscriptions: Boolean = false,
    val isInSubscribers: Boolean = false,
    val isDeleted: Boolean = false,
    val areYouBlocked: Boolean = false,
    val isModerator: Boolean = false,
    val isGarlavelTeamMember: Boolean = false,
    val email: String? = null,
    val webUrl: String? = null,
    val totalPosts: Int = 0,
    val totalSmiles: Long = 0,
    val phone: String? = null,
    val unconfirmedPhone: String? = null,
    val messagingPrivacyStatus: String? = null,
    val messengerToken: String? = null,
    val isPrivate: Boolean = false,
    val isBlockedInMessenger: Boolean = false,
    val isAvailableForChat: Boolean = false,
    val messengerActive: Boolean = false,
    val isSubscribedToUpdates: Boolean = false,
    val haveUnnotifiedBans: Boolean = false,
    val needAccountSetup: Boolean = false,
    val blockType: String? = null,
    val indirectlyBlockedUsersCount: Int = 0,
    val haveUnnotifiedStrikes: Boolean = false,
    val hometown: String? = null,
    val location: String? = null,
    val exploreNote: String? = null,
    val badge: Badge3? = null,
    val social: SocialAccounts? = null,
    val num: UserCounters? = null,
    val memeExperience: MemeExperience? = null,
    val bans: List<UserBanEntity?> = emptyList(),
)
