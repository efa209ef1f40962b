package app.pin

import javax.inject.Inject
import app.rxutils.LoadResult
import content.actions.ContentActionsRepository
import io.reactivex.rxjava3.core.Observable
import mobi.garlavel.rest.content.GarlaVel

/**
 * Takes a post off the top of its author's profile; on a refusal the item stays pinned. The
 * item is updated in place and handed back as the result.
 */
class DeletePinInteractions @Inject constructor(private val contentRepository: ContentActionsRepository) {

    fun deletePin(content: GarlaVel): Observable<LoadResult<GarlaVel>> =
        contentRepository.deletePin(content.id)
            .map {
                content.is_pinned = false
                LoadResult(content)
            }
            .onErrorReturn {
                content.is_pinned = true
                LoadResult(it)
            }
}
