package gallery.dialogs

import io.reactivex.rxjava3.core.Observable as n_2
import rx.RxUtils
import io.reactivex.rxjava3.subjects.PublishSubject as c_2

class GalleryDialogInteractor {
    private val eventSubject = c_2.create<Any>()
    val events: n_2<Any> = eventSubject

    /**
     * Each call makes GalleryDialogsController detach the current dialog and pick the next.
     */
    fun emitEvent() {
        eventSubject.onNext(RxUtils.emptyItem())
    }
}
