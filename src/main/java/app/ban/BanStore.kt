/*
 * Shares one ban stream across the app; a PublishSubject replays nothing, so subscribers see only
 * bans published after they subscribe.
 */
package app.ban

import javax.inject.Inject
import javax.inject.Singleton
import io.reactivex.rxjava3.subjects.PublishSubject
import mobi.garlavel.bans.user.BanInfo

@Singleton
class BanStore @Inject constructor() {
    val banSubject = PublishSubject.create<BanInfo>()
}
