/*
 * Combines a newly received UserEntity with an older one field by field. The returned entity is
 * the new instance, with each userInfo value merged with its old counterpart. Plain values go
 * through ValueMerger. lastUpload goes through ContentDataMerger, which uses MediaDataMerger, and
 * socialAccounts goes through CounterDataMerger, which uses StatsDataMerger. The @Inject
 * constructor lets the DI framework create it, while the nested mergers are built here rather than
 * injected.
 */
package data.merge

import util.ValueMerger
import mobi.garlavel.data.entity_new.UserEntity
import javax.inject.Inject

class UserEntityMerger @Inject constructor() {

    /**
     * Neither nested merger holds mutable state, so one instance of each serves every call.
     */
    private val contentMerger = ContentDataMerger()
    private val counterMerger = CounterDataMerger()

    /**
     * A null new returns null and discards old. A null old, or an old whose userInfo is null,
     * turns every old value into null before merging.
     */
    fun merge(old: UserEntity?, new: UserEntity?): UserEntity? {
        return new?.apply {
            userInfo.nick =
                ValueMerger.merge(
                    old?.userInfo?.nick,
                    userInfo.nick
                )
            userInfo.about =
                ValueMerger.merge(
                    old?.userInfo?.about,
                    userInfo.about
                )
            userInfo.messagingPrivacyStatus =
                ValueMerger.merge(
                    old?.userInfo?.messagingPrivacyStatus,
                    userInfo.messagingPrivacyStatus
                )
            userInfo.sex =
                ValueMerger.merge(
                    old?.userInfo?.sex,
                    userInfo.sex
                )
            // ContentDataMerger writes into the new lastUpload object itself, so the returned
            // entity keeps that same Photo instance.
            userInfo.lastUpload =
                contentMerger.merge(
                    old?.userInfo?.lastUpload,
                    userInfo.lastUpload
                )
            userInfo.xp =
                ValueMerger.merge(
                    old?.userInfo?.xp,
                    userInfo.xp
                )
            userInfo.welcomeId =
                ValueMerger.merge(
                    old?.userInfo?.welcomeId,
                    userInfo.welcomeId
                )
            // The new socialAccounts object is likewise filled in place, including its nested
            // SocialAccount entries.
            userInfo.socialAccounts =
                counterMerger.merge(
                    old?.userInfo?.socialAccounts,
                    userInfo.socialAccounts
                )
            userInfo.coverUrl =
                ValueMerger.merge(
                    old?.userInfo?.coverUrl,
                    userInfo.coverUrl
                )
            userInfo.isInSubscriptions =
                ValueMerger.merge(
                    old?.userInfo?.isInSubscriptions,
                    userInfo.isInSubscriptions
                )!!
            userInfo.isInSubscribers =
                ValueMerger.merge(
                    old?.userInfo?.isInSubscribers,
                    userInfo.isInSubscribers
                )!!
            userInfo.isSubscribedToUpdates =
                ValueMerger.merge(
                    old?.userInfo?.isSubscribedToUpdates,
                    userInfo.isSubscribedToUpdates
                )!!
        }
    }
}
