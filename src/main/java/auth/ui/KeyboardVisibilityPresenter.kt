/*
 * Presenter that calls applyKeyboard on the attached view in two cases. The first is when the
 * view's keyboard-visibility stream emits true while the controller reports the keyboard open. The
 * second is when the visibility relay emits false. Both subscriptions are bound to the presenter
 * through autoDispose.
 */
package auth.ui

import android.os.Bundle
import android.view.View
import app.deviceid.KeyboardController
import app.intent.VisibilityRelay
import app.presenter.BasePresenter
import app.rx.view.keyboardVisibility

class KeyboardVisibilityPresenter(
    private val keyboardController: KeyboardController,
    private val fragmentAppearedProvider: VisibilityRelay,
) : BasePresenter() {

    override fun attach(view: View, args: Bundle) {
        super.attach(view, args)
        view.keyboardVisibility()
            .filter { it && keyboardController.isKeyboardOpened() }
            .subscribe { keyboardController.applyKeyboard(view) }
            .autoDispose()

        fragmentAppearedProvider.getVisibilityStream()
            .filter { !it }
            .subscribe { keyboardController.applyKeyboard(view) }
            .autoDispose()
    }
}
