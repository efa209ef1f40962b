/*
 * Hosts the editing screen for one media item. onCreate injects the presenters and swaps the
 * activity window's callback for a wrapper, and onDestroy puts the saved callback back.
 * onViewCreated attaches each presenter to the view, passing either the raw fragment arguments or
 * a small bundle cut from the StudioMediaContent argument. onDestroyView detaches them all. While
 * the fragment lives, key events reach the crop, caption and content presenters before the saved
 * callback sees them.
 */
package mobi.garlavel.studio.editing

import dev.chrisbanes.insetter.Insetter
import dev.chrisbanes.insetter.windowInsetTypesOf
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.ActionMode
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.SearchEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.util2.fragmentArgument
import app.util2.fragmentArgumentOr
import bundle.ext.createBundle
import co.briroto.x.R
import studio.di2.StudioEditingComponent
import studio.di2.EditingDependencies
import app.telmevia.providers.FragmentBuilder
import javax.inject.Inject
import kotlin.reflect.KClass
import mobi.garlavel.studio.editing.precropping.model.CropImageBoundaries
import mobi.garlavel.studio.main.model.StudioMediaContent
import studio.welnovia.StudioEditingFragment2 as StudioContentPresenter
import app.studio.crop.CropBoundsListener as ZendeRioPresenter
import app.studio.editing2.EditingAnalyticsFragment as StudioEditingAnalyticsPresenter
import app.studio.editing2.StudioEditingPresenter as StudioEditingControlsPresenter
import app.studio.editing2.StudioEditingState as StudioEditingPresenter
import app.studio.editing2.EditingToolbarFragment as StudioEditingToolbarPresenter

/**
 * The constructor takes dependencies, so instances are built by the lambda in fragmentFactory
 * rather than by a no-argument constructor.
 */
class StudioEditingFragment(private val dependencies: EditingDependencies) : Fragment(R.layout.fragment_studio_welnovia) {

    companion object {
        /**
         * Argument key for the StudioMediaContent that every per-presenter bundle in onViewCreated
         * is cut from.
         */
        private const val MEDIA_CONTENT_KEY = "mobi.garlavel.studio.v2.editing.StudioEditingFragment.MEDIA_CONTENT_KEY"
        /**
         * Argument key for the optional crop boundaries; when it is absent, readImageSize does
         * nothing.
         */
        private const val BOUNDARIES = "mobi.garlavel.studio.v2.editing.StudioEditingFragment.BOUNDARIES"

        /**
         * Each createFragment call on the returned builder makes a new fragment with the same
         * captured dependencies.
         */
        fun fragmentFactory(dependencies: EditingDependencies): FragmentBuilder<StudioEditingFragment> =
                FragmentCreator({ StudioEditingFragment(dependencies) }, StudioEditingFragment::class)
    }

    @Inject
    lateinit var studioEditingToolbarPresenter: StudioEditingToolbarPresenter

    @Inject
    lateinit var studioContentPresenter: StudioContentPresenter

    @Inject
    lateinit var studioEditingControlsPresenter: StudioEditingControlsPresenter

    @Inject
    lateinit var studioEditingAnalyticsPresenter: StudioEditingAnalyticsPresenter

    @Inject
    lateinit var zendeRioPresenter: ZendeRioPresenter

    /**
     * The caption, trim, pause and mute fields share one declared type. Only the caption and crop
     * fields have isEditingAllowed read by the key handler.
     */
    @Inject
    lateinit var studioCaptionPresenter: StudioEditingPresenter

    @Inject
    lateinit var studioTrimPresenter: StudioEditingPresenter

    @Inject
    lateinit var studioPausePresenter: StudioEditingPresenter

    @Inject
    lateinit var studioMutePresenter: StudioEditingPresenter

    private val studioMediaContent: StudioMediaContent by fragmentArgument(MEDIA_CONTENT_KEY)
    private val boundaries: CropImageBoundaries? by fragmentArgumentOr(BOUNDARIES, null)
    /**
     * Holds the callback the window had before the wrapper was installed. onDestroy restores it,
     * and dispatchKeyEvent forwards key events to it.
     */
    private var windowCallback: Window.Callback? = null

    /**
     * Reads only the image's dimensions and hands them, with the boundaries, to the crop
     * presenter.
     */
    private fun readImageSize(uri: Uri) {
        if (boundaries == null) {
            return
        }
        val options = BitmapFactory.Options()
        // Bounds-only decoding fills outWidth and outHeight without allocating the bitmap.
        options.inJustDecodeBounds = true
        requireContext().contentResolver.openInputStream(uri).use { imageStream ->
            BitmapFactory.decodeStream(imageStream, null, options)
        }
        // Height comes before width in this call.
        zendeRioPresenter.onCropBoundsChanged(boundaries, options.outHeight, options.outWidth)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so every lateinit presenter is set before any
        // later lifecycle method touches it.
        StudioEditingComponent.factory().create(
                dependencies,
                this,
                requireActivity() as AppCompatActivity
        ).inject(this)
        super.onCreate(savedInstanceState)
        requireActivity().window.run {
            // The callback is saved first; the wrapper's own original field also reads
            // window.callback during construction, before the assignment below, so both hold the
            // previous callback rather than the wrapper.
            windowCallback = callback
            callback = WindowCallbackWrapper(this, this@StudioEditingFragment)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Whatever callback the window holds at this point is overwritten with the saved one.
        requireActivity().window.callback = windowCallback
        windowCallback = null
    }

    override fun onDestroyView() {
        // All nine presenters attached in onViewCreated are detached here, before
        // super.onDestroyView, while the view still exists.
        studioMutePresenter.detach()
        studioPausePresenter.detach()
        studioTrimPresenter.detach()
        studioCaptionPresenter.detach()
        zendeRioPresenter.detach()
        studioEditingControlsPresenter.detach()
        studioContentPresenter.detach()
        studioEditingToolbarPresenter.detach()
        studioEditingAnalyticsPresenter.detach()
        super.onDestroyView()
    }

    override fun onPause() {
        // Paused before super.onPause and resumed after super.onResume, so the content presenter
        // only runs between those two points.
        studioContentPresenter.pausePresenter()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        studioContentPresenter.resumePresenter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if the fragment was created without arguments.
        val fragmentArgs = requireArguments()
        studioEditingToolbarPresenter.attach(view, fragmentArgs)
        studioContentPresenter.attach(view, fragmentArgs)
        zendeRioPresenter.attach(view, createBundle { put("crop", studioMediaContent.crop) })
        // Runs after the crop presenter is attached, so the boundaries and image size arrive at an
        // already attached presenter.
        readImageSize(studioMediaContent.uri)
        studioCaptionPresenter.attach(view, createBundle { put("caption", studioMediaContent.caption) })
        studioTrimPresenter.attach(view, createBundle {
            put("uri", studioMediaContent.uri)
            put("trim", studioMediaContent.trim)
        })
        studioPausePresenter.attach(view, fragmentArgs)
        studioMutePresenter.attach(view, createBundle { putBoolean("mute", studioMediaContent.isMuted) })
        studioEditingControlsPresenter.attach(view, fragmentArgs)
        // Unlike the others, the analytics presenter gets the whole StudioMediaContent under
        // "CONTENT".
        studioEditingAnalyticsPresenter.attach(view, bundleOf("CONTENT" to studioMediaContent))
        // Pads the root view's top by the status bar inset.
        Insetter.builder()
            .paddingTop(windowInsetTypesOf(statusBars = true))
            .applyToView(view)
    }

    // Forwards everything to the activity's original callback; key events are filtered by the fragment's presenters
    private class WindowCallbackWrapper(window: Window, private val fragment: StudioEditingFragment) : Window.Callback {

        /**
         * Every callback except dispatchKeyEvent goes to this captured callback.
         */
        private val original = window.callback

        override fun onActionModeStarted(mode: ActionMode?) {
            original.onActionModeStarted(mode)
        }

        override fun onWindowFocusChanged(hasFocus: Boolean) {
            original.onWindowFocusChanged(hasFocus)
        }

        override fun onAttachedToWindow() {
            original.onAttachedToWindow()
        }

        override fun onActionModeFinished(mode: ActionMode?) {
            original.onActionModeFinished(mode)
        }

        override fun onPanelClosed(featureId: Int, menu: Menu) {
            original.onPanelClosed(featureId, menu)
        }

        override fun onDetachedFromWindow() {
            original.onDetachedFromWindow()
        }

        override fun onWindowStartingActionMode(callback: ActionMode.Callback?, type: Int) = original.onWindowStartingActionMode(callback, type)

        override fun onWindowStartingActionMode(callback: ActionMode.Callback?) = original.onWindowStartingActionMode(callback)

        override fun onSearchRequested() = original.onSearchRequested()

        override fun onSearchRequested(searchEvent: SearchEvent?) = original.onSearchRequested(searchEvent)

        override fun onWindowAttributesChanged(attrs: WindowManager.LayoutParams?) {
            original.onWindowAttributesChanged(attrs)
        }

        override fun onPreparePanel(featureId: Int, v: View?, menu: Menu) = original.onPreparePanel(featureId, v, menu)

        override fun onCreatePanelView(featureId: Int) = original.onCreatePanelView(featureId)

        override fun onContentChanged() {
            original.onContentChanged()
        }

        override fun onCreatePanelMenu(featureId: Int, menu: Menu) = original.onCreatePanelMenu(featureId, menu)

        override fun onMenuOpened(featureId: Int, menu: Menu) = original.onMenuOpened(featureId, menu)

        override fun onMenuItemSelected(featureId: Int, item: MenuItem) = original.onMenuItemSelected(featureId, item)

        override fun dispatchTrackballEvent(event: MotionEvent?) = original.dispatchTrackballEvent(event)

        override fun dispatchPopulateAccessibilityEvent(event: AccessibilityEvent?) = original.dispatchPopulateAccessibilityEvent(event)

        override fun dispatchKeyShortcutEvent(event: KeyEvent?) = original.dispatchKeyShortcutEvent(event)

        override fun dispatchGenericMotionEvent(event: MotionEvent?) = original.dispatchGenericMotionEvent(event)

        /**
         * Enter and Delete skip every check below and go straight to the callback saved in
         * onCreate. Every other key is consumed while cropping or caption editing is active, and a
         * released Back key is consumed when handleBackPressed returns true. If no callback is
         * saved, the event still counts as consumed.
         */
        override fun dispatchKeyEvent(event: KeyEvent) = when {
            // 66 - ENTER key, 67 - DEL key
            event.keyCode == KeyEvent.KEYCODE_ENTER || event.keyCode == KeyEvent.KEYCODE_DEL -> fragment.windowCallback?.dispatchKeyEvent(event) ?: true
            // While crop editing is allowed, every key other than Enter and Delete is consumed
            // without dispatch, including Back.
            fragment.zendeRioPresenter.isEditingAllowed -> true
            fragment.studioCaptionPresenter.isEditingAllowed -> true
            // Only the release of Back is offered to handleBackPressed. For example, on a Back
            // press the ACTION_DOWN event falls to the else branch and reaches the saved callback.
            // The ACTION_UP event is consumed if handleBackPressed returns true and forwarded
            // otherwise.
            event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP &&
                    fragment.studioContentPresenter.handleBackPressed() -> true
            else -> fragment.windowCallback?.dispatchKeyEvent(event) ?: true
        }

        /**
         * Touch events pass through unfiltered, so editing state never blocks them.
         */
        override fun dispatchTouchEvent(event: MotionEvent?) = original.dispatchTouchEvent(event)
    }

    /**
     * A FragmentBuilder that delegates creation to a lambda, so the fragment can take constructor
     * arguments.
     */
    class FragmentCreator<T : Fragment>(
            private val creator: () -> T,
            fragmentClass: KClass<T>
    ) : FragmentBuilder<T>(fragmentClass) {

        /**
         * Each call invokes the lambda again and returns a new instance.
         */
        override fun createFragment(): T = creator()

    }
}
