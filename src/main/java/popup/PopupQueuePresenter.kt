package popup

import android.os.Bundle
import android.view.View
import app.core.ErrorConsumer
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import ui.view.base.ViewAttachable

/**
 * The popup a screen may show on top of its content while its view lives: on [attach] it asks the
 * screen's [criterion] and attaches the [popup] to the view only when the answer is yes; [detach]
 * drops a pending answer and takes a shown popup off again.
 */
class PopupQueuePresenter(
    private val popup: ViewAttachable,
    private val criterion: PopupCriterion,
) : ViewAttachable {

    private var pending: Disposable? = null
    private var shown = false

    override fun attach(view: View, args: Bundle) {
        detach()
        pending = criterion.canShowPopup()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ canShow ->
                if (canShow) {
                    popup.attach(view, args)
                    shown = true
                }
            }, ErrorConsumer())
    }

    override fun detach() {
        pending?.dispose()
        pending = null
        if (shown) {
            shown = false
            popup.detach()
        }
    }
}
