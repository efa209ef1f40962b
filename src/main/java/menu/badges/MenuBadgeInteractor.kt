package menu.badges

import app.badges.GeoCountSource
import app.badges.MessagesCountSource
import app.badges.NewsCountSource
import auth.AuthSessionManager
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import menu.tabs.BadgeCounter

/**
 * The menu badge with collective tabs: the signed-in reader's geo requests, unread chats and news
 * added up. The geo screen pushes the request count it has just loaded through [updateCount].
 */
class MenuBadgeInteractor(
    private val authSessionManager: AuthSessionManager,
    private val geoCountSource: GeoCountSource,
    private val messagesCountSource: MessagesCountSource,
    private val newsCountSource: NewsCountSource
) : BadgeCounter {

    private val geoUpdates = BehaviorSubject.create<Int>()

    override fun updateCount(count: Int) {
        geoUpdates.onNext(count)
    }

    override fun observeCount(): Observable<Int> {
        if (!authSessionManager.isLoggedIn()) return Observable.just(0)
        return Observable.combineLatest(
            geoCountSource.observeCount().mergeWith(geoUpdates),
            messagesCountSource.observeCount(),
            newsCountSource.observeCount()
        ) { geo, messages, news -> geo + messages + news }
    }
}
