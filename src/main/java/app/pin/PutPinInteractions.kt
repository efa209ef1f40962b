package app.pin

import javax.inject.Inject
import app.rxutils.LoadResult
import content.actions.ContentActionsRepository
import io.reactivex.rxjava3.core.Observable
import mobi.garlavel.rest.content.GarlaVel

/**
 * Pins a post to the top of its author's profile. The item is updated in place: pinned on
 * success, unpinned again when the server refuses, and handed back as the result either way.
 */
class PutPinInteractions @Inject constructor(private val contentRepository: ContentActionsRepository) {

    fun putPin(content: GarlaVel): Observable<LoadResult<GarlaVel>> =
        contentRepository.putPin(content.id)
            .map {
                content.is_pinned = true
                LoadResult(content)
            }
            .onErrorReturn {
                content.is_pinned = false
                LoadResult(it)
            }
}
