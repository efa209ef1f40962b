/*
 * Reports editor analytics for one piece of media. It sends an open event as soon as the view is
 * set up, then caption and crop events driven by the two view models' change streams. Both
 * subscriptions end with the view through autoDispose, and every event carries the content from
 * the arguments, which may be null.
 */
package app.studio.editing2

import analytics.StudioAnalyticsManager
import android.os.Bundle
import app.caption.CaptionViewModel
import app.caption.CropViewModel
import app.presenter.ContentPresenter
import dagger.Lazy
import mobi.garlavel.studio.editing.viewmodel.StudioCaption
import mobi.garlavel.studio.main.model.StudioMediaContent
import ui.view.base.ViewHolderBase

class EditingAnalyticsFragment(
    private val studioAnalyticsManager: StudioAnalyticsManager,
    private val zendeRioViewModel: Lazy<CropViewModel>,
    private val studioCaptionViewModel: Lazy<CaptionViewModel>
) : ContentPresenter() {

    override fun ViewHolderBase.initView(args: Bundle) {
        // Read once and captured by both lambdas, so every later event refers to this same
        // content.
        val content: StudioMediaContent? = args.getParcelable(CONTENT)

        studioAnalyticsManager.trackEvent("open_editor", content, "editing")

        studioCaptionViewModel.get().currentCaptionChanges
            .distinctUntilChanged()
            .subscribe { caption -> logCaptionEdit(content, caption) }
            .autoDispose()

        zendeRioViewModel.get().cropModeChanges
            .distinctUntilChanged()
            .subscribe { isCropMode -> logCropEdit(content, isCropMode) }
            .autoDispose()


    }

    private fun logCaptionEdit(content: StudioMediaContent?, caption: StudioCaption) {
        // Empty caption text is not reported, so clearing a caption sends no event.
        if (caption.text.isNotEmpty()) {
            studioAnalyticsManager.trackEvent("caption", content, "editing")
        }
    }

    private fun logCropEdit(content: StudioMediaContent?, isCropMode: Boolean) {
        // Logged on a false emission, when crop mode turns off; distinctUntilChanged upstream
        // keeps a repeated false from logging twice.
        if (!isCropMode) {
            studioAnalyticsManager.trackEvent("crop", content, "editing")
        }
    }

    companion object {
        private const val CONTENT = "CONTENT"
    }
}
