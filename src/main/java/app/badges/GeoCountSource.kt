package app.badges

import io.reactivex.rxjava3.core.Observable

/**
 * The count of open geo (location) requests that the menu badge adds up.
 */
interface GeoCountSource {

    fun observeCount(): Observable<Int>
}
