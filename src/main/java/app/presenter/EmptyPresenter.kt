/*
 * Implements ViewAttachable with attach and detach that do nothing; its empty constructor is
 * marked for injection.
 */
package app.presenter

import android.os.Bundle
import android.view.View
import ui.view.base.ViewAttachable
import javax.inject.Inject

open class EmptyPresenter @Inject constructor() : ViewAttachable {

    override fun attach(view: View, args: Bundle) = Unit

    override fun detach() = Unit
}
