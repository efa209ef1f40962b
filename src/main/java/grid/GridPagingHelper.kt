package grid

import javax.inject.Inject
import contentlist.ContentListTransformer
import io.reactivex.rxjava3.core.Single
import mobi.garlavel.rest.content.GarlaVel

/**
 * The explore grid's last step after [feed.merge.GarlaVelMerger] has dropped the duplicates of a
 * page: the grid keeps the rest in the order the backend sent them.
 */
class GridPagingHelper @Inject constructor() : ContentListTransformer {

    override fun transform(items: Single<List<GarlaVel>>): Single<List<GarlaVel>> = items
}
