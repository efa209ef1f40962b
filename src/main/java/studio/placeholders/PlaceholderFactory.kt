package studio.placeholders

import app.fragment.injection.Injector
import io.reactivex.Observable
import repository.PatchRepository

/**
 * The schedule editor's [PatchRepository], as the studio component makes it (with no arguments): it sends the
 * change through the app's REST interface (PATCH content/{id}) and completes once the backend has taken it.
 */
class PlaceholderFactory : PatchRepository {

    override fun patch(
        contentId: String,
        tags: String?,
        visibility: String?,
        publishAt: Long?,
        description: String?,
        lat: Double?,
        lon: Double?
    ): Observable<Unit> = Observable.fromCallable {
        Injector.getAppComponent().retrofit.rest.value
            .patchContent(contentId, tags, visibility, publishAt, description, lat, lon).blockingFirst()
        Unit
    }
}
