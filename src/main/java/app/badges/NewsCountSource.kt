package app.badges

import io.reactivex.rxjava3.core.Observable

/**
 * The count of unseen news that the menu badge adds up.
 */
interface NewsCountSource {

    fun observeCount(): Observable<Int>
}
