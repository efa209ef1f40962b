package data

import io.reactivex.rxjava3.core.Observable
import mobi.garlavel.rest.content.GarlaVelFeed
import mobi.garlavel.rest.retrofit.RestResponse

/** Where a feed screen's pages come from (e.g. the viewed posts): one page between two cursors. */
fun interface Repository {
    fun getPage(prev: String?, next: String?): Observable<RestResponse<GarlaVelFeed>>
}
