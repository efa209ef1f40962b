/*
 * Flattens a profile into columns of the UserEntity table that embeds it. Each nested group gets a
 * column prefix, so same-named fields stay apart: the counters' totalPosts becomes column
 * "numtotalPosts", next to the top-level "totalPosts". The bans list is kept in one column through
 * the declared converters. Body vars marked @Ignore live only in memory, while unmarked ones are
 * stored too.
 */
package mobi.garlavel.data.entity_new

import androidx.room.Embedded
import androidx.room.Ignore
import androidx.room.TypeConverters
import api.model.Badge3
import app.database.RoomJsonConverters

/**
 * A stored profile without its id (kept beside it in [UserEntity]), so authors of cached posts and
 * comments show without a request.
 */
@TypeConverters(RoomJsonConverters::class)
data class UserInfoEntity2(
    var nick: String? = null,
    var about: String? = null,
    var sex: String? = null,
    val birthDate: String? = null,
    val nicknameColor: String? = null,
    @Embedded(prefix = "photo") val photo: Photo? = null,
    var coverUrl: String? = null,
    val coverBgColor: String? = null,
    val isVerified: Boolean = false,
    val isBanned: Boolean = false,
    val isBlocked: Boolean = false,
    var isInSubscriptions: Boolean = false,
    var isInSubscribers: Boolean = false,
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
    var messagingPrivacyStatus: String? = null,
    val messengerToken: String? = null,
    val isPrivate: Boolean = false,
    val isBlockedInMessenger: Boolean = false,
    val isAvailableForChat: Boolean = false,
    val messengerActive: Boolean = false,
    var isSubscribedToUpdates: Boolean = false,
    val haveUnnotifiedBans: Boolean = false,
    val needAccountSetup: Boolean = false,
    val blockType: String? = null,
    val indirectlyBlockedUsersCount: Int = 0,
    val haveUnnotifiedStrikes: Boolean = false,
    val hometown: String? = null,
    val location: String? = null,
    val exploreNote: String? = null,
    @Embedded(prefix = "badge") val badge: Badge3? = null,
    @Embedded(prefix = "social") val social: SocialAccounts? = null,
    @Embedded(prefix = "num") val num: UserCounters? = null,
    @Embedded(prefix = "userMemeExperience") val memeExperience: MemeExperience? = null,
    val bans: List<UserBanEntity?> = emptyList(),
) {
    /** The user's latest upload, which data.merge.UserEntityMerger merges with its thumbnails. */
    @Ignore
    var lastUpload: model.Photo? = null

    // Unlike lastUpload, this has no @Ignore, so Room stores it as a nullable column of the
    // profile row. It sits outside the primary constructor, so equals, hashCode and copy leave it
    // out.
    var xp: Int? = null

    // Stored the same way as xp. copy() starts it at null on the new object.
    var welcomeId: String? = null

    /** Follower counters per social network (the links themselves are [social]). */
    @Ignore
    var socialAccounts: model.SocialAccounts? = null
}
