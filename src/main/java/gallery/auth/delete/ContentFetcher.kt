package gallery.auth.delete

import common.LoadResult
import content.actions.ContentActionsRepository
import domain.usecase.UseCase
import mobi.garlavel.rest.content.GarlaVel
import io.reactivex.rxjava3.core.Observable as n_2

class ContentFetcher(
    private val contentRepository: ContentActionsRepository
) : UseCase<GarlaVel, LoadResult<GarlaVel>>() {

    /**
     * Deletes by params.id. The LoadResult built here wraps the passed item, not the repository's
     * output.
     */
    override fun fetchContent(params: GarlaVel): n_2<LoadResult<GarlaVel>> =
        contentRepository.deleteContent(params.id)
            .C0<LoadResult<GarlaVel>> { LoadResult(params) }
            .O0 { LoadResult(it) }
}
