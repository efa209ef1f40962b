package data.merge

import util.ValueMerger
import mobi.garlavel.data.entity_new.UserEntity

class UserEntityMerger {

    private val contentMerger = ContentDataMerger()
    private val counterMerger = CounterDataMerger()

    fun merge(old: UserEntity?, new: UserEntity?): UserEntity? {
        // Mutates and returns new while old is only read; a null new gives null even when old has
        // data.
        return new?.apply {
            // new's userInfo is dereferenced without a null check, while a null userInfo on old
            // just passes null.
            userInfo.setNick(
                ValueMerger.merge(
                    old?.userInfo?.getNick(),
                    userInfo.getNick()
                )
            )
            userInfo.setAbout(
                ValueMerger.merge(
                    old?.userInfo?.getAbout(),
                    userInfo.getAbout()
                )
            )
            userInfo.setPrivacy(
                ValueMerger.merge(
                    old?.userInfo?.getPrivacy(),
                    userInfo.getPrivacy()
                )
            )
            userInfo.setGender(
                ValueMerger.merge(
                    old?.userInfo?.getGender(),
                    userInfo.getGender()
                )
            )
            // lastUpload is a Photo, so it goes through ContentDataMerger, which also merges its
            // thumbnails.
            userInfo.setLastUpload(
                contentMerger.merge(
                    old?.userInfo?.getLastUpload(),
                    userInfo.getLastUpload()
                ),
            )
            userInfo.setXp(
                ValueMerger.merge(
                    old?.userInfo?.getXp(),
                    userInfo.getXp()
                )
            )
            userInfo.setWelcomeId(
                ValueMerger.merge(
                    old?.userInfo?.getWelcomeId(),
                    userInfo.getWelcomeId()
                )
            )
            // Social accounts merge per network through CounterDataMerger and StatsDataMerger
            // rather than as one value.
            userInfo.setSocialAccounts(
                counterMerger.merge(
                    old?.userInfo?.getSocialAccounts(),
                    userInfo.getSocialAccounts()
                )
                )
            userInfo.setBackgroundImage(
                ValueMerger.merge(
                    old?.userInfo?.getBackgroundImage(),
                    userInfo.getBackgroundImage()
                )
            )
            userInfo.setSubscription(
                ValueMerger.merge(
                    old?.userInfo?.getSubscription(),
                    userInfo.getSubscription()
                )
            )
            userInfo.setFollowsYou(
                ValueMerger.merge(
                    old?.userInfo?.getFollowsYou(),
                    userInfo.getFollowsYou()
                )
            )
            userInfo.setFollowsNotifications(
                ValueMerger.merge(
                    old?.userInfo?.getFollowsNotifications(),
                    userInfo.getFollowsNotifications()
                )
            )
        }
    }
}
