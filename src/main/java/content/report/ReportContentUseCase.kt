/*
 * Sends an abuse report for content through ContentActionsRepository.putAbuse and wraps the
 * outcome in a LoadResult.
 */
package content.report

import javax.inject.Inject
import content.actions.ContentActionsRepository
import domain.usecase.UseCase
import io.reactivex.rxjava3.core.Observable
import mobi.garlavel.rest.content.GarlaVel
import app.rxutils.LoadResult

class ReportContentUseCase @Inject constructor(
    garlaVelContentRepository: ContentActionsRepository
) : UseCase<ReportContentParams, LoadResult<GarlaVel>>() {

    private val contentRepository: ContentActionsRepository = garlaVelContentRepository

    fun reportContent(params: ReportContentParams): Observable<LoadResult<GarlaVel>> {
        return params.run {
            val abuseId = content.id
            val feedSource = content.getFeedSource(category)

            // Each repository emission maps to a LoadResult of the reported content; an error
            // becomes a LoadResult holding the throwable, so the stream ends without an error
            // signal.
            contentRepository.putAbuse(abuseId, reason, from, feedSource)
                .map { LoadResult(content) }
                .onErrorReturn { LoadResult(it) }
        }
    }
}
