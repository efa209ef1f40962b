/*
 * Runs a caption editor over studio content, with one caption that sits at the top or the bottom
 * and is shown either as read-only text or as an editor. The view model holds two captions:
 * currentCaption is the committed one and editableCaption is the draft. The button handlers
 * rewrite the draft from the visible editor, save copies the draft into currentCaption and tells
 * the listener, and cancel resets the draft from currentCaption. The streams in bindState start
 * once the flag view model emits true, and they paint whatever the view model holds into the
 * views. initView finds the views and subscribes everything before it seeds both captions from the
 * "caption" argument, and releaseView stores the editor state into the draft before it drops the
 * views.
 */
package app.studio.caption

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.androidutil.DimensUtils
import app.caption.CaptionColorScheme
import app.caption.CaptionSwitcherPosition
import app.caption.CaptionViewModel
import app.caption.FlagViewModel
import co.briroto.x.R
import dagger.Lazy
import app.deviceid.KeyboardController
import mobi.garlavel.studio.editing.viewmodel.StudioCaption
import app.presenter.ContentPresenter
import io.reactivex.rxjava3.core.Observable
import app.studio.editing2.StudioEditingState
import textsize.SizeTextToEditTextViewController
import app.theme.ThemedResources
import com.jakewharton.rxbinding4.view.clicks
import ui.view.base.ViewHolderBase
import views.ViewUtils

class StudioCaptionFragment(
    private val context: Context,
    private val studioCaptionContentPresenter: CaptionListener,
    private val studioCaptionViewModel: Lazy<CaptionViewModel>,
    private val studioContentStateViewModel: Lazy<FlagViewModel>,
    private val studioCaptionSizeTextToEditTextViewController: SizeTextToEditTextViewController,
    private val keyboardController: KeyboardController
) : ContentPresenter(), StudioEditingState {

    /**
     * Each view field is filled in initView and set back to null in releaseView. Handlers reach
     * most of them with safe calls, so a missing view is just skipped, but cancelButton and
     * directionSwitch are read with !! and must exist in the layout.
     */
    private var textSizeChanger: TextView? = null
    private var topCaptionEdit: EditText? = null
    private var bottomCaptionEdit: EditText? = null
    private var captionRoot: ConstraintLayout? = null
    private var directionSwitch: ImageView? = null
    private var whiteButton: ImageView? = null
    private var blackButton: ImageView? = null
    private var topCaption: TextView? = null
    private var bottomCaption: TextView? = null
    private var cancelButton: TextView? = null
    private var saveButton: TextView? = null
    private var curtain: View? = null
    private var scrollView: ScrollView? = null
    /**
     * Pixel value of 24 dp, handed to the text-size controller in initView.
     */
    private val dpOffset = DimensUtils.dpToPx(24f)

    private fun bindColorButtons() {
        // Every click applies its color, even a second click on the color that was just picked.
        Observable.merge(
            whiteButton?.clicks()?.map { CaptionColorScheme.WHITE } ?: Observable.empty(),
            blackButton?.clicks()?.map { CaptionColorScheme.BLACK } ?: Observable.empty()
        ).subscribe {
            // `with` reads direction from the current draft, while `it` inside still refers to the
            // clicked color scheme; the new draft then reaches the editor through the third stream
            // in bindState.
            with(studioCaptionViewModel.get().editableCaption) {
                getEditText(direction)?.let { editText ->
                    studioCaptionViewModel.get().editableCaption = StudioCaption(
                        direction = direction,
                        color = it,
                        text = editText.text.toString(),
                        selectionStart = editText.selectionStart,
                        selectionEnd = editText.selectionEnd,
                        textSize = editText.textSize
                    )
                }
            }
        }.autoDispose()
    }

    /**
     * Picks the ScrollView target so the side being edited is scrolled into view: TOP goes to the
     * top and BOTTOM to the bottom.
     */
    private fun scrollFlagFor(direction: CaptionSwitcherPosition): Int =
        when (direction) {
            CaptionSwitcherPosition.TOP -> ScrollView.FOCUS_UP
            CaptionSwitcherPosition.BOTTOM -> ScrollView.FOCUS_DOWN
        }

    private fun getEditText(direction: CaptionSwitcherPosition): EditText? =
        when (direction) {
            CaptionSwitcherPosition.TOP -> topCaptionEdit
            CaptionSwitcherPosition.BOTTOM -> bottomCaptionEdit
        }

    private fun getCaptionTextView(direction: CaptionSwitcherPosition): TextView? =
        when (direction) {
            CaptionSwitcherPosition.TOP -> topCaption
            CaptionSwitcherPosition.BOTTOM -> bottomCaption
        }

    /**
     * Hides both read-only captions and both editors, so callers can then show the single view
     * they want.
     */
    private fun hideEditors() {
        ViewUtils.setVisible(false, topCaption, topCaptionEdit, bottomCaption, bottomCaptionEdit)
    }

    /**
     * Copies the text, selection and pixel size of the editor on the draft's side into the draft,
     * keeping its direction and color, and does nothing when that editor is null.
     */
    private fun saveCaption() {
        val editableCaption = studioCaptionViewModel.get().editableCaption
        getEditText(editableCaption.direction)?.let { editText ->
            studioCaptionViewModel.get().editableCaption =
                StudioCaption(
                    direction = editableCaption.direction,
                    color = editableCaption.color,
                    text = editText.text.toString(),
                    selectionStart = editText.selectionStart,
                    selectionEnd = editText.selectionEnd,
                    textSize = editText.textSize
                )
        }
    }

    /**
     * Leaves only the editor for this side visible, focuses it and opens the keyboard on it,
     * scrolls that side into view and sets the switch icon from direction.iconRes.
     */
    private fun showEditor(direction: CaptionSwitcherPosition) {
        hideEditors()

        val editor = getEditText(direction)
        ViewUtils.setVisible(editor, true)
        editor?.requestFocus()
        keyboardController.showKeyboard(editor)
        scrollView?.fullScroll(scrollFlagFor(direction))
        directionSwitch?.setImageDrawable(ThemedResources.getDrawable(context, direction.iconRes))
    }

    /**
     * Tapping either read-only caption enters caption mode, and the filter skips the write when
     * caption mode is already on.
     */
    private fun bindActions() {
        Observable.merge(
            topCaption?.clicks() ?: Observable.empty(),
            bottomCaption?.clicks() ?: Observable.empty()
        )
            .filter { !studioCaptionViewModel.get().isInCaptionMode }
            .subscribe { studioCaptionViewModel.get().isInCaptionMode = true }
            .autoDispose()

        // Cancel drops the draft without notifying onCaptionChanged.
        cancelButton!!.clicks().subscribe { cancelEdit() }.autoDispose()

        // Save and a tap on the curtain both commit. Each click takes a single emission of
        // editableCaptionChanges, and a newer click drops a read that is still pending.
        Observable.merge(
            saveButton?.clicks() ?: Observable.empty(),
            curtain?.clicks() ?: Observable.empty()
        )
            .switchMap { studioCaptionViewModel.get().editableCaptionChanges.take(1) }
            .subscribe {
                getEditText(it.direction)?.let { editText ->
                    val newCaption = StudioCaption(
                        direction = it.direction,
                        color = it.color,
                        text = editText.text.toString(),
                        selectionStart = editText.selectionStart,
                        selectionEnd = editText.selectionEnd,
                        textSize = editText.textSize
                    )
                    // The listener hears first, then currentCaption and editableCaption are set to
                    // the same caption and caption mode is turned off, which bindState turns into
                    // hiding the editor and the keyboard.
                    studioCaptionContentPresenter.onCaptionChanged(newCaption)
                    studioCaptionViewModel.get().currentCaption = newCaption
                    studioCaptionViewModel.get().editableCaption = newCaption
                    studioCaptionViewModel.get().isInCaptionMode = false
                }
            }.autoDispose()
    }

    /**
     * Moves the draft to the other side and carries over the text, selection and size from the
     * editor on the old side. For example, a TOP draft reading "hi" becomes a BOTTOM draft reading
     * "hi", which the third stream in bindState writes into the bottom editor and then opens.
     */
    private fun bindDirectionSwitch() {
        directionSwitch!!.clicks()
            .switchMap { studioCaptionViewModel.get().editableCaptionChanges.take(1) }
            .subscribe {
                getEditText(it.direction)?.let { editText ->
                    studioCaptionViewModel.get().editableCaption = StudioCaption(
                        direction = when (it.direction) {
                            CaptionSwitcherPosition.TOP -> CaptionSwitcherPosition.BOTTOM
                            CaptionSwitcherPosition.BOTTOM -> CaptionSwitcherPosition.TOP
                        },
                        color = it.color,
                        text = editText.text.toString(),
                        selectionStart = editText.selectionStart,
                        selectionEnd = editText.selectionEnd,
                        textSize = editText.textSize
                    )
                }
            }
            .autoDispose()
    }

    /**
     * Builds three streams, each gated on the flag emitting true. Each new true restarts the inner
     * subscription through switchMap.
     */
    private fun bindState() {
        // Each distinct caption-mode value toggles captionRoot and hides all four caption views.
        // It then reads one caption, the draft while in caption mode and the committed caption
        // otherwise, to decide which single view to show.
        studioContentStateViewModel.get().getFlagChanges()
            .filter { it }
            .switchMap { studioCaptionViewModel.get().captionModeChanges.distinctUntilChanged() }
            .doOnNext {
                ViewUtils.setVisible(captionRoot, it)
                hideEditors()
            }
            .switchMap { isCaptionModeActive ->
                val observable = if (isCaptionModeActive) studioCaptionViewModel.get()
                    .editableCaptionChanges
                else studioCaptionViewModel.get().currentCaptionChanges

                observable.take(1).map {
                    isCaptionModeActive to it
                }
            }
            .subscribe { (isInCaptionMode, caption) ->
                val captionView = getCaptionView(isInCaptionMode, caption.direction)
                // Out of caption mode an empty committed caption stays hidden, while in caption
                // mode the editor shows even when empty. For example, outside caption mode text ""
                // stays hidden and text "hi" shows the read-only caption.
                ViewUtils.setVisible(captionView, isInCaptionMode || caption.text.isNotEmpty())
                if (isInCaptionMode) {
                    showEditor(caption.direction)
                } else {
                    // On leaving caption mode the keyboard is closed through the read-only view on
                    // the committed caption's side.
                    keyboardController.hideKeyboard(captionView)
                }
            }.autoDispose()

        // Paints every committed caption into the read-only view on its side, including text,
        // colors and size.
        studioContentStateViewModel.get().getFlagChanges().filter { it }
            .switchMap { studioCaptionViewModel.get().currentCaptionChanges }
            .subscribe {
                getCaptionTextView(it.direction)?.apply {
                    text = it.text
                    setTextColor(ContextCompat.getColor(context, it.color.textColor))
                    setBackgroundColor(ContextCompat.getColor(context, it.color.backgroundColor))
                    // textSize is taken from EditText.textSize, which is in pixels, so it is
                    // applied with COMPLEX_UNIT_PX to keep the same size.
                    it.textSize?.let { textSize ->
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                    }
                }
            }.autoDispose()

        // Writes every draft into the editor on its side. While in caption mode it also reopens
        // that editor, so a direction switch or color change stays on screen.
        studioContentStateViewModel.get().getFlagChanges().filter { it }
            .switchMap { studioCaptionViewModel.get().editableCaptionChanges }
            .subscribe {
                getEditText(it.direction)?.apply {
                    setText(it.text)
                    setTextColor(ContextCompat.getColor(context, it.color.textColor))
                    setBackgroundColor(ContextCompat.getColor(context, it.color.backgroundColor))
                    // Selection is restored after setText, since setting the text moves the
                    // cursor.
                    setSelection(it.selectionStart, it.selectionEnd)
                    it.textSize?.let { textSize ->
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                    }
                }

                if (studioCaptionViewModel.get().isInCaptionMode) {
                    showEditor(it.direction)
                }
            }.autoDispose()
    }

    /**
     * Notifies the listener, resets the draft to the committed caption so the editor shows the old
     * text again, and leaves caption mode.
     */
    private fun cancelEdit() {
        studioCaptionContentPresenter.cancel()
        studioCaptionViewModel.get().editableCaption = studioCaptionViewModel.get().currentCaption
        studioCaptionViewModel.get().isInCaptionMode = false
    }

    // In caption mode the editor is shown for the direction, otherwise the read-only caption
    private fun getCaptionView(isInCaptionMode: Boolean, direction: CaptionSwitcherPosition): TextView? =
        if (isInCaptionMode) getEditText(direction) else getCaptionTextView(direction)

    /**
     * The views must be found before the bind methods run, because those methods subscribe to view
     * clicks.
     */
    override fun ViewHolderBase.initView(arguments: Bundle) {
        textSizeChanger = view.findViewById(R.id.tvCaptionModeTextSizeChanger)
        topCaptionEdit = view.findViewById(R.id.etTopCaptionActive)
        bottomCaptionEdit = view.findViewById(R.id.etBottomCaptionActive)
        captionRoot = view.findViewById(R.id.clCaptionRoot)
        directionSwitch = view.findViewById(R.id.ivCaptionDirectionSwitch)
        whiteButton = view.findViewById(R.id.ivCaptionWhite)
        blackButton = view.findViewById(R.id.ivCaptionBlack)
        topCaption = view.findViewById(R.id.tvTopCaption)
        bottomCaption = view.findViewById(R.id.tvBottomCaption)
        cancelButton = view.findViewById(R.id.tvCancel)
        saveButton = view.findViewById(R.id.tvSave)
        curtain = view.findViewById(R.id.vCaptionCurtain)
        scrollView = view.findViewById(R.id.svCaption)

        // The streams are bound before the argument caption is written, so that write goes through
        // subscriptions that are already in place.
        studioCaptionSizeTextToEditTextViewController.bind(dpOffset, textSizeChanger, topCaptionEdit, bottomCaptionEdit)
        studioCaptionContentPresenter.attach(view, arguments)

        bindState()
        bindDirectionSwitch()
        bindColorButtons()
        bindActions()

        // The argument is optional: if it is missing or not a StudioCaption, the view model is
        // left as it is. Otherwise committed and draft start out equal.
        val caption = arguments.getParcelable<Parcelable>("caption") as? StudioCaption
        caption?.let {
            studioCaptionViewModel.get().currentCaption = it
            studioCaptionViewModel.get().editableCaption = it
        }
    }

    override fun ViewHolderBase.releaseView() {
        // Saved first, while the editors still exist, so typed text and selection stay in the
        // draft after the views are released.
        saveCaption()
        studioCaptionContentPresenter.detach()
        textSizeChanger = null
        topCaptionEdit = null
        bottomCaptionEdit = null
        captionRoot = null
        directionSwitch = null
        whiteButton = null
        blackButton = null
        topCaption = null
        bottomCaption = null
        cancelButton = null
        saveButton = null
        curtain = null
        scrollView = null
    }

    /**
     * While in caption mode, this getter cancels the caption edit and returns true. Otherwise it
     * returns false and changes nothing.
     */
    override val isEditingAllowed: Boolean get() {
        if (studioCaptionViewModel.get().isInCaptionMode) {
            cancelEdit()
            return true
        }

        return false
    }

    companion object
}
