/*
 * Deletes a content item by its id through the repository and wraps the outcome in a LoadResult,
 * which carries the original item on success or the error on failure.
 */
package gallery.auth.delete

import javax.inject.Inject
import app.rxutils.LoadResult
import content.actions.ContentActionsRepository
import domain.usecase.UseCase
import mobi.garlavel.rest.content.GarlaVel
import io.reactivex.rxjava3.core.Observable

class ContentFetcher @Inject constructor(
    private val contentRepository: ContentActionsRepository
) : UseCase<GarlaVel, LoadResult<GarlaVel>>() {

    fun fetchContent(params: GarlaVel): Observable<LoadResult<GarlaVel>> =
        contentRepository.deleteContent(params.id)
            .map<LoadResult<GarlaVel>> { LoadResult(params) }
            .onErrorReturn { LoadResult(it) }
}
