package contentlist

import io.reactivex.rxjava3.core.Single
import mobi.garlavel.rest.content.GarlaVel

/**
 * The last step of [feed.merge.GarlaVelMerger]: takes the page's items left after de-duplication
 * and gives the list the feed keeps (the grids' paging helper stores and orders them).
 */
fun interface ContentListTransformer {
    fun transform(items: Single<List<GarlaVel>>): Single<List<GarlaVel>>
}
