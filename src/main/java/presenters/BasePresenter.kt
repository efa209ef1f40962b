package presenters

import androidx.lifecycle.ViewModel
import viewmodel.ViewModelHost

/**
 * A presenter that a screen binds with its arguments once its view exists and releases before
 * the view goes; it reads the screen's view model and view through the [ViewModelHost].
 */
abstract class BasePresenter<VM : ViewModel, D> {

    abstract fun bind(container: ViewModelHost<VM>, data: D?)

    open fun release() = Unit
}
