package app.ban

import io.reactivex.rxjava3.subjects.PublishSubject as Subject
import mobi.garlavel.bans.user.BanInfo

class BanStore {
    /**
     * Shared channel where the interceptor publishes each detected ban for subscribers.
     */
    val banSubject = Subject.create<BanInfo>()
}
