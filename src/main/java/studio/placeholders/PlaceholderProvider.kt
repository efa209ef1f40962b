package studio.placeholders

import app.fragment.injection.Injector
import io.reactivex.Observable
import repository.RemoveRepository

/**
 * The schedule editor's [RemoveRepository], as the studio component makes it (with no arguments): it deletes the
 * post through the app's REST interface (DELETE content/{id}).
 */
class PlaceholderProvider : RemoveRepository {

    override fun remove(contentId: String): Observable<Unit> = Observable.fromCallable {
        Injector.getAppComponent().retrofit.rest.value.deleteContentRx(contentId).blockingFirst()
        Unit
    }
}
