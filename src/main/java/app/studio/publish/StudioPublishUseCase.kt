package app.studio.publish

import app.presenter.ProgressDialogController
import mobi.garlavel.studio.main.model.StudioPublishContent
import io.reactivex.rxjava3.core.Observable as n_2
import io.reactivex.rxjava3.core.ObservableSource as q_2
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers as a_2

class StudioPublishUseCase(
    private val studioPublishInteractions: StudioPublisher,
    private val contentProgressDialogController: ProgressDialogController
) {
    fun publish(content: StudioPublishContent): n_2<Unit> =
        studioPublishInteractions
            .publish(content)
            .observeOn(a_2.mainThread())
            .doOnSubscribe { contentProgressDialogController.show(true) }
            .doOnError { contentProgressDialogController.hide(true) }
            .doOnNext { contentProgressDialogController.hide(true) }
            .switchMap { publishContent(content, it) }

    private fun publishContent(content: StudioPublishContent, publicationId: Long): q_2<Unit> =
        if (publicationId != 0L) {
            // The flag is true unless the content id is -1.
            studioPublishInteractions.openGallery(publicationId, content.id != -1L)
        } else {
            n_2.just(Unit)
        }
}
