/*
 * Shows a close button that finishes the host Activity when tapped. initView finds the button,
 * subscribes to its clicks and makes it visible, and releaseView drops the reference.
 */
package app.socialauth

import android.app.Activity
import android.os.Bundle
import android.view.View
import app.presenter.ContentPresenter
import co.briroto.x.R
import ui.view.base.ViewHolderBase
import com.jakewharton.rxbinding4.view.clicks

class CloseEntryScreen(private val activity: Activity) : ContentPresenter() {
    private var closeButton: View? = null
    override fun ViewHolderBase.initView(args: Bundle) {
        closeButton = view.findViewById(R.id.closeEntryImage)
        closeButton!!
                .clicks()
                .subscribe { activity.finish() }
                .autoDispose()
        // Visibility is forced on here, so the button shows whatever visibility the layout sets.
        closeButton!!.visibility = View.VISIBLE
    }

    override fun ViewHolderBase.releaseView() {
        closeButton = null
    }
}
