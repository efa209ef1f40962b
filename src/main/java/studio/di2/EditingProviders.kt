/*
 * Picks media-type-specific presenters and creates fragment-scoped view models for the studio
 * editing screen. Each selector method reads a StudioMediaContent from the fragment's arguments
 * under KEY_MEDIA_CONTENT and branches on its mimeType. Presenters arrive as dagger Lazy values,
 * and get() is called only on the branch that is chosen, so the other candidates are never built.
 * Optional controllers fall back to NoOpCropListener when a StudioMediaValidator check rejects the
 * type. View models come from ViewModelProvider with a ViewModelHelper.SavedProviderBaseFactory
 * bound to a private creator, so repeated calls for one fragment return the instance already in
 * its ViewModelStore.
 */
package studio.di2

import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelProvider
import app.caption.CaptionViewModel
import app.caption.CropViewModel
import app.caption.FlagViewModel
import app.caption.MuteViewModel
import app.caption.PauseViewModel
import app.caption.SourceData
import app.caption.StudioTrimViewModel
import app.caption.ValueViewModel
import app.caption.GifSource
import app.caption.ImageSource
import app.studio.caption.CaptionListener
import app.studio.caption.GifCaptionView
import app.studio.caption.ImageCaptionView
import app.studio.caption.StudioCaptionFragment
import app.studio.caption.VideoCaptionView
import app.studio.crop.CropBoundsListener
import app.studio.crop.CropContentPresenter
import app.studio.crop.GifCropFragment
import app.studio.crop.ImageCropFragment
import app.studio.crop.ZendeRioPresenter
import app.studio.crop.VideoCropPresenter
import app.studio.editing2.MuteButtonFragment
import app.studio.editing2.NoOpCropListener
import app.studio.editing2.PlayPauseFragment
import app.studio.editing2.StudioEditingState
import app.studio.editing2.VideoTrimController
import app.viewmodel.ViewModelHelper
import editing.ChatScreenNavigator
import dagger.Lazy
import mimetypes.MimeTypes
import mobi.garlavel.studio.main.model.StudioMediaContent
import studio.lordetia.StudioMediaValidator
import studio.welnovia.StudioImageEditing
import studio.welnovia.StudioImageEditingFragment
import studio.welnovia.VideoEditingFragment

class EditingProviders {

    /**
     * The cast is unchecked because ViewModelProvider returns the raw ValueViewModel and the type
     * argument is erased, so GifSource is never checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    fun provideGifEditingViewModel(fragment: Fragment): ValueViewModel<GifSource> {
        // With as?, a missing bundle, a missing key or a value of another type all become null,
        // and the elvis operator turns that into IllegalArgumentException; every argument lookup
        // below works the same way.
        val mediaContent = (fragment.arguments?.get(KEY_MEDIA_CONTENT) as? StudioMediaContent)
            ?: throw IllegalArgumentException("Studio media content have to be added as argument")
        if (!MimeTypes.isGif(mediaContent.mimeType)) {
            throw IllegalArgumentException("Wrong mime type")
        }
        // ViewModelProvider calls the factory, and so createGifViewModel, only when the fragment's
        // store holds no ValueViewModel yet; otherwise it returns the stored one.
        return ViewModelProvider(fragment, ViewModelHelper.SavedProviderBaseFactory(fragment, null, ::createGifViewModel)).get(ValueViewModel::class.java) as ValueViewModel<GifSource>
    }

    /**
     * The SavedStateHandle is unused, so this model starts empty and gets nothing from saved
     * state; the image and video creators behave the same way.
     */
    private fun createGifViewModel(it: SavedStateHandle): ValueViewModel<GifSource> {
        return ValueViewModel()
    }

    /**
     * Accepts image types except GIF, so GIF content can only reach provideGifEditingViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    fun provideImageEditingViewModel(fragment: Fragment): ValueViewModel<ImageSource> {
        val mediaContent = (fragment.arguments?.get(KEY_MEDIA_CONTENT) as? StudioMediaContent)
            ?: throw IllegalArgumentException("Studio media content have to be added as argument")
        // The GIF check rejects a GIF even when MimeTypes.isImage accepts it.
        if (!MimeTypes.isImage(mediaContent.mimeType) || MimeTypes.isGif(mediaContent.mimeType)) {
            throw IllegalArgumentException("Wrong mime type")
        }
        // The GIF, image and video providers all request ValueViewModel::class.java, so they share
        // one store key. In a given fragment, whichever is called first creates the single
        // instance, and any later call returns that same object under its own cast.
        return ViewModelProvider(fragment, ViewModelHelper.SavedProviderBaseFactory(fragment, null, ::createImageViewModel)).get(ValueViewModel::class.java) as ValueViewModel<ImageSource>
    }

    private fun createImageViewModel(it: SavedStateHandle): ValueViewModel<ImageSource> {
        return ValueViewModel()
    }

    @Suppress("UNCHECKED_CAST")
    fun provideVideoEditingViewModel(fragment: Fragment): ValueViewModel<SourceData> {
        val mediaContent = (fragment.arguments?.get(KEY_MEDIA_CONTENT) as? StudioMediaContent)
            ?: throw IllegalArgumentException("Studio media content have to be added as argument")
        // Only a video mime type passes; GIF and still-image content throw
        // IllegalArgumentException here.
        if (!MimeTypes.isVideo(mediaContent.mimeType)) {
            throw IllegalArgumentException("Wrong mime type")
        }
        return ViewModelProvider(fragment, ViewModelHelper.SavedProviderBaseFactory(fragment, null, ::createVideoViewModel)).get(ValueViewModel::class.java) as ValueViewModel<SourceData>
    }

    private fun createVideoViewModel(it: SavedStateHandle): ValueViewModel<SourceData> {
        return ValueViewModel()
    }

    /**
     * Non-video content gets a do-nothing NoOpCropListener, so callers always get a
     * StudioEditingState; the trim presenter is requested from its Lazy only for video.
     */
    fun provideTrimController(fragment: Fragment,
                              studioRestrictionsController: StudioMediaValidator,
                              studioTrimPresenter: Lazy<VideoTrimController>): StudioEditingState {
        val mediaContent = (fragment.arguments?.get(KEY_MEDIA_CONTENT) as? StudioMediaContent)
            ?: throw IllegalArgumentException("Studio media content have to be added as argument")
        // Whether content counts as video is decided by StudioMediaValidator.isVideoFile, not by
        // MimeTypes.isVideo.
        return if(!studioRestrictionsController.isVideoFile(mediaContent.mimeType)) {
            NoOpCropListener()
        } else {
            studioTrimPresenter.get()
        }
    }

    /**
     * Does not read the fragment arguments, so it works for any media type and never throws for
     * missing content.
     */
    fun provideEditingViewModel(fragment: Fragment): StudioTrimViewModel {
        return ViewModelProvider(fragment, ViewModelHelper.SavedProviderBaseFactory(fragment, null, ::createEditingViewModel)).get(
            StudioTrimViewModel::class.java)
    }

    /**
     * Unlike the ValueViewModel creators, this one passes the fragment's SavedStateHandle to
     * StudioTrimViewModel.
     */
    private fun createEditingViewModel(it: SavedStateHandle): StudioTrimViewModel {
        return StudioTrimViewModel(it)
    }

    /**
     * Missing arguments throw IllegalArgumentException, while an unsupported mime type throws
     * IllegalStateException, so the exception type shows which check failed.
     */
    fun provideCaptionPresenter(
        fragment: Fragment,
        studioGifCaptionPresenter: Lazy<GifCaptionView>,
        studioImageCaptionPresenter: Lazy<ImageCaptionView>,
        studioVideoCaptionPresenter: Lazy<VideoCaptionView>
    ): CaptionListener {
        val mediaContent = (fragment.arguments?.get(KEY_MEDIA_CONTENT) as? StudioMediaContent)
            ?: throw IllegalArgumentException("Studio media content have to be added as argument")
        // Branch order matters: GIF is tested before image, so a GIF goes to the GIF presenter
        // even when isImage also accepts it.
        return when {
            MimeTypes.isGif(mediaContent.mimeType) -> studioGifCaptionPresenter.get()
            MimeTypes.isImage(mediaContent.mimeType) -> studioImageCaptionPresenter.get()
            MimeTypes.isVideo(mediaContent.mimeType) -> studioVideoCaptionPresenter.get()
            else -> throw IllegalStateException("Unsupported mime type")
        }
    }

    fun provideCaptionOptionPresenter(
        fragment: Fragment,
        studioRestrictionsController: StudioMediaValidator,
        studioCaptionPresenter: Lazy<StudioCaptionFragment>
    ): StudioEditingState {
        val mediaContent = (fragment.arguments?.get(KEY_MEDIA_CONTENT) as? StudioMediaContent)
            ?: throw IllegalArgumentException("Studio media content have to be added as argument")
        // Any type that isImageOrVideo rejects gets a NoOpCropListener, and in that case
        // studioCaptionPresenter is never built.
        return if(!studioRestrictionsController.isImageOrVideo(mediaContent.mimeType)) {
            NoOpCropListener()
        } else {
            studioCaptionPresenter.get()
        }
    }

    /**
     * Like the other SavedStateHandle view models, repeated calls for one fragment return the same
     * CaptionViewModel.
     */
    fun provideCaptionViewModel(fragment: Fragment): CaptionViewModel {
        return ViewModelProvider(fragment, ViewModelHelper.SavedProviderBaseFactory(fragment, null, ::createCaptionViewModel)).get(
            CaptionViewModel::class.java)
    }

    private fun createCaptionViewModel(it: SavedStateHandle): CaptionViewModel {
        return CaptionViewModel(it)
    }

    /**
     * Dispatches in the same GIF, image, video order as provideCaptionPresenter. The GIF branch
     * returns a ChatScreenNavigator, which the return type requires to be a StudioImageEditing.
     */
    fun provideContentPresenter(
        fragment: Fragment,
        studioGifContentPresenter: Lazy<ChatScreenNavigator>,
        studioImageContentPresenter: Lazy<StudioImageEditingFragment>,
        studioVideoContentPresenter: Lazy<VideoEditingFragment>
    ): StudioImageEditing {
        val mediaContent = (fragment.arguments?.get(KEY_MEDIA_CONTENT) as? StudioMediaContent)
            ?: throw IllegalArgumentException("Studio media content have to be added as argument")
        return when {
            MimeTypes.isGif(mediaContent.mimeType) -> studioGifContentPresenter.get()
            MimeTypes.isImage(mediaContent.mimeType) -> studioImageContentPresenter.get()
            MimeTypes.isVideo(mediaContent.mimeType) -> studioVideoContentPresenter.get()
            else -> throw IllegalStateException("Unsupported mime type")
        }
    }

    /**
     * Does not read the fragment arguments. FlagViewModel is created without the SavedStateHandle.
     */
    fun provideEmptyViewModel(fragment: Fragment): FlagViewModel {
        return ViewModelProvider(fragment, ViewModelHelper.SavedProviderBaseFactory(fragment, null, ::createEmptyViewModel)).get(FlagViewModel::class.java)
    }

    private fun createEmptyViewModel(it: SavedStateHandle): FlagViewModel {
        return FlagViewModel()
    }

    /**
     * Same dispatch and exceptions as provideCaptionPresenter, with only the matching crop
     * presenter taken from its Lazy.
     */
    fun provideCropPresenter(
        fragment: Fragment,
        studioGifCropPresenter: Lazy<GifCropFragment>,
        studioImageCropPresenter: Lazy<ImageCropFragment>,
        studioVideoCropPresenter: Lazy<VideoCropPresenter>
    ): CropContentPresenter {
        val mediaContent = (fragment.arguments?.get(KEY_MEDIA_CONTENT) as? StudioMediaContent)
            ?: throw IllegalArgumentException("Studio media content have to be added as argument")
        return when {
            MimeTypes.isGif(mediaContent.mimeType) -> studioGifCropPresenter.get()
            MimeTypes.isImage(mediaContent.mimeType) -> studioImageCropPresenter.get()
            MimeTypes.isVideo(mediaContent.mimeType) -> studioVideoCropPresenter.get()
            else -> throw IllegalStateException("Unsupported mime type")
        }
    }

    fun provideCropOptionPresenter(
        fragment: Fragment,
        studioRestrictionsController: StudioMediaValidator,
        zendeRioPresenter: Lazy<ZendeRioPresenter>
    ): CropBoundsListener {
        val mediaContent = (fragment.arguments?.get(KEY_MEDIA_CONTENT) as? StudioMediaContent)
            ?: throw IllegalArgumentException("Studio media content have to be added as argument")
        // Here the gate is isVisualMimeType. NoOpCropListener is used as the fallback for both
        // StudioEditingState and CropBoundsListener returns, so it satisfies both types.
        return if (!studioRestrictionsController.isVisualMimeType(mediaContent.mimeType)) {
            NoOpCropListener()
        } else {
            zendeRioPresenter.get()
        }
    }

    /**
     * Does not read the fragment arguments; CropViewModel gets the fragment's SavedStateHandle.
     */
    fun provideMediaViewModel(fragment: Fragment): CropViewModel {
        return ViewModelProvider(fragment, ViewModelHelper.SavedProviderBaseFactory(fragment, null, ::createMediaViewModel)).get(
            CropViewModel::class.java)
    }

    private fun createMediaViewModel(it: SavedStateHandle): CropViewModel {
        return CropViewModel(it)
    }

    fun provideMuteController(
        fragment: Fragment,
        studioRestrictionsController: StudioMediaValidator,
        studioMutePresenter: Lazy<MuteButtonFragment>
    ): StudioEditingState {
        val mediaContent = (fragment.arguments?.get(KEY_MEDIA_CONTENT) as? StudioMediaContent)
            ?: throw IllegalArgumentException("Studio media content have to be added as argument")
        // The mute controller is built only when StudioMediaValidator.isVideo accepts the type;
        // other types get the no-op listener.
        return if(!studioRestrictionsController.isVideo(mediaContent.mimeType)) {
            NoOpCropListener()
        } else {
            studioMutePresenter.get()
        }
    }

    /**
     * Returns a MuteViewModel built with the SavedStateHandle, one per fragment store.
     */
    fun provideDraftViewModel(fragment: Fragment): MuteViewModel {
        return ViewModelProvider(fragment, ViewModelHelper.SavedProviderBaseFactory(fragment, null, ::createDraftViewModel)).get(
            MuteViewModel::class.java)
    }

    private fun createDraftViewModel(it: SavedStateHandle): MuteViewModel {
        return MuteViewModel(it)
    }

    fun providePauseController(
        fragment: Fragment,
        studioRestrictionsController: StudioMediaValidator,
        studioPausePresenter: Lazy<PlayPauseFragment>
    ): StudioEditingState {
        val mediaContent = (fragment.arguments?.get(KEY_MEDIA_CONTENT) as? StudioMediaContent)
            ?: throw IllegalArgumentException("Studio media content have to be added as argument")
        // The gate here is isVideoMime, a different validator method from the isVideoFile and
        // isVideo checks used by the trim and mute providers.
        return if(!studioRestrictionsController.isVideoMime(mediaContent.mimeType)) {
            NoOpCropListener()
        } else {
            studioPausePresenter.get()
        }
    }

    /**
     * Returns a PauseViewModel built with the SavedStateHandle, one per fragment store.
     */
    fun provideSaveViewModel(fragment: Fragment): PauseViewModel {
        return ViewModelProvider(fragment, ViewModelHelper.SavedProviderBaseFactory(fragment, null, ::createSaveViewModel)).get(
            PauseViewModel::class.java)
    }

    private fun createSaveViewModel(it: SavedStateHandle): PauseViewModel {
        return PauseViewModel(it)
    }

}

/**
 * Every argument lookup in EditingProviders uses this exact string. Whatever writes the fragment's
 * StudioMediaContent must use the same key, or each selector finds null and throws
 * IllegalArgumentException.
 */
private const val KEY_MEDIA_CONTENT = "mobi.garlavel.studio.v2.editing.StudioEditingFragment.MEDIA_CONTENT_KEY"
