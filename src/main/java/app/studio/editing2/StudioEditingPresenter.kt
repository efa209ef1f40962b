/*
 * Wires the studio editing screen's caption, crop and sound buttons to the crop and caption view
 * models. initView looks up the views, reads the media content from the arguments and sets each
 * button's visibility from the MIME type. It also turns caption and crop clicks into mode flags on
 * the view models, and a combined stream of both modes hides the control bar. releaseView drops
 * the view references so later callbacks find null and do nothing.
 */
package app.studio.editing2

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import co.briroto.x.R
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.core.Observable
import views.ViewUtils
import extensions.updateVisibility
import mimetypes.MimeTypes
import mobi.garlavel.studio.main.model.StudioMediaContent
import app.presenter.ContentPresenter
import studio.lordetia.StudioMediaValidator
import ui.view.base.ViewHolderBase
import app.caption.CaptionViewModel
import app.caption.CropViewModel

class StudioEditingPresenter(
    private val zendeRioViewModel: dagger.Lazy<CropViewModel>,
    private val studioCaptionViewModel: dagger.Lazy<CaptionViewModel>,
    private val studioRestrictionsController: StudioMediaValidator,
) : ContentPresenter() {

    private var editingControls: ConstraintLayout? = null
    private var captionModeButton: ImageView? = null
    private var soundButton: ImageView? = null
    private var cropModeButton: ImageView? = null

    private val cropViewModel: CropViewModel
        get() = zendeRioViewModel.get()

    private val captionViewModel: CaptionViewModel
        get() = studioCaptionViewModel.get()

    override fun ViewHolderBase.initView(args: Bundle) {
        editingControls = view.findViewById(R.id.clEditingControls)
        captionModeButton = view.findViewById(R.id.ivCaptionMode)
        soundButton = view.findViewById(R.id.ivSound)
        cropModeButton = view.findViewById(R.id.ivCropMode)

        // The arguments must hold a StudioMediaContent under this key, or the cast throws and
        // initView fails.
        val mediaContent =
            args.get("mobi.garlavel.studio.v2.editing.StudioEditingFragment.MEDIA_CONTENT_KEY") as StudioMediaContent

        // The view fields must be assigned above before these calls, since each bind works through
        // them and quietly skips a field that is still null.
        bindCaptionButton(mediaContent)
        bindCropButton(mediaContent)
        bindSoundButton(mediaContent.mimeType)
        observeEditModes()
    }

    override fun ViewHolderBase.releaseView() {
        editingControls = null
        captionModeButton = null
        soundButton = null
        cropModeButton = null
    }

    private fun bindCaptionButton(mediaContent: StudioMediaContent) {
        val isVisible = studioRestrictionsController.isImageOrVideo(mediaContent.mimeType)
        ViewUtils.setVisible(captionModeButton, isVisible)

        captionModeButton
            ?.clicks()
            ?.filter { !isEditingActive() }
            ?.subscribe {
                captionViewModel.isInCaptionMode = true
            }
            ?.autoDispose()
    }

    private fun bindCropButton(mediaContent: StudioMediaContent) {
        val isVisible = studioRestrictionsController.isVisualMimeType(mediaContent.mimeType)
        ViewUtils.setVisible(cropModeButton, isVisible)

        cropModeButton
            ?.clicks()
            ?.filter { !isEditingActive() }
            ?.subscribe {
                cropViewModel.isInCropMode = true
            }
            ?.autoDispose()
    }

    private fun bindSoundButton(mimeType: String) {
        // Non-video media get View.INVISIBLE as the hidden state rather than GONE.
        updateVisibility(soundButton, isVisible = MimeTypes.isVideo(mimeType), hiddenVisibility = View.INVISIBLE)
    }

    // Hides the editing controls while crop or caption mode is active.
    private fun observeEditModes() {
        // combineLatest emits only after both streams have emitted once. distinctUntilChanged then
        // skips repeats, so visibility changes only when the combined result flips.
        Observable.combineLatest(
            cropViewModel.cropModeChanges,
            captionViewModel.captionModeChanges
        ) { isInCropMode: Boolean, isInCaptionMode: Boolean -> isInCropMode || isInCaptionMode }
            .distinctUntilChanged()
            .subscribe {
                editingControls?.visibility = if (it) View.INVISIBLE else View.VISIBLE
            }
            .autoDispose()
    }

    private fun isEditingActive(): Boolean {
        return cropViewModel.isInCropMode || captionViewModel.isInCaptionMode
    }
}
