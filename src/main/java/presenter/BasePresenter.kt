package presenter

import androidx.lifecycle.ViewModel
import viewmodel.ViewModelHost

/**
 * A presenter that a screen attaches once its view exists and detaches before the view goes; it
 * reads the screen's view model and view through the [ViewModelHost].
 */
abstract class BasePresenter<VM : ViewModel> {

    abstract fun attach(container: ViewModelHost<VM>)

    open fun detach() = Unit
}
