/*
 * Declares a Detachable counter that takes Int updates and exposes counts as an RxJava Observable.
 */
package menu.tabs

import lifecycle.Detachable
import io.reactivex.rxjava3.core.Observable

interface BadgeCounter : Detachable {

    fun updateCount(count: Int)

    fun observeCount(): Observable<Int>

}
