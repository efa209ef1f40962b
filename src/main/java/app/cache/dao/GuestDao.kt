/*
 * Caches a guest feed in a local database and reads it back. A GuestFeedCache row holds the paging
 * flags and cursors for one uid, and GuestEntity rows point at that row through cacheId. The
 * insertion adapters built in init flatten each nested user, photo, badge, social-account, counter
 * and meme-experience object into fixed bind positions, and loadGuests rebuilds the same objects
 * from the matching fixed cursor positions. getGuestFeed makes two passes over one cursor: it
 * collects uid keys into a map, lets loadGuests fill each key's guest list with one IN query, then
 * builds the result from the first row. FensaLiaEntity rows hold a uid and a lastTime; getFensaLia
 * returns the newest one and deleteLastGuests empties the table.
 */
package app.cache.dao

import android.database.Cursor
import androidx.collection.ArrayMap
import app.comments.model.GuestEntity
import mobi.garlavel.data.cache.entity.GuestFeedCache
import mobi.garlavel.data.entity.GuestFeedWithGuests
import mobi.garlavel.data.entity.UserInfoEntity
import mobi.garlavel.data.entity.UsersEntity
import mobi.garlavel.data.entity_new.UserEntity
import mobi.garlavel.gallery.state.data.converter.UserBanEntityConverter
import mobi.garlavel.profile.guests.fensalia.FensaLiaEntity
import api.model.Badge3 as Badge
import u7.j_2
import androidx.room.RoomDatabase
import u7.u_2
import u7.x_2
import user.MemeExperience
import user.MemeExperienceSize
import user.Paging
import user.PagingCursors
import user.Photo
import user.PhotoThumbnails
import user.SocialAccount
import user.SocialAccounts
import user.UserBanEntity
import user.UserCounters
import user.UserInfo
import z7.k_2

/**
 * DAO over the GuestEntity, GuestFeedCache, FensaLiaEntity, UsersEntity and UserInfoEntity
 * tables. Every write binds values by position, so each bind index must match the column order in
 * its INSERT string.
 */
class GuestDao(__db: RoomDatabase) : GuestDaoBase() {

    /**
     * Database handed to the constructor. Every adapter, the delete statement and both queries are
     * built against it, and the write methods place their work between its e and j calls, with F
     * reached only on the success path.
     */
    private val __db: RoomDatabase

    /**
     * Writes GuestEntity rows, flattening the nested UserEntity and UserInfo into 85 columns;
     * loadGuests is the only reader shown and must use the same column order.
     */
    private val __insertionAdapterOfGuestEntity: j_2<GuestEntity>

    /**
     * Writes one GuestFeedCache row per call; getGuestFeed reads these rows back by uid.
     */
    private val __insertionAdapterOfGuestFeedCache: j_2<GuestFeedCache>

    /**
     * Writes the uid and lastTime pairs that getFensaLia later picks from by newest lastTime.
     */
    private val __insertionAdapterOfFensaLiaEntity: j_2<FensaLiaEntity>

    /**
     * Writes UsersEntity rows: a contentId, a user count and a paging block laid out like
     * GuestFeedCache but shifted one position right.
     */
    private val __insertionAdapterOfUsersEntity: j_2<UsersEntity>

    /**
     * Writes UserInfoEntity rows with 24 columns, including a nested photo block in the same shape
     * as the GuestEntity one.
     */
    private val __insertionAdapterOfUserInfoEntity: j_2<UserInfoEntity>

    /**
     * Holds the DELETE built in init; deleteLastGuests gets a statement from it with b and hands
     * it back with h.
     */
    private val __preparedStmtOfDeleteLastGuests: x_2

    init {
        // The field must be set before the adapters are built, because each adapter receives the
        // same database instance in its constructor.
        this.__db = __db
        // The e string and the i binder must stay in step: every column named in e needs a bind
        // call at its 1-based position in i, or values land in the wrong columns.
        this.__insertionAdapterOfGuestEntity = object : j_2<GuestEntity>(__db) {
            // INSERT OR REPLACE means a row that conflicts on a key is replaced instead of making
            // the insert fail. There are 85 columns and 85 placeholders, and only the first one is
            // wrapped in nullif.
            protected override fun e(): String =
                "INSERT OR REPLACE INTO `GuestEntity` (`id`,`visitTimestamp`,`cacheId`,`userId`,`nick`,`about`,`sex`,`birth_date`,`nicknameColor`,`coverUrl`,`coverBgColor`,`isVerified`,`isBanned`,`isBlocked`,`isInSubscriptions`,`isInSubscribers`,`isDeleted`,`areYouBlocked`,`isModerator`,`isGarlaVelTeamMember`,`email`,`webUrl`,`totalPosts`,`totalSmiles`,`phone`,`unconfirmedPhone`,`messagingPrivacyStatus`,`messengerToken`,`isPrivate`,`isBlockedInMessenger`,`isAvailableForChat`,`isMessengerActive`,`isSubscribedToUpdates`,`haveUnnotifiedBans`,`needAccountSetup`,`blockType`,`indirectlyBlockedUsersCount`,`haveUnnotifiedStrikes`,`hometown`,`location`,`exploreNote`,`bans`,`photourl`,`photobackgroundColor`,`photouser_thumbsmallUrl`,`photouser_thumbmedium_url`,`photouser_thumblargeUrl`,`badgeId`,`badgeUrl`,`socialfacebookid`,`socialfacebooknick`,`socialfacebooklink`,`socialfacebookisHidden`,`socialgglid`,`socialgglnick`,`socialggllink`,`socialgglisHidden`,`socialtwitterid`,`socialtwitternick`,`socialtwitterlink`,`socialtwitterisHidden`,`socialvkontakteid`,`socialvkontaktenick`,`socialvkontaktelink`,`socialvkontakteisHidden`,`socialappleid`,`socialapplenick`,`socialapplelink`,`socialappleisHidden`,`socialodnoklassnikiid`,`socialodnoklassnikinick`,`socialodnoklassnikilink`,`socialodnoklassnikiisHidden`,`numsubscriptionsCount`,`numsubscribersCount`,`numtotalPostsCount`,`numtotalSmilesCount`,`numcreatedPostsCount`,`numfeaturedPostsCount`,`userMemeExperiencedays`,`userMemeExperiencerank`,`userMemeExperiencebadgeUrl`,`userMemeExperiencenextMilestone`,`userMemeExperiencewidth`,`userMemeExperienceheight`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

            // Binds one GuestEntity into positions 1 to 85. Nullable values follow one pattern
            // throughout: the null branch calls W at that position, otherwise u for strings or w
            // for numbers. loadGuests mirrors it with isNull checks at the cursor index one lower.
            protected override fun i(statement: k_2, entity: GuestEntity) {
                // Because the first placeholder is nullif(?, 0), an id of 0 reaches the id column
                // as NULL, while any other id is stored as given; loadGuests reads the id back
                // with getInt(0).
                statement.w(1, entity.id.toLong())
                statement.w(2, entity.visitTimestamp)
                // cacheId is the link to GuestFeedCache.uid. loadGuests selects guests whose
                // cacheId is among the uid values that getGuestFeed collected, so a guest stored
                // under another cacheId never appears in that feed.
                statement.u(3, entity.cacheId)
                // The user and its userInfo are non-nullable here, so positions 4 to 42 are filled
                // directly; only the nested objects from position 43 on may be missing as a whole.
                val _tmpUser: UserEntity = entity.user
                statement.u(4, _tmpUser.userId)
                val _tmpUserInfo: UserInfo = _tmpUser.userInfo
                val _tmpNick: String? = _tmpUserInfo.nick
                if (_tmpNick == null) {
                    statement.W(5)
                } else {
                    statement.u(5, _tmpNick)
                }
                val _tmpAbout: String? = _tmpUserInfo.about
                if (_tmpAbout == null) {
                    statement.W(6)
                } else {
                    statement.u(6, _tmpAbout)
                }
                val _tmpSex: String? = _tmpUserInfo.sex
                if (_tmpSex == null) {
                    statement.W(7)
                } else {
                    statement.u(7, _tmpSex)
                }
                val _tmpBirthDate: String? = _tmpUserInfo.birthDate
                if (_tmpBirthDate == null) {
                    statement.W(8)
                } else {
                    statement.u(8, _tmpBirthDate)
                }
                val _tmpNicknameColor: String? = _tmpUserInfo.nicknameColor
                if (_tmpNicknameColor == null) {
                    statement.W(9)
                } else {
                    statement.u(9, _tmpNicknameColor)
                }
                val _tmpCoverUrl: String? = _tmpUserInfo.coverUrl
                if (_tmpCoverUrl == null) {
                    statement.W(10)
                } else {
                    statement.u(10, _tmpCoverUrl)
                }
                val _tmpCoverBgColor: String? = _tmpUserInfo.coverBgColor
                if (_tmpCoverBgColor == null) {
                    statement.W(11)
                } else {
                    statement.u(11, _tmpCoverBgColor)
                }
                // Booleans are stored as 1 or 0. loadGuests reads them back with getInt(...) != 0,
                // so any non-zero stored value comes back as true.
                statement.w(12, if (_tmpUserInfo.isVerified) 1L else 0L)
                statement.w(13, if (_tmpUserInfo.isBanned) 1L else 0L)
                statement.w(14, if (_tmpUserInfo.isBlocked) 1L else 0L)
                statement.w(15, if (_tmpUserInfo.isInSubscriptions) 1L else 0L)
                statement.w(16, if (_tmpUserInfo.isInSubscribers) 1L else 0L)
                statement.w(17, if (_tmpUserInfo.isDeleted) 1L else 0L)
                statement.w(18, if (_tmpUserInfo.areYouBlocked) 1L else 0L)
                statement.w(19, if (_tmpUserInfo.isModerator) 1L else 0L)
                statement.w(20, if (_tmpUserInfo.isGarlaVelTeamMember) 1L else 0L)
                val _tmpEmail: String? = _tmpUserInfo.email
                if (_tmpEmail == null) {
                    statement.W(21)
                } else {
                    statement.u(21, _tmpEmail)
                }
                val _tmpWebUrl: String? = _tmpUserInfo.webUrl
                if (_tmpWebUrl == null) {
                    statement.W(22)
                } else {
                    statement.u(22, _tmpWebUrl)
                }
                // totalPosts is widened with toLong, while totalSmiles on the next line is passed
                // as is; loadGuests reads them back with getInt(22) and getLong(23).
                statement.w(23, _tmpUserInfo.totalPosts.toLong())
                statement.w(24, _tmpUserInfo.totalSmiles)
                val _tmpPhone: String? = _tmpUserInfo.phone
                if (_tmpPhone == null) {
                    statement.W(25)
                } else {
                    statement.u(25, _tmpPhone)
                }
                val _tmpUnconfirmedPhone: String? = _tmpUserInfo.unconfirmedPhone
                if (_tmpUnconfirmedPhone == null) {
                    statement.W(26)
                } else {
                    statement.u(26, _tmpUnconfirmedPhone)
                }
                val _tmpMessagingPrivacyStatus: String? = _tmpUserInfo.messagingPrivacyStatus
                if (_tmpMessagingPrivacyStatus == null) {
                    statement.W(27)
                } else {
                    statement.u(27, _tmpMessagingPrivacyStatus)
                }
                val _tmpMessengerToken: String? = _tmpUserInfo.messengerToken
                if (_tmpMessengerToken == null) {
                    statement.W(28)
                } else {
                    statement.u(28, _tmpMessengerToken)
                }
                statement.w(29, if (_tmpUserInfo.isPrivate) 1L else 0L)
                statement.w(30, if (_tmpUserInfo.isBlockedInMessenger) 1L else 0L)
                statement.w(31, if (_tmpUserInfo.isAvailableForChat) 1L else 0L)
                statement.w(32, if (_tmpUserInfo.isMessengerActive) 1L else 0L)
                statement.w(33, if (_tmpUserInfo.isSubscribedToUpdates) 1L else 0L)
                statement.w(34, if (_tmpUserInfo.haveUnnotifiedBans) 1L else 0L)
                statement.w(35, if (_tmpUserInfo.needAccountSetup) 1L else 0L)
                val _tmpBlockType: String? = _tmpUserInfo.blockType
                if (_tmpBlockType == null) {
                    statement.W(36)
                } else {
                    statement.u(36, _tmpBlockType)
                }
                // The Int count is widened here and read back with getInt(36), so values keep
                // their Int range on the way back.
                statement.w(37, _tmpUserInfo.indirectlyBlockedUsersCount.toLong())
                statement.w(38, if (_tmpUserInfo.haveUnnotifiedStrikes) 1L else 0L)
                val _tmpHometown: String? = _tmpUserInfo.hometown
                if (_tmpHometown == null) {
                    statement.W(39)
                } else {
                    statement.u(39, _tmpHometown)
                }
                val _tmpLocation: String? = _tmpUserInfo.location
                if (_tmpLocation == null) {
                    statement.W(40)
                } else {
                    statement.u(40, _tmpLocation)
                }
                val _tmpExploreNote: String? = _tmpUserInfo.exploreNote
                if (_tmpExploreNote == null) {
                    statement.W(41)
                } else {
                    statement.u(41, _tmpExploreNote)
                }
                // bans is stored as one string from UserBanEntityConverter.fromPribeRia. A null
                // list leaves column 42 on W, and loadGuests calls toPribeRia only when that
                // column is not null.
                val _tmpBans: List<UserBanEntity>? = _tmpUserInfo.bans
                val _tmp: String? = if (_tmpBans == null) null else {
                    UserBanEntityConverter.fromPribeRia(_tmpBans)
                }
                if (_tmp == null) {
                    statement.W(42)
                } else {
                    statement.u(42, _tmp)
                }
                // The photo occupies positions 43 to 47: url, backgroundColor, then the three
                // thumbnail URLs. A missing photo sends all five through W, and loadGuests returns
                // null for the photo only when all five are null, so a Photo whose fields are all
                // null comes back as null.
                val _tmpPhoto: Photo? = _tmpUserInfo.photo
                if (_tmpPhoto != null) {
                    val _tmpUrl: String? = _tmpPhoto.url
                    if (_tmpUrl == null) {
                        statement.W(43)
                    } else {
                        statement.u(43, _tmpUrl)
                    }
                    val _tmpBackgroundColor: String? = _tmpPhoto.backgroundColor
                    if (_tmpBackgroundColor == null) {
                        statement.W(44)
                    } else {
                        statement.u(44, _tmpBackgroundColor)
                    }
                    // When the photo exists but thumb is null, only positions 45 to 47 go through
                    // W. Positions 43 and 44 still carry the photo's own fields, so loadGuests can
                    // return a Photo with a null thumb.
                    val _tmpPhotoThumbnails: PhotoThumbnails? = _tmpPhoto.thumb
                    if (_tmpPhotoThumbnails != null) {
                        val _tmpSmallUrl: String? = _tmpPhotoThumbnails.smallUrl
                        if (_tmpSmallUrl == null) {
                            statement.W(45)
                        } else {
                            statement.u(45, _tmpSmallUrl)
                        }
                        val _tmpMediumUrl: String? = _tmpPhotoThumbnails.mediumUrl
                        if (_tmpMediumUrl == null) {
                            statement.W(46)
                        } else {
                            statement.u(46, _tmpMediumUrl)
                        }
                        val _tmpLargeUrl: String? = _tmpPhotoThumbnails.largeUrl
                        if (_tmpLargeUrl == null) {
                            statement.W(47)
                        } else {
                            statement.u(47, _tmpLargeUrl)
                        }
                    } else {
                        statement.W(45)
                        statement.W(46)
                        statement.W(47)
                    }
                } else {
                    // All five photo positions must get a call even when there is no photo, so no
                    // position is left unbound before the insert runs.
                    statement.W(43)
                    statement.W(44)
                    statement.W(45)
                    statement.W(46)
                    statement.W(47)
                }
                // badgeId and badgeUrl are bound with u and no null check. A missing badge sends
                // both 48 and 49 through W, which loadGuests reads back as a null Badge.
                val _tmpBadge: Badge? = _tmpUserInfo.badge
                if (_tmpBadge != null) {
                    statement.u(48, _tmpBadge.badgeId)
                    statement.u(49, _tmpBadge.badgeUrl)
                } else {
                    statement.W(48)
                    statement.W(49)
                }
                // Six accounts take four positions each, in the order facebook, ggl, twitter,
                // vkontakte, apple, odnoklassniki, matching the column list. For example twitter
                // starts at 58, so its id, nick, link and isHidden go to 58, 59, 60 and 61.
                val _tmpSocialAccounts: SocialAccounts? = _tmpUserInfo.social
                if (_tmpSocialAccounts != null) {
                    // The start indices step by 4 because bindSocialAccount writes firstIndex
                    // through firstIndex + 3; changing one start index shifts every column that
                    // account owns.
                    bindSocialAccount(statement, 50, _tmpSocialAccounts.facebook)
                    bindSocialAccount(statement, 54, _tmpSocialAccounts.ggl)
                    bindSocialAccount(statement, 58, _tmpSocialAccounts.twitter)
                    bindSocialAccount(statement, 62, _tmpSocialAccounts.vkontakte)
                    bindSocialAccount(statement, 66, _tmpSocialAccounts.apple)
                    bindSocialAccount(statement, 70, _tmpSocialAccounts.odnoklassniki)
                } else {
                    // 50..73 is inclusive, giving 24 positions, which equals six accounts times
                    // four columns.
                    for (index in 50..73) {
                        statement.W(index)
                    }
                }
                // Counters take positions 74 to 79. When counters exist, every count is written as
                // a number, so loadGuests rebuilds a UserCounters even when all six counts are
                // zero.
                val _tmpCounters: UserCounters? = _tmpUserInfo.num
                if (_tmpCounters != null) {
                    statement.w(74, _tmpCounters.subscriptionsCount.toLong())
                    statement.w(75, _tmpCounters.subscribersCount.toLong())
                    statement.w(76, _tmpCounters.totalPostsCount.toLong())
                    // totalSmilesCount is passed without toLong and read back with getLong(76),
                    // unlike the other five counters, which go through getInt.
                    statement.w(77, _tmpCounters.totalSmilesCount)
                    statement.w(78, _tmpCounters.createdPostsCount.toLong())
                    statement.w(79, _tmpCounters.featuredPostsCount.toLong())
                } else {
                    statement.W(74)
                    statement.W(75)
                    statement.W(76)
                    statement.W(77)
                    statement.W(78)
                    statement.W(79)
                }
                // Meme experience takes positions 80 to 85. When present, days and nextMilestone
                // are always written as numbers, so loadGuests rebuilds the object even when rank,
                // badgeUrl and size are all null.
                val _tmpMemeExperience: MemeExperience? = _tmpUserInfo.userMemeExperience
                if (_tmpMemeExperience != null) {
                    statement.w(80, _tmpMemeExperience.days.toLong())
                    val _tmpRank: String? = _tmpMemeExperience.rank
                    if (_tmpRank == null) {
                        statement.W(81)
                    } else {
                        statement.u(81, _tmpRank)
                    }
                    val _tmpBadgeUrl: String? = _tmpMemeExperience.badgeUrl
                    if (_tmpBadgeUrl == null) {
                        statement.W(82)
                    } else {
                        statement.u(82, _tmpBadgeUrl)
                    }
                    statement.w(83, _tmpMemeExperience.nextMilestone.toLong())
                    // Size adds width at 84 and height at 85. loadGuests builds a
                    // MemeExperienceSize unless both are null, and then reads both with getInt.
                    val _tmpSize: MemeExperienceSize? = _tmpMemeExperience.size
                    if (_tmpSize != null) {
                        statement.w(84, _tmpSize.width.toLong())
                        statement.w(85, _tmpSize.height.toLong())
                    } else {
                        statement.W(84)
                        statement.W(85)
                    }
                } else {
                    // With no meme experience all six positions go through W, which is the
                    // all-null case that makes loadGuests return a null MemeExperience.
                    statement.W(80)
                    statement.W(81)
                    statement.W(82)
                    statement.W(83)
                    statement.W(84)
                    statement.W(85)
                }
            }

            // Binds id, nick, link and isHidden of one social account starting at the given index
            private fun bindSocialAccount(statement: k_2, firstIndex: Int, account: SocialAccount?) {
                // Writes four consecutive positions: id, nick, link, then isHidden as 1 or 0.
                // Because isHidden is written as a number whenever the account exists, an account
                // with null id, nick and link still leaves one non-null column, and loadGuests
                // rebuilds it as an object instead of null.
                if (account != null) {
                    val _tmpId: String? = account.id
                    if (_tmpId == null) {
                        statement.W(firstIndex)
                    } else {
                        statement.u(firstIndex, _tmpId)
                    }
                    val _tmpNick: String? = account.nick
                    if (_tmpNick == null) {
                        statement.W(firstIndex + 1)
                    } else {
                        statement.u(firstIndex + 1, _tmpNick)
                    }
                    val _tmpLink: String? = account.link
                    if (_tmpLink == null) {
                        statement.W(firstIndex + 2)
                    } else {
                        statement.u(firstIndex + 2, _tmpLink)
                    }
                    statement.w(firstIndex + 3, if (account.isHidden) 1L else 0L)
                } else {
                    // A missing account still needs all four positions filled, so the next
                    // account's start index stays valid.
                    statement.W(firstIndex)
                    statement.W(firstIndex + 1)
                    statement.W(firstIndex + 2)
                    statement.W(firstIndex + 3)
                }
            }
        }
        // Five columns: uid, both paging flags, then the next and prev cursor strings. Paging
        // itself is non-nullable and only its cursors may be missing.
        this.__insertionAdapterOfGuestFeedCache = object : j_2<GuestFeedCache>(__db) {
            protected override fun e(): String =
                "INSERT OR REPLACE INTO `GuestFeedCache` (`uid`,`hasPrev`,`hasNext`,`next`,`prev`) VALUES (?,?,?,?,?)"

            protected override fun i(statement: k_2, entity: GuestFeedCache) {
                statement.u(1, entity.uid)
                val _tmpPaging: Paging = entity.paging
                // The flags are stored as 1 or 0 and read back in getGuestFeed with getInt(...) !=
                // 0.
                statement.w(2, if (_tmpPaging.hasPrev) 1L else 0L)
                statement.w(3, if (_tmpPaging.hasNext) 1L else 0L)
                // A missing cursors object sends positions 4 and 5 through W. getGuestFeed returns
                // null cursors when both columns are null, so a PagingCursors with both fields
                // null also comes back as null.
                val _tmpCursors: PagingCursors? = _tmpPaging.cursors
                if (_tmpCursors != null) {
                    val _tmpNext: String? = _tmpCursors.next
                    if (_tmpNext == null) {
                        statement.W(4)
                    } else {
                        statement.u(4, _tmpNext)
                    }
                    val _tmpPrev: String? = _tmpCursors.prev
                    if (_tmpPrev == null) {
                        statement.W(5)
                    } else {
                        statement.u(5, _tmpPrev)
                    }
                } else {
                    statement.W(4)
                    statement.W(5)
                }
            }
        }
        // Two columns only: the uid string and the lastTime number that getFensaLia sorts on.
        this.__insertionAdapterOfFensaLiaEntity = object : j_2<FensaLiaEntity>(__db) {
            protected override fun e(): String =
                "INSERT OR REPLACE INTO `FensaLiaEntity` (`uid`,`lastTime`) VALUES (?,?)"

            // lastTime is bound as a number, so ORDER BY lastTime DESC in getFensaLia compares the
            // values numerically.
            protected override fun i(statement: k_2, entity: FensaLiaEntity) {
                statement.u(1, entity.uid)
                statement.w(2, entity.lastTime)
            }
        }
        this.__insertionAdapterOfUsersEntity = object : j_2<UsersEntity>(__db) {
            protected override fun e(): String =
                "INSERT OR REPLACE INTO `UsersEntity` (`contentId`,`usersCount`,`hasPrev`,`hasNext`,`next`,`prev`) VALUES (?,?,?,?,?,?)"

            // Binds contentId first, then usersCount, then the same paging layout as
            // GuestFeedCache one position to the right: flags at 3 and 4, cursors at 5 and 6.
            protected override fun i(statement: k_2, entity: UsersEntity) {
                statement.u(1, entity.contentId)
                statement.w(2, entity.usersCount.toLong())
                val _tmpPaging: Paging = entity.paging
                statement.w(3, if (_tmpPaging.hasPrev) 1L else 0L)
                statement.w(4, if (_tmpPaging.hasNext) 1L else 0L)
                // A null cursors object sends both cursor positions through W, just as in the
                // GuestFeedCache adapter.
                val _tmpCursors: PagingCursors? = _tmpPaging.cursors
                if (_tmpCursors != null) {
                    val _tmpNext: String? = _tmpCursors.next
                    if (_tmpNext == null) {
                        statement.W(5)
                    } else {
                        statement.u(5, _tmpNext)
                    }
                    val _tmpPrev: String? = _tmpCursors.prev
                    if (_tmpPrev == null) {
                        statement.W(6)
                    } else {
                        statement.u(6, _tmpPrev)
                    }
                } else {
                    statement.W(5)
                    statement.W(6)
                }
            }
        }
        this.__insertionAdapterOfUserInfoEntity = object : j_2<UserInfoEntity>(__db) {
            protected override fun e(): String =
                "INSERT OR REPLACE INTO `UserInfoEntity` (`uid`,`nick`,`coverUrl`,`bgColor`,`garviVo`,`isBanned`,`isDeleted`,`isVerified`,`isInSubscriptions`,`isInSubscribers`,`subscriptionsCount`,`subscribersCount`,`totalPosts`,`totalSmiles`,`phone`,`isModerator`,`isGarlaVelTeamMember`,`haveUnnotifiedBans`,`contentId`,`url`,`backgroundColor`,`user_thumbsmallUrl`,`user_thumbmedium_url`,`user_thumblargeUrl`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

            // Binds positions 1 to 24 in the order of the column list in e. Nullable strings take
            // the W branch when null, and booleans are stored as 1 or 0.
            protected override fun i(statement: k_2, entity: UserInfoEntity) {
                statement.u(1, entity.uid)
                val _tmpNick: String? = entity.nick
                if (_tmpNick == null) {
                    statement.W(2)
                } else {
                    statement.u(2, _tmpNick)
                }
                val _tmpCoverUrl: String? = entity.coverUrl
                if (_tmpCoverUrl == null) {
                    statement.W(3)
                } else {
                    statement.u(3, _tmpCoverUrl)
                }
                val _tmpBgColor: String? = entity.bgColor
                if (_tmpBgColor == null) {
                    statement.W(4)
                } else {
                    statement.u(4, _tmpBgColor)
                }
                val _tmpGarviVo: String? = entity.garviVo
                if (_tmpGarviVo == null) {
                    statement.W(5)
                } else {
                    statement.u(5, _tmpGarviVo)
                }
                statement.w(6, if (entity.isBanned) 1L else 0L)
                statement.w(7, if (entity.isDeleted) 1L else 0L)
                statement.w(8, if (entity.isVerified) 1L else 0L)
                statement.w(9, if (entity.isInSubscriptions) 1L else 0L)
                statement.w(10, if (entity.isInSubscribers) 1L else 0L)
                statement.w(11, entity.subscriptionsCount.toLong())
                statement.w(12, entity.subscribersCount.toLong())
                statement.w(13, entity.totalPosts.toLong())
                // totalSmiles is widened with toLong here; in the GuestEntity adapter the matching
                // value is passed as is.
                statement.w(14, entity.totalSmiles.toLong())
                val _tmpPhone: String? = entity.phone
                if (_tmpPhone == null) {
                    statement.W(15)
                } else {
                    statement.u(15, _tmpPhone)
                }
                statement.w(16, if (entity.isModerator) 1L else 0L)
                statement.w(17, if (entity.isGarlaVelTeamMember) 1L else 0L)
                statement.w(18, if (entity.haveUnnotifiedBans) 1L else 0L)
                // contentId is bound with u and no null check, between the flag block and the
                // photo block, so it sits at position 19 of 24.
                statement.u(19, entity.contentId)
                // Same photo layout as the GuestEntity adapter, shifted to positions 20 to 24:
                // url, backgroundColor, then the small, medium and large thumbnail URLs.
                val _tmpPhoto: Photo? = entity.photo
                if (_tmpPhoto != null) {
                    val _tmpUrl: String? = _tmpPhoto.url
                    if (_tmpUrl == null) {
                        statement.W(20)
                    } else {
                        statement.u(20, _tmpUrl)
                    }
                    val _tmpBackgroundColor: String? = _tmpPhoto.backgroundColor
                    if (_tmpBackgroundColor == null) {
                        statement.W(21)
                    } else {
                        statement.u(21, _tmpBackgroundColor)
                    }
                    val _tmpPhotoThumbnails: PhotoThumbnails? = _tmpPhoto.thumb
                    if (_tmpPhotoThumbnails != null) {
                        val _tmpSmallUrl: String? = _tmpPhotoThumbnails.smallUrl
                        if (_tmpSmallUrl == null) {
                            statement.W(22)
                        } else {
                            statement.u(22, _tmpSmallUrl)
                        }
                        val _tmpMediumUrl: String? = _tmpPhotoThumbnails.mediumUrl
                        if (_tmpMediumUrl == null) {
                            statement.W(23)
                        } else {
                            statement.u(23, _tmpMediumUrl)
                        }
                        val _tmpLargeUrl: String? = _tmpPhotoThumbnails.largeUrl
                        if (_tmpLargeUrl == null) {
                            statement.W(24)
                        } else {
                            statement.u(24, _tmpLargeUrl)
                        }
                    } else {
                        statement.W(22)
                        statement.W(23)
                        statement.W(24)
                    }
                } else {
                    // With no photo all five positions go through W, so every placeholder gets a
                    // call.
                    statement.W(20)
                    statement.W(21)
                    statement.W(22)
                    statement.W(23)
                    statement.W(24)
                }
            }
        }
        // Removes every FensaLiaEntity row, since there is no WHERE clause.
        this.__preparedStmtOfDeleteLastGuests = object : x_2(__db) {
            // Because getFensaLia reads from this same table, it returns null after this statement
            // runs until insertFensaLia or replaceFensaLia adds a row.
            public override fun e(): String = "DELETE FROM FensaLiaEntity"
        }
    }

    companion object {

        fun getEntityClasses(): List<Class<*>> {
            return emptyList()
        }
    }

    /**
     * Looks up the feed row for uid and its guests. The first cursor pass only collects keys,
     * loadGuests runs one query for all of them, and the second pass builds the result from the
     * first row. Returns null when no GuestFeedCache row has this uid.
     */
    override fun getGuestFeed(uid: String): GuestFeedWithGuests? {
        val _sql = "SELECT * FROM GuestFeedCache WHERE uid = ?"
        // The statement has one argument slot, filled with uid on the next line.
        val _statement: u_2 = u_2.j.a(_sql, 1)
        _statement.u(1, uid)
        // The body runs between e and j. F sits at the end of the try, so it is reached only when
        // nothing threw, while j in the outer finally runs in every case.
        __db.d()
        __db.e()
        try {
            val _cursor: Cursor = w7.b_2.b(__db, _statement, true, null)
            try {
                val _cursorIndexOfUid: Int = w7.a_2.d(_cursor, "uid")
                val _cursorIndexOfHasPrev: Int = w7.a_2.d(_cursor, "hasPrev")
                val _cursorIndexOfHasNext: Int = w7.a_2.d(_cursor, "hasNext")
                val _cursorIndexOfNext: Int = w7.a_2.d(_cursor, "next")
                val _cursorIndexOfPrev: Int = w7.a_2.d(_cursor, "prev")
                // Maps each uid found to an initially empty list. loadGuests fills these lists in
                // place, and the result later takes the same list object from the map.
                val _collectionGuests: ArrayMap<String, ArrayList<GuestEntity>> = ArrayMap()
                while (_cursor.moveToNext()) {
                    val _tmpKey: String = _cursor.getString(_cursorIndexOfUid)
                    // The containsKey check keeps one list per uid, so a repeated uid does not
                    // replace a list with a fresh empty one.
                    if (!_collectionGuests.containsKey(_tmpKey)) {
                        _collectionGuests.put(_tmpKey, ArrayList())
                    }
                }
                // The loop left the cursor past the last row; it is rewound here before the row is
                // read a second time.
                _cursor.moveToPosition(-1)
                // Must run before the result is built, because the result holds the list object
                // that loadGuests appends to. With no matching rows the map is empty and
                // loadGuests returns at once.
                loadGuests(_collectionGuests)
                val _result: GuestFeedWithGuests?
                if (_cursor.moveToFirst()) {
                    val _tmpUid: String = _cursor.getString(_cursorIndexOfUid)
                    val _tmpCursors: PagingCursors?
                    if (_cursor.isNull(_cursorIndexOfNext) && _cursor.isNull(_cursorIndexOfPrev)) {
                        _tmpCursors = null
                    } else {
                        _tmpCursors = PagingCursors()
                        if (_cursor.isNull(_cursorIndexOfNext)) {
                            _tmpCursors.next = null
                        } else {
                            _tmpCursors.next = _cursor.getString(_cursorIndexOfNext)
                        }
                        if (_cursor.isNull(_cursorIndexOfPrev)) {
                            _tmpCursors.prev = null
                        } else {
                            _tmpCursors.prev = _cursor.getString(_cursorIndexOfPrev)
                        }
                    }
                    val _tmpPaging = Paging()
                    // Stored 1 or 0 flags become booleans again; any non-zero value reads as true.
                    _tmpPaging.hasPrev = _cursor.getInt(_cursorIndexOfHasPrev) != 0
                    _tmpPaging.hasNext = _cursor.getInt(_cursorIndexOfHasNext) != 0
                    _tmpPaging.cursors = _tmpCursors
                    val _tmpGuestFeedCache = GuestFeedCache(_tmpUid, _tmpPaging)
                    val _tmpKey: String = _cursor.getString(_cursorIndexOfUid)
                    // getValue throws for a missing key, but this key was added to the map from
                    // the same row during the first pass, so it is present.
                    val _tmpGuests: ArrayList<GuestEntity> = _collectionGuests.getValue(_tmpKey)
                    _result = GuestFeedWithGuests(_tmpGuestFeedCache, _tmpGuests)
                } else {
                    _result = null
                }
                // Reached only after the result is built; a throw anywhere above skips F and
                // leaves only the finally blocks to run.
                __db.F()
                return _result
            } finally {
                // The inner finally closes the cursor and releases the statement before the outer
                // finally calls j.
                _cursor.close()
                _statement.release()
            }
        } finally {
            __db.j()
        }
    }

    /**
     * Returns the row with the largest lastTime. For rows (a, 100) and (b, 250) it returns (b,
     * 250); an empty table gives null.
     */
    override fun getFensaLia(): FensaLiaEntity? {
        val _sql = "SELECT * FROM FensaLiaEntity ORDER BY lastTime DESC LIMIT 1"
        val _statement: u_2 = u_2.j.a(_sql, 0)
        __db.d()
        // This read is not wrapped in e, F and j; only d is called before the query.
        val _cursor: Cursor = w7.b_2.b(__db, _statement, false, null)
        try {
            val _cursorIndexOfUid: Int = w7.a_2.d(_cursor, "uid")
            val _cursorIndexOfLastTime: Int = w7.a_2.d(_cursor, "lastTime")
            val _result: FensaLiaEntity?
            if (_cursor.moveToFirst()) {
                val _tmpUid: String = _cursor.getString(_cursorIndexOfUid)
                val _tmpLastTime: Long = _cursor.getLong(_cursorIndexOfLastTime)
                _result = FensaLiaEntity(_tmpUid, _tmpLastTime)
            } else {
                _result = null
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Writes one cache row between e and j, with F reached only if k returns normally.
     */
    override fun insertGuestFeedCache(cache: GuestFeedCache) {
        __db.d()
        __db.e()
        try {
            __insertionAdapterOfGuestFeedCache.k(cache)
            __db.F()
        } finally {
            __db.j()
        }
    }

    /**
     * Writes the whole list inside one e and j pair. If binding any guest throws, F is skipped for
     * the entire call, not just for that guest.
     */
    override fun insertGuests(guests: List<GuestEntity>) {
        __db.d()
        __db.e()
        try {
            // The list goes to j in one call, unlike the single-item writes, which use k.
            __insertionAdapterOfGuestEntity.j(guests)
            __db.F()
        } finally {
            __db.j()
        }
    }

    /**
     * Runs the base implementation between e and j, with F reached only if it returns normally.
     * Unlike the other writes, no d call comes before e.
     */
    override fun insertGuestFeed(guestFeed: GuestFeedWithGuests) {
        __db.e()
        try {
            super.insertGuestFeed(guestFeed)
            __db.F()
        } finally {
            __db.j()
        }
    }

    /**
     * Each call writes one FensaLiaEntity row. getFensaLia then returns whichever stored row has
     * the largest lastTime, which need not be the one just written.
     */
    override fun insertFensaLia(fensaLiaEntity: FensaLiaEntity) {
        __db.d()
        __db.e()
        try {
            __insertionAdapterOfFensaLiaEntity.k(fensaLiaEntity)
            __db.F()
        } finally {
            __db.j()
        }
    }

    /**
     * Runs the shared DELETE. The statement comes from b, D runs between e and j, and the outer
     * finally hands the statement back through h whether or not D throws.
     */
    override fun deleteLastGuests() {
        __db.d()
        val _stmt: k_2 = __preparedStmtOfDeleteLastGuests.b()
        try {
            __db.e()
            try {
                _stmt.D()
                __db.F()
            } finally {
                __db.j()
            }
        } finally {
            // Sits in the outer finally, so it also runs when e, D or F throws.
            __preparedStmtOfDeleteLastGuests.h(_stmt)
        }
    }

    /**
     * Same e()/F()/j() wrapping as insertGuestFeed, around the base replaceFensaLia.
     */
    override fun replaceFensaLia(fensaLiaEntity: FensaLiaEntity) {
        __db.e()
        try {
            // The base method's body runs in the same bracket as insertGuestFeed, so a throw
            // inside it skips F.
            super.replaceFensaLia(fensaLiaEntity)
            __db.F()
        } finally {
            __db.j()
        }
    }

    // Fills the guest list of every cache id in the map from the GuestEntity table
    private fun loadGuests(map: ArrayMap<String, ArrayList<GuestEntity>>) {
        // An empty map needs no query, and an IN list with no values would have nothing to bind.
        if (map.isEmpty()) return
        // Too many keys for one query: the map is fetched in smaller parts
        if (map.size > 999) {
            // The lambda passes its argument back into loadGuests, so the emptiness check and the
            // 999 check run again on it.
            w7.d_2.a(map, true) { loadGuests(it) }
            return
        }
        // Builds the SELECT text at run time, because the number of values inside IN depends on
        // how many keys the map holds.
        val _stmtBuilder: StringBuilder = w7.e_2.b()
        // The column list must stay in this order: the reads below use fixed indices 0 to 84,
        // which equal each column's bind position in the insert minus one.
        _stmtBuilder.append("SELECT `id`,`visitTimestamp`,`cacheId`,`userId`,`nick`,`about`,`sex`,`birth_date`,`nicknameColor`,`coverUrl`,`coverBgColor`,`isVerified`,`isBanned`,`isBlocked`,`isInSubscriptions`,`isInSubscribers`,`isDeleted`,`areYouBlocked`,`isModerator`,`isGarlaVelTeamMember`,`email`,`webUrl`,`totalPosts`,`totalSmiles`,`phone`,`unconfirmedPhone`,`messagingPrivacyStatus`,`messengerToken`,`isPrivate`,`isBlockedInMessenger`,`isAvailableForChat`,`isMessengerActive`,`isSubscribedToUpdates`,`haveUnnotifiedBans`,`needAccountSetup`,`blockType`,`indirectlyBlockedUsersCount`,`haveUnnotifiedStrikes`,`hometown`,`location`,`exploreNote`,`bans`,`photourl`,`photobackgroundColor`,`photouser_thumbsmallUrl`,`photouser_thumbmedium_url`,`photouser_thumblargeUrl`,`badgeId`,`badgeUrl`,`socialfacebookid`,`socialfacebooknick`,`socialfacebooklink`,`socialfacebookisHidden`,`socialgglid`,`socialgglnick`,`socialggllink`,`socialgglisHidden`,`socialtwitterid`,`socialtwitternick`,`socialtwitterlink`,`socialtwitterisHidden`,`socialvkontakteid`,`socialvkontaktenick`,`socialvkontaktelink`,`socialvkontakteisHidden`,`socialappleid`,`socialapplenick`,`socialapplelink`,`socialappleisHidden`,`socialodnoklassnikiid`,`socialodnoklassnikinick`,`socialodnoklassnikilink`,`socialodnoklassnikiisHidden`,`numsubscriptionsCount`,`numsubscribersCount`,`numtotalPostsCount`,`numtotalSmilesCount`,`numcreatedPostsCount`,`numfeaturedPostsCount`,`userMemeExperiencedays`,`userMemeExperiencerank`,`userMemeExperiencebadgeUrl`,`userMemeExperiencenextMilestone`,`userMemeExperiencewidth`,`userMemeExperienceheight` FROM `GuestEntity` WHERE `cacheId` IN (")
        val _inputSize: Int = map.size
        // e_2.a receives the key count, and the closing parenthesis is appended right after it, so
        // whatever it adds sits inside IN (...).
        w7.e_2.a(_stmtBuilder, _inputSize)
        _stmtBuilder.append(")")
        val _sql: String = _stmtBuilder.toString()
        // The argument count equals the number of keys; with three keys the statement expects
        // three values, matching the three u calls in the loop below.
        val _stmt: u_2 = u_2.j.a(_sql, _inputSize + 0)
        var _argIndex: Int = 1
        // Keys are bound in map iteration order starting at position 1. Order does not matter for
        // an IN test, but each key must take exactly one position.
        for (_item: String in map.keys) {
            _stmt.u(_argIndex, _item)
            _argIndex++
        }
        // No ORDER BY is given, so guests are appended to each list in whatever order the cursor
        // returns them.
        val _dbResult: Cursor = w7.b_2.b(__db, _stmt, false, null)
        try {
            // Only cacheId is looked up by name, because it selects which list a row goes into;
            // every other column is read by fixed position.
            val _cursorIndexOfCacheId: Int = w7.a_2.c(_dbResult, "cacheId")
            // A result without a cacheId column adds nothing, and the lists in the map stay as
            // they were.
            if (_cursorIndexOfCacheId == -1) {
                return
            }
            while (_dbResult.moveToNext()) {
                // The row's cacheId picks its list. A row whose cacheId is not a key in the map
                // gets null here and is skipped.
                val _key: String = _dbResult.getString(_cursorIndexOfCacheId)
                val _tmpRelation: ArrayList<GuestEntity>? = map[_key]
                if (_tmpRelation != null) {
                    // Fixed positions follow the SELECT list. For example, bans is bound at
                    // position 42 in the insert and read here at index 41.
                    val _tmpId: Int = _dbResult.getInt(0)
                    val _tmpVisitTimestamp: Long = _dbResult.getLong(1)
                    val _tmpCacheId: String = _dbResult.getString(2)
                    val _tmpUserId: String = _dbResult.getString(3)
                    val _tmpNick: String? = if (_dbResult.isNull(4)) null else _dbResult.getString(4)
                    val _tmpAbout: String? = if (_dbResult.isNull(5)) null else _dbResult.getString(5)
                    val _tmpSex: String? = if (_dbResult.isNull(6)) null else _dbResult.getString(6)
                    val _tmpBirthDate: String? = if (_dbResult.isNull(7)) null else _dbResult.getString(7)
                    val _tmpNicknameColor: String? = if (_dbResult.isNull(8)) null else _dbResult.getString(8)
                    val _tmpCoverUrl: String? = if (_dbResult.isNull(9)) null else _dbResult.getString(9)
                    val _tmpCoverBgColor: String? = if (_dbResult.isNull(10)) null else _dbResult.getString(10)
                    val _tmpIsVerified: Boolean = _dbResult.getInt(11) != 0
                    val _tmpIsBanned: Boolean = _dbResult.getInt(12) != 0
                    val _tmpIsBlocked: Boolean = _dbResult.getInt(13) != 0
                    val _tmpIsInSubscriptions: Boolean = _dbResult.getInt(14) != 0
                    val _tmpIsInSubscribers: Boolean = _dbResult.getInt(15) != 0
                    val _tmpIsDeleted: Boolean = _dbResult.getInt(16) != 0
                    val _tmpAreYouBlocked: Boolean = _dbResult.getInt(17) != 0
                    val _tmpIsModerator: Boolean = _dbResult.getInt(18) != 0
                    val _tmpIsGarlaVelTeamMember: Boolean = _dbResult.getInt(19) != 0
                    val _tmpEmail: String? = if (_dbResult.isNull(20)) null else _dbResult.getString(20)
                    val _tmpWebUrl: String? = if (_dbResult.isNull(21)) null else _dbResult.getString(21)
                    val _tmpTotalPosts: Int = _dbResult.getInt(22)
                    // Read as a Long, matching how the insert passes totalSmiles without toLong.
                    val _tmpTotalSmiles: Long = _dbResult.getLong(23)
                    val _tmpPhone: String? = if (_dbResult.isNull(24)) null else _dbResult.getString(24)
                    val _tmpUnconfirmedPhone: String? = if (_dbResult.isNull(25)) null else _dbResult.getString(25)
                    val _tmpMessagingPrivacyStatus: String? = if (_dbResult.isNull(26)) null else _dbResult.getString(26)
                    val _tmpMessengerToken: String? = if (_dbResult.isNull(27)) null else _dbResult.getString(27)
                    val _tmpIsPrivate: Boolean = _dbResult.getInt(28) != 0
                    val _tmpIsBlockedInMessenger: Boolean = _dbResult.getInt(29) != 0
                    val _tmpIsAvailableForChat: Boolean = _dbResult.getInt(30) != 0
                    val _tmpIsMessengerActive: Boolean = _dbResult.getInt(31) != 0
                    val _tmpIsSubscribedToUpdates: Boolean = _dbResult.getInt(32) != 0
                    val _tmpHaveUnnotifiedBans: Boolean = _dbResult.getInt(33) != 0
                    val _tmpNeedAccountSetup: Boolean = _dbResult.getInt(34) != 0
                    val _tmpBlockType: String? = if (_dbResult.isNull(35)) null else _dbResult.getString(35)
                    val _tmpIndirectlyBlockedUsersCount: Int = _dbResult.getInt(36)
                    val _tmpHaveUnnotifiedStrikes: Boolean = _dbResult.getInt(37) != 0
                    val _tmpHometown: String? = if (_dbResult.isNull(38)) null else _dbResult.getString(38)
                    val _tmpLocation: String? = if (_dbResult.isNull(39)) null else _dbResult.getString(39)
                    val _tmpExploreNote: String? = if (_dbResult.isNull(40)) null else _dbResult.getString(40)
                    val _tmp: String? = if (_dbResult.isNull(41)) null else _dbResult.getString(41)
                    val _tmpBans: List<UserBanEntity>? = if (_tmp == null) null else {
                        UserBanEntityConverter.toPribeRia(_tmp)
                    }
                    val _tmpPhoto: Photo?
                    if (_dbResult.isNull(42) && _dbResult.isNull(43) && _dbResult.isNull(44) && _dbResult.isNull(45) && _dbResult.isNull(46)) {
                        _tmpPhoto = null
                    } else {
                        val _tmpPhotoThumbnails: PhotoThumbnails?
                        if (_dbResult.isNull(44) && _dbResult.isNull(45) && _dbResult.isNull(46)) {
                            _tmpPhotoThumbnails = null
                        } else {
                            _tmpPhotoThumbnails = PhotoThumbnails()
                            if (_dbResult.isNull(44)) {
                                _tmpPhotoThumbnails.smallUrl = null
                            } else {
                                _tmpPhotoThumbnails.smallUrl = _dbResult.getString(44)
                            }
                            if (_dbResult.isNull(45)) {
                                _tmpPhotoThumbnails.mediumUrl = null
                            } else {
                                _tmpPhotoThumbnails.mediumUrl = _dbResult.getString(45)
                            }
                            if (_dbResult.isNull(46)) {
                                _tmpPhotoThumbnails.largeUrl = null
                            } else {
                                _tmpPhotoThumbnails.largeUrl = _dbResult.getString(46)
                            }
                        }
                        // The Photo is created after its thumbnails so the finished thumbnail
                        // object can be attached at the end.
                        _tmpPhoto = Photo()
                        if (_dbResult.isNull(42)) {
                            _tmpPhoto.url = null
                        } else {
                            _tmpPhoto.url = _dbResult.getString(42)
                        }
                        if (_dbResult.isNull(43)) {
                            _tmpPhoto.backgroundColor = null
                        } else {
                            _tmpPhoto.backgroundColor = _dbResult.getString(43)
                        }
                        _tmpPhoto.thumb = _tmpPhotoThumbnails
                    }
                    val _tmpBadge: Badge?
                    if (_dbResult.isNull(47) && _dbResult.isNull(48)) {
                        _tmpBadge = null
                    } else {
                        val _tmpBadgeId: String = _dbResult.getString(47)
                        val _tmpBadgeUrl: String = _dbResult.getString(48)
                        _tmpBadge = Badge(_tmpBadgeId,_tmpBadgeUrl,)
                    }
                    val _tmpSocialAccounts: SocialAccounts?
                    if (_dbResult.isNull(49) && _dbResult.isNull(50) && _dbResult.isNull(51) && _dbResult.isNull(52) && _dbResult.isNull(53) && _dbResult.isNull(54) && _dbResult.isNull(55) && _dbResult.isNull(56) && _dbResult.isNull(57) && _dbResult.isNull(58) && _dbResult.isNull(59) && _dbResult.isNull(60) && _dbResult.isNull(61) && _dbResult.isNull(62) && _dbResult.isNull(63) && _dbResult.isNull(64) && _dbResult.isNull(65) && _dbResult.isNull(66) && _dbResult.isNull(67) && _dbResult.isNull(68) && _dbResult.isNull(69) && _dbResult.isNull(70) && _dbResult.isNull(71) && _dbResult.isNull(72)) {
                        _tmpSocialAccounts = null
                    } else {
                        val _tmpFacebook: SocialAccount?
                        if (_dbResult.isNull(49) && _dbResult.isNull(50) && _dbResult.isNull(51) && _dbResult.isNull(52)) {
                            _tmpFacebook = null
                        } else {
                            _tmpFacebook = SocialAccount()
                            if (_dbResult.isNull(49)) {
                                _tmpFacebook.id = null
                            } else {
                                _tmpFacebook.id = _dbResult.getString(49)
                            }
                            if (_dbResult.isNull(50)) {
                                _tmpFacebook.nick = null
                            } else {
                                _tmpFacebook.nick = _dbResult.getString(50)
                            }
                            if (_dbResult.isNull(51)) {
                                _tmpFacebook.link = null
                            } else {
                                _tmpFacebook.link = _dbResult.getString(51)
                            }
                            // isHidden is read without a null check; the insert writes it as 1 or
                            // 0 whenever the account exists.
                            _tmpFacebook.isHidden = _dbResult.getInt(52) != 0
                        }
                        val _tmpGoogle: SocialAccount?
                        if (_dbResult.isNull(53) && _dbResult.isNull(54) && _dbResult.isNull(55) && _dbResult.isNull(56)) {
                            _tmpGoogle = null
                        } else {
                            _tmpGoogle = SocialAccount()
                            if (_dbResult.isNull(53)) {
                                _tmpGoogle.id = null
                            } else {
                                _tmpGoogle.id = _dbResult.getString(53)
                            }
                            if (_dbResult.isNull(54)) {
                                _tmpGoogle.nick = null
                            } else {
                                _tmpGoogle.nick = _dbResult.getString(54)
                            }
                            if (_dbResult.isNull(55)) {
                                _tmpGoogle.link = null
                            } else {
                                _tmpGoogle.link = _dbResult.getString(55)
                            }
                            _tmpGoogle.isHidden = _dbResult.getInt(56) != 0
                        }
                        val _tmpTwitter: SocialAccount?
                        if (_dbResult.isNull(57) && _dbResult.isNull(58) && _dbResult.isNull(59) && _dbResult.isNull(60)) {
                            _tmpTwitter = null
                        } else {
                            _tmpTwitter = SocialAccount()
                            if (_dbResult.isNull(57)) {
                                _tmpTwitter.id = null
                            } else {
                                _tmpTwitter.id = _dbResult.getString(57)
                            }
                            if (_dbResult.isNull(58)) {
                                _tmpTwitter.nick = null
                            } else {
                                _tmpTwitter.nick = _dbResult.getString(58)
                            }
                            if (_dbResult.isNull(59)) {
                                _tmpTwitter.link = null
                            } else {
                                _tmpTwitter.link = _dbResult.getString(59)
                            }
                            _tmpTwitter.isHidden = _dbResult.getInt(60) != 0
                        }
                        val _tmpVk: SocialAccount?
                        if (_dbResult.isNull(61) && _dbResult.isNull(62) && _dbResult.isNull(63) && _dbResult.isNull(64)) {
                            _tmpVk = null
                        } else {
                            _tmpVk = SocialAccount()
                            if (_dbResult.isNull(61)) {
                                _tmpVk.id = null
                            } else {
                                _tmpVk.id = _dbResult.getString(61)
                            }
                            if (_dbResult.isNull(62)) {
                                _tmpVk.nick = null
                            } else {
                                _tmpVk.nick = _dbResult.getString(62)
                            }
                            if (_dbResult.isNull(63)) {
                                _tmpVk.link = null
                            } else {
                                _tmpVk.link = _dbResult.getString(63)
                            }
                            _tmpVk.isHidden = _dbResult.getInt(64) != 0
                        }
                        val _tmpApple: SocialAccount?
                        if (_dbResult.isNull(65) && _dbResult.isNull(66) && _dbResult.isNull(67) && _dbResult.isNull(68)) {
                            _tmpApple = null
                        } else {
                            _tmpApple = SocialAccount()
                            if (_dbResult.isNull(65)) {
                                _tmpApple.id = null
                            } else {
                                _tmpApple.id = _dbResult.getString(65)
                            }
                            if (_dbResult.isNull(66)) {
                                _tmpApple.nick = null
                            } else {
                                _tmpApple.nick = _dbResult.getString(66)
                            }
                            if (_dbResult.isNull(67)) {
                                _tmpApple.link = null
                            } else {
                                _tmpApple.link = _dbResult.getString(67)
                            }
                            _tmpApple.isHidden = _dbResult.getInt(68) != 0
                        }
                        val _tmpOk: SocialAccount?
                        if (_dbResult.isNull(69) && _dbResult.isNull(70) && _dbResult.isNull(71) && _dbResult.isNull(72)) {
                            _tmpOk = null
                        } else {
                            _tmpOk = SocialAccount()
                            if (_dbResult.isNull(69)) {
                                _tmpOk.id = null
                            } else {
                                _tmpOk.id = _dbResult.getString(69)
                            }
                            if (_dbResult.isNull(70)) {
                                _tmpOk.nick = null
                            } else {
                                _tmpOk.nick = _dbResult.getString(70)
                            }
                            if (_dbResult.isNull(71)) {
                                _tmpOk.link = null
                            } else {
                                _tmpOk.link = _dbResult.getString(71)
                            }
                            _tmpOk.isHidden = _dbResult.getInt(72) != 0
                        }
                        // The container is built once at least one social column is non-null, even
                        // if some of the six accounts inside it are null.
                        _tmpSocialAccounts = SocialAccounts()
                        _tmpSocialAccounts.facebook = _tmpFacebook
                        _tmpSocialAccounts.ggl = _tmpGoogle
                        _tmpSocialAccounts.twitter = _tmpTwitter
                        _tmpSocialAccounts.vkontakte = _tmpVk
                        _tmpSocialAccounts.apple = _tmpApple
                        _tmpSocialAccounts.odnoklassniki = _tmpOk
                    }
                    val _tmpCounters: UserCounters?
                    if (_dbResult.isNull(73) && _dbResult.isNull(74) && _dbResult.isNull(75) && _dbResult.isNull(76) && _dbResult.isNull(77) && _dbResult.isNull(78)) {
                        _tmpCounters = null
                    } else {
                        _tmpCounters = UserCounters()
                        _tmpCounters.subscriptionsCount = _dbResult.getInt(73)
                        _tmpCounters.subscribersCount = _dbResult.getInt(74)
                        _tmpCounters.totalPostsCount = _dbResult.getInt(75)
                        _tmpCounters.totalSmilesCount = _dbResult.getLong(76)
                        _tmpCounters.createdPostsCount = _dbResult.getInt(77)
                        _tmpCounters.featuredPostsCount = _dbResult.getInt(78)
                    }
                    val _tmpMemeExperience: MemeExperience?
                    if (_dbResult.isNull(79) && _dbResult.isNull(80) && _dbResult.isNull(81) && _dbResult.isNull(82) && _dbResult.isNull(83) && _dbResult.isNull(84)) {
                        _tmpMemeExperience = null
                    } else {
                        val _tmpSize: MemeExperienceSize?
                        if (_dbResult.isNull(83) && _dbResult.isNull(84)) {
                            _tmpSize = null
                        } else {
                            _tmpSize = MemeExperienceSize()
                            _tmpSize.width = _dbResult.getInt(83)
                            _tmpSize.height = _dbResult.getInt(84)
                        }
                        _tmpMemeExperience = MemeExperience()
                        // days and nextMilestone are read without null checks because the insert
                        // writes both as numbers whenever meme experience exists.
                        _tmpMemeExperience.days = _dbResult.getInt(79)
                        if (_dbResult.isNull(80)) {
                            _tmpMemeExperience.rank = null
                        } else {
                            _tmpMemeExperience.rank = _dbResult.getString(80)
                        }
                        if (_dbResult.isNull(81)) {
                            _tmpMemeExperience.badgeUrl = null
                        } else {
                            _tmpMemeExperience.badgeUrl = _dbResult.getString(81)
                        }
                        _tmpMemeExperience.nextMilestone = _dbResult.getInt(82)
                        _tmpMemeExperience.size = _tmpSize
                    }
                    // Appends to the list held in the map, so getGuestFeed sees the new guest
                    // through the list it put in its result, without anything being returned here.
                    _tmpRelation.add(
                        GuestEntity(
                            _tmpId,
                            _tmpVisitTimestamp,
                            UserEntity(
                                _tmpUserId,
                                UserInfo(
                                    _tmpNick,
                                    _tmpAbout,
                                    _tmpSex,
                                    _tmpBirthDate,
                                    _tmpNicknameColor,
                                    _tmpPhoto,
                                    _tmpCoverUrl,
                                    _tmpCoverBgColor,
                                    _tmpIsVerified,
                                    _tmpIsBanned,
                                    _tmpIsBlocked,
                                    _tmpIsInSubscriptions,
                                    _tmpIsInSubscribers,
                                    _tmpIsDeleted,
                                    _tmpAreYouBlocked,
                                    _tmpIsModerator,
                                    _tmpIsGarlaVelTeamMember,
                                    _tmpEmail,
                                    _tmpWebUrl,
                                    _tmpTotalPosts,
                                    _tmpTotalSmiles,
                                    _tmpPhone,
                                    _tmpUnconfirmedPhone,
                                    _tmpMessagingPrivacyStatus,
                                    _tmpMessengerToken,
                                    _tmpIsPrivate,
                                    _tmpIsBlockedInMessenger,
                                    _tmpIsAvailableForChat,
                                    _tmpIsMessengerActive,
                                    _tmpIsSubscribedToUpdates,
                                    _tmpHaveUnnotifiedBans,
                                    _tmpNeedAccountSetup,
                                    _tmpBlockType,
                                    _tmpIndirectlyBlockedUsersCount,
                                    _tmpHaveUnnotifiedStrikes,
                                    _tmpHometown,
                                    _tmpLocation,
                                    _tmpExploreNote,
                                    _tmpBadge,
                                    _tmpSocialAccounts,
                                    _tmpCounters,
                                    _tmpMemeExperience,
                                    _tmpBans
                                )
                            ),
                            _tmpCacheId
                        )
                    )
                }
            }
        } finally {
            // Only the cursor is closed here; this method never calls release on _stmt, unlike the
            // statements in getGuestFeed and getFensaLia.
            _dbResult.close()
        }
    }
}
