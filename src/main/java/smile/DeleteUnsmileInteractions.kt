package smile

import javax.inject.Inject
import app.rxutils.LoadResult
import content.actions.ContentActionsRepository
import io.reactivex.rxjava3.core.Observable
import mobi.garlavel.rest.content.GarlaVel

/**
 * Takes an unsmile back from a post on the server. The screen has already changed the mark on the
 * item; the answer brings the new counts, and a refusal puts the mark back, so the item handed
 * back is what the panel shows either way.
 */
class DeleteUnsmileInteractions @Inject constructor(private val contentRepository: ContentActionsRepository) {

    fun deleteUnsmile(content: GarlaVel, from: String, feedSource: String?): Observable<LoadResult<GarlaVel>> =
        contentRepository.deleteUnsmile(content.id, from, feedSource)
            .map {
                content.applyCounts(it.data)
                LoadResult(content)
            }
            .onErrorReturn {
                content.is_unsmiled = true
                LoadResult(it)
            }
}
