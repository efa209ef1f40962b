/*
 * Translates a user profile between the stored UserInfoEntity2 and the REST User field by field,
 * and hands the nested parts (photo, socials, counters, experience, bans) to converters held as
 * fields. convert fills a new User through setters, while reverse builds the entity with named
 * constructor arguments. The REST id is not read from or written to UserInfoEntity2;
 * UserEntityConverter supplies it. A null input gives null in both directions.
 */
package app.mapper

import app.convert.Converter
import mobi.garlavel.data.entity_new.UserInfoEntity2
import mobi.garlavel.rest.content.User

class UserConverter : Converter<UserInfoEntity2?, User?> {
    private val memeExperienceConverter: UserMemeExperienceMapper = UserMemeExperienceMapper()
    /**
     * Bans are a list, so each element goes through UserBanConverter wrapped in ListMapper, whose
     * toRest and toEntity are used below.
     */
    private val bansConverter = ListMapper(UserBanConverter())
    private val photoConverter = UserPhotoConverter()
    private val socialsConverter = UserSocialsConverter()
    private val statConverter = UserStatConverter()

    override fun convert(from: UserInfoEntity2?): User? {
        from ?: return null

        return User().also {
            // The id is set to an empty string here rather than read from the entity;
            // UserEntityConverter.convert replaces it with entity.userId when it wraps this call.
            it.id = ""
            it.nick = from.nick
            it.about = from.about
            it.sex = from.sex
            it.birth_date = from.birthDate
            it.nicknameColor = from.nicknameColor
            // The photo goes through a setter method instead of a property; UserPhotoConverter
            // returns null for a null photo.
            it.setPhoto(photoConverter.convert(from.photo))
            it.are_you_blocked = from.areYouBlocked
            it.is_banned = from.isBanned
            it.is_blocked = from.isBlocked
            it.is_deleted = from.isDeleted
            it.is_in_subscriptions = from.isInSubscriptions
            it.is_in_subscribers = from.isInSubscribers
            it.cover_url = from.coverUrl
            it.cover_bg_color = from.coverBgColor
            it.is_verified = from.isVerified
            it.email = from.email
            it.web_url = from.webUrl
            // Experience uses map here and unmap in reverse, the method pair of
            // UserMemeExperienceMapper, unlike the convert and reverse pair of the other nested
            // converters.
            it.meme_experience = memeExperienceConverter.map(from.memeExperience)
            it.total_posts = from.totalPosts
            it.total_smiles = from.totalSmiles
            // UserSocialsConverter and UserStatConverter each return null for a null source, so
            // social and num stay null when the entity lacks them.
            it.social = socialsConverter.convert(from.social)
            it.num = statConverter.convert(from.num)
            it.phone = from.phone
            it.unconfirmed_phone = from.unconfirmedPhone
            it.messaging_privacy_status = from.messagingPrivacyStatus
            it.is_private = from.isPrivate
            it.is_blocked_in_messenger = from.isBlockedInMessenger
            it.is_available_for_chat = from.isAvailableForChat
            it.messenger_active = from.messengerActive
            it.messenger_token = from.messengerToken
            it.is_subscribed_to_updates = from.isSubscribedToUpdates
            it.have_unnotified_bans = from.haveUnnotifiedBans
            it.indirectly_blocked_users_count = from.indirectlyBlockedUsersCount
            it.block_type = from.blockType
            it.have_unnotified_strikes = from.haveUnnotifiedStrikes
            it.needAccountSetup = from.needAccountSetup
            it.bans = bansConverter.toRest(from.bans)
            it.is_garlavel_team_member = from.isGarlavelTeamMember
            it.is_moderator = from.isModerator
            it.hometown = from.hometown
            it.location = from.location
            it.exploreNote = from.exploreNote
            it.badge = from.badge
        }
    }

    override fun reverse(from: User?): UserInfoEntity2? {
        from ?: return null

        // Named arguments let this list run in any order. Every field that convert sets is passed
        // back except id, so a round trip through this class alone loses the id. A null result
        // from bansConverter.toEntity becomes an empty list, so the bans argument is never null.
        return UserInfoEntity2(
            nick = from.nick,
            about = from.about,
            sex = from.sex,
            birthDate = from.birth_date,
            nicknameColor = from.nicknameColor,
            photo = photoConverter.reverse(from.photo),
            areYouBlocked = from.are_you_blocked,
            isBanned = from.is_banned,
            isBlocked = from.is_blocked,
            isDeleted = from.is_deleted,
            isInSubscriptions  = from.is_in_subscriptions,
            isInSubscribers = from.is_in_subscribers,
            coverUrl = from.cover_url,
            coverBgColor = from.cover_bg_color,
            isVerified = from.is_verified,
            email = from.email,
            webUrl = from.web_url,
            totalPosts = from.total_posts,
            totalSmiles = from.total_smiles,
            phone = from.phone,
            unconfirmedPhone =from. unconfirmed_phone,
            messagingPrivacyStatus = from.messaging_privacy_status,
            isPrivate = from.is_private,
            isBlockedInMessenger = from.is_blocked_in_messenger,
            isAvailableForChat = from.is_available_for_chat,
            messengerActive = from.messenger_active,
            messengerToken = from.messenger_token,
            isSubscribedToUpdates = from.is_subscribed_to_updates,
            haveUnnotifiedBans = from.have_unnotified_bans,
            needAccountSetup = from.needAccountSetup,
            blockType = from.block_type,
            indirectlyBlockedUsersCount = from.indirectly_blocked_users_count,
            haveUnnotifiedStrikes = from. have_unnotified_strikes,
            hometown = from.hometown,
            location = from.location,
            exploreNote = from.exploreNote,
            badge = from.badge,
            social = socialsConverter.reverse(from.social),
            num = statConverter.reverse(from.num),
            memeExperience = memeExperienceConverter.unmap(from.meme_experience),
            bans = bansConverter.toEntity(from.bans) ?: emptyList(),
            isModerator = from.is_moderator,
            isGarlavelTeamMember = from.is_garlavel_team_member
        )
    }
}
