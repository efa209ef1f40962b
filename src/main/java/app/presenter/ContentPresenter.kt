/*
 * Gives ViewPresenter a plain ViewHolderBase as its view, with no setup on attach and no cleanup
 * before reset.
 */
package app.presenter

import android.os.Bundle
import android.view.View
import ui.view.base.ViewHolderBase

abstract class ContentPresenter : ViewPresenter<ViewHolderBase>() {

    override fun ViewHolderBase.initView(args: Bundle) = Unit

    override fun createView(view: View): ViewHolderBase = ViewHolderBase(view)

    override fun ViewHolderBase.releaseView() = Unit
}
