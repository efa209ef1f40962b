package presenter

import androidx.lifecycle.ViewModel
import viewmodel.ViewModelHost

/**
 * A presenter that gets the screen's arguments along with its view model and view when it binds
 * ([bindView]), and lets go of both in [unbind].
 */
abstract class BaseDataPresenter<VM : ViewModel, D> {

    abstract fun bindView(viewModelHost: ViewModelHost<VM>, args: D?)

    open fun unbind() = Unit

    /** What a screen calls once its view exists: binds with its view model, view and arguments. */
    fun attach(viewModelHost: ViewModelHost<VM>, args: D?) = bindView(viewModelHost, args)

    /** What a screen calls before its view goes. */
    fun detach() = unbind()
}
