package menu.badges

import io.reactivex.rxjava3.core.Observable
import menu.tabs.BadgeCounter

/**
 * The menu badge without collective tabs: nothing is counted, so the badge always reads zero.
 */
class NoOpMenuBadgeInteractor : BadgeCounter {

    override fun updateCount(count: Int) {}

    override fun observeCount(): Observable<Int> = Observable.just(0)
}
