/*
 * Wraps a publish call in a progress dialog and, on the main thread, maps each emitted publication
 * id to opening the gallery. The dialog shows on subscribe and hides on an error or on each id,
 * and switchMap drops the previous gallery stream whenever a new id arrives.
 */
package app.studio.publish

import app.presenter.ProgressDialogController
import mobi.garlavel.studio.main.model.StudioPublishContent
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class StudioPublishUseCase(
    private val studioPublishInteractions: StudioPublisher,
    private val contentProgressDialogController: ProgressDialogController
) {
    fun publish(content: StudioPublishContent): Observable<Unit> =
        studioPublishInteractions
            .publish(content)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { contentProgressDialogController.show(true) }
            .doOnError { contentProgressDialogController.hide(true) }
            .doOnNext { contentProgressDialogController.hide(true) }
            .switchMap { publishContent(content, it) }

    private fun publishContent(content: StudioPublishContent, publicationId: Long): ObservableSource<Unit> =
        if (publicationId != 0L) {
            studioPublishInteractions.openGallery(publicationId, content.id != -1L)
        } else {
            Observable.just(Unit)
        }
}
