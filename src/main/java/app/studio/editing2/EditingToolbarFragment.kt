/*
 * Drives the editing toolbar's visibility from the crop and caption view models and passes back
 * taps to the back-navigation handler. View references are looked up in initView and cleared in
 * releaseView. The handlers reach the views only through these nullable fields, so a view absent
 * from the layout is skipped.
 */
package app.studio.editing2

import android.os.Bundle
import android.view.View
import app.caption.CaptionViewModel
import app.caption.CropViewModel
import app.presenter.ContentPresenter
import co.briroto.x.R
import com.jakewharton.rxbinding4.view.clicks
import dagger.Lazy
import views.ViewUtils
import views.ViewUtils.setViewsVisible
import navigation.BackInteractions
import ui.view.base.ViewHolderBase

class EditingToolbarFragment(
    private val zendeRioViewModel: Lazy<CropViewModel>,
    private val studioCaptionViewModel: Lazy<CaptionViewModel>,
    private val studioBackInteractions: BackInteractions
) : ContentPresenter() {
    private var toolbar: View? = null
    private var backButton: View? = null
    private var saveButton: View? = null
    private var cancelButton: View? = null
    private var titleView: View? = null

    override fun ViewHolderBase.initView(args: Bundle) {
        backButton = view.findViewById(R.id.ivBack)
        toolbar = view.findViewById(R.id.toolbar)

        saveButton = view.findViewById(R.id.tvSave)
        cancelButton = view.findViewById(R.id.tvCancel)
        titleView = view.findViewById(R.id.tvTitle)

        // The back tap is only subscribed when the back view exists in the layout.
        backButton?.let { btn ->
            btn.clicks().subscribe(::onBackClicked).autoDispose()
        }

        zendeRioViewModel.get().cropModeChanges
            .subscribe(::updateToolbarVisibility)
            .autoDispose()

        studioCaptionViewModel.get().captionModeChanges
            .subscribe(::updateEditModeViews)
            .autoDispose()
    }

    override fun ViewHolderBase.releaseView() {
        backButton = null
        toolbar = null
        saveButton = null
        cancelButton = null
        titleView = null
    }

    /**
     * The whole toolbar is hidden while crop mode is on and shown again when crop mode ends.
     */
    private fun updateToolbarVisibility(isCropMode: Boolean) {
        ViewUtils.setVisible(toolbar, !isCropMode)
    }

    /**
     * Caption mode swaps two pairs of views: true shows save and cancel and hides back and title,
     * and false does the reverse.
     */
    private fun updateEditModeViews(isCaptionMode: Boolean) {
        setViewsVisible(isCaptionMode, saveButton, cancelButton)
        setViewsVisible(!isCaptionMode, backButton, titleView)
    }

    /**
     * The click value is ignored; the Unit parameter only lets this method be passed as a
     * reference to the clicks stream.
     */
    private fun onBackClicked(e: Unit) {
        studioBackInteractions.goBack()
    }
}
