/*
 * Shows a loading layout's blocked-content description and content container on attach. On detach
 * it hides the description and unbinds the holder.
 */
package app.loading

import android.view.View
import blur.controller.BlurController
import views.ViewUtils

class LoadingViewPresenter : BlurController {

    private var boundHolder: LoadingViewHolder? = null

    override fun attach(view: View) {
        LoadingViewHolder(view).apply {
            ViewUtils.setViewsVisible(true, blockedContentView, contentContainer)
            this@LoadingViewPresenter.boundHolder = this
        }
    }

    override fun detach() {
        // Only the description is hidden; the content container keeps its visibility.
        boundHolder?.blockedContentView?.visibility = View.GONE
        boundHolder?.unbind()
        // Cleared so that a second detach does nothing.
        boundHolder = null
    }
}
