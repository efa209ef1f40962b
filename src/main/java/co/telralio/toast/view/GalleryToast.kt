/*
 * Shows a toast as a ConstraintLayout, with a title, a message, an icon loaded by Glide, an
 * optional banner call-to-action button, close controls and a progress ring that counts down to
 * auto-dismiss. Builder inflates the layout for a ToastPosition, copies its settings in and adds
 * the toast to a root ViewGroup. bind() then finds the child views, fills them from toastInfo and
 * starts the icon load, and only the Glide callbacks call show(). show() makes the view visible,
 * reports it as viewed, starts the countdown coroutine and animates it in. dismiss() animates it
 * out and hides it when the animation ends, and release() cancels the countdown and drops
 * references.
 */
package co.telralio.toast.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import co.telralio.toast.R
import co.telralio.toast.ToastPositionAnimator
import app.graphics.util.ColorUtils
import app.toast.ToastMessage
import app.toast.ToastPosition
import app.ui.AutoCloseCallback
import app.ui.ToastActionListener
import app.ui.ViewVisibilityCallback
import gesture.GestureBaseHandler
import gesture.GestureCallback
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.progressindicator.CircularProgressIndicator
import views.ViewUtils
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The constructor inflates R.layout.toast_content into this view, so the child views exist before
 * bind looks them up by id.
 */
class GalleryToast constructor(context: Context, attrs: AttributeSet?,) : ConstraintLayout(context, attrs) {

    // By default any click on the toast dismisses it
    private var clickListener: ViewVisibilityCallback? = object : ViewVisibilityCallback {
        // onSingleTap calls attachView when a tap lands inside contentView and detachView
        // otherwise. A toast made by Builder always has this default replaced, with null unless
        // setClickListener was called.
        override fun attachView(view: View?) {
            dismiss()
        }

        override fun detachView(view: View?) {
            dismiss()
        }
    }
    /**
     * This listener is notified only from hideView, after the view has become GONE.
     */
    private var closeListener: ToastActionListener? = null
    /**
     * This task runs from GestureHandler.onLongPress, and only when canCloseByButton is true.
     */
    private var autoHideTask: AutoCloseCallback = AutoCloseCallback { dismiss() }
    /**
     * Every call on this animator is null-safe, so after release() the toast is neither animated
     * nor hidden, and closeListener is not notified.
     */
    private var manager: ToastPositionAnimator? = null

    private var iconView: ImageView? = null
    private var titleView: TextView? = null
    private var messageView: TextView? = null
    private var actionButton: AppCompatButton? = null
    private var contentView: View? = null
    private var backgroundView: View? = null
    private var progressIndicator: CircularProgressIndicator? = null
    private var closeIcon: ImageView? = null

    /**
     * This is the countdown coroutine from startProgressBar, and only release() cancels it.
     */
    private var progressJob: Job? = null
    private var positionType: ToastPosition? = null
    /**
     * Builder is the only place that sets this. While it is null, bind fills nothing and show and
     * dismiss do nothing.
     */
    var toastInfo: ToastMessage? = null
        private set
    /**
     * In bind this flag reveals the close area, the close icon and the progress ring, and it also
     * gates closing on a long press.
     */
    private var canCloseByButton = true
    /**
     * This flag decides whether show starts the countdown that ends in dismiss.
     */
    private var canCloseByProgress = true

    private val touchListener = TouchListener()
    private val gestureListener = object : GestureCallback {

        // Banners ignore the gesture. Other toasts run the handler's long-press logic, and `let {
        // false }` turns its Unit result into false.
        override fun onSwipeDismiss(): Boolean {
            return when {
                toastInfo?.isBanner() == true -> false
                else -> gestureHandler!!.onLongPress().let { false }
            }
        }

        override fun onTapDismiss(): Boolean {
            return when {
                toastInfo?.isBanner() == true -> false
                else -> gestureHandler!!.onLongPress().let { false }
            }
        }
        // The value returned here becomes part of what GestureDetector.onTouchEvent returns, and
        // dispatchTouchEvent hands that straight back to the parent.
        override fun onDown(event: MotionEvent): Boolean {
            return gestureHandler!!.onDown(event)
        }
        // Banners return false here, so a banner cannot be dragged.
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, dx: Float, dy: Float): Boolean {
            return when {
                toastInfo?.isBanner() == true -> false
                else -> gestureHandler!!.onScroll(e1, e2)
            }
        }
    }

    private var gestureDetector: GestureDetector? = null
    private var gestureHandler: GestureHandler? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.toast_content, this)
        setOnClickListener { clickListener?.detachView(it) }
        // The detector is created before the handler. That order is fine because the listener
        // reads gestureHandler only when a touch event arrives.
        gestureDetector = GestureDetector(context, gestureListener)
        gestureHandler = GestureHandler(this)
        manager = ToastPositionAnimator()
    }

    fun getCurrentToastPositionType(): ToastPosition? {
        return positionType
    }

    /**
     * The ring advances by a fixed step every adapterDelay ms until it reaches 100, then calls
     * dismiss. With duration 3000 and the 16 ms tick, 3000/16 = 187 steps of about 0.535 each, so
     * the countdown lasts about 3 s. A custom view uses a 60000 ms tick, so 3000/60000 = 0 is
     * raised to 1, and one 100 step fires after a minute. The coroutine sets view properties, so
     * the dispatcher must run on the main thread.
     */
    private fun startProgressBar(duration: Int, dispatcher: CoroutineDispatcher) {
        progressJob = CoroutineScope(dispatcher).launch {
            progressIndicator?.visibility = VISIBLE
            progressIndicator?.setProgressCompat(0, true)
            val adapterDelay = if (toastInfo?.hasCustomView() == true) DELAY_CUSTOM else DELAY_ADAPTER
            val step = 100f / (duration / adapterDelay).coerceAtLeast(1)
            var progress = 0f
            while (progress < 100f) {
                delay(adapterDelay)
                progress += step
                progressIndicator?.setProgressCompat(progress.toInt(), true)
            }
            progressIndicator?.setProgressCompat(100, true)
            dismiss()
        }
    }

    /**
     * Glide's load callbacks are the only callers of this method. Each call reports the toast
     * through trackToastViewed and starts a new countdown job.
     */
    private fun show(dispatcher: CoroutineDispatcher, trackToastViewed: (ToastMessage) -> Unit) {
        visibility = VISIBLE
        toastInfo?.let { toast ->
            trackToastViewed(toast)
            if (canCloseByProgress) startProgressBar(toast.durationMs, dispatcher)
            positionType?.let { type ->
                manager?.animateTop(
                    view = this,
                    toastPositionType = type,
                    animationBottomPaddingRes = toast.animationBottomPadding,
                )
            }
        }
    }

    /**
     * bind checks this so that binding an already-shown toast does nothing.
     */
    private fun isVisibleToast(): Boolean {
        return visibility == VISIBLE
    }

    /**
     * The animator is reset before the view goes GONE, and the listener hears about it afterwards.
     */
    private fun hideView() {
        manager?.reset()
        visibility = GONE
        closeListener?.onToastHidden()
    }

    /**
     * The view is hidden only when the exit animation ends. If toastInfo or positionType is null,
     * nothing happens.
     */
    fun dismiss() {
        toastInfo?.let { toast ->
            positionType?.let { type ->
                manager?.animateBottom(
                    view = this,
                    animatorListenerAdapter = object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            hideView()
                        }
                    },
                    toastPositionType = type,
                    animationBottomPadding = toast.animationBottomPadding,
                )
            }
        }
    }

    /**
     * Every event goes to TouchListener and super.dispatchTouchEvent is never called. Child views
     * and this view's own click listener therefore get no events through here, and taps are
     * handled in GestureHandler.onSingleTap.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return touchListener.onTouch(this, ev)
    }

    /**
     * This method does not remove the view from its parent.
     */
    fun release() {
        progressJob?.cancel()
        progressJob = null
        manager?.reset()
        manager = null
        gestureHandler?.release()
        gestureHandler = null
        gestureDetector = null
        iconView = null
        titleView = null
        messageView = null
        contentView = null
        backgroundView = null
        progressIndicator = null
        closeIcon = null
    }

    /**
     * Call this after Builder.build(). It returns at once if the toast is already visible, and the
     * toast appears only once the icon load finishes or fails.
     */
    fun bind(dispatcher: CoroutineDispatcher, trackToastViewed: (toast: ToastMessage) -> Unit) {
        if (isVisibleToast()) return
        iconView = findViewById(R.id.toast_icon)
        titleView = findViewById(R.id.toast_title)
        messageView = findViewById(R.id.toast_message)
        actionButton = findViewById(R.id.toast_action)
        contentView = findViewById(R.id.toast_close_area)
        backgroundView = findViewById(R.id.toast_background)
        progressIndicator = findViewById(R.id.toast_progress)
        closeIcon = findViewById(R.id.toast_close)

        toastInfo?.let { toast ->
            val isBanner = toast is ToastMessage.CrossPromotionTopBanner
            val title = when {
                isBanner -> (toast as ToastMessage.CrossPromotionTopBanner).bannerTitle
                // An id of 0 means no text. The empty string then leaves titleView untouched, with
                // whatever visibility the layout gave it.
                toast.titleResId != 0 -> context.getString(toast.titleResId)
                else -> ""
            }
            val message = when {
                isBanner -> (toast as ToastMessage.CrossPromotionTopBanner).bannerSubtitle
                toast.descriptionResId != 0 -> context.getString(toast.descriptionResId)
                else -> ""
            }
            val textColor = toast.titleTextColor
            val messageColor = toast.descriptionTextColor
            val back = toast.backgroundColor
            val icon = toast.contentUrl

            // backgroundColor is used as a drawable resource id here. The two text colours are
            // read as color resource ids.
            backgroundView?.background = context.getDrawable(back)

            if (title.isNotEmpty()) titleView?.apply { setTextColor(context.getColor(textColor)); text = title; visibility = VISIBLE }
            if (message.isNotEmpty()) messageView?.apply { setTextColor(context.getColor(messageColor)); text = message; visibility = VISIBLE }

            if (canCloseByButton) {
                contentView?.visibility = VISIBLE
                closeIcon?.visibility = VISIBLE
                progressIndicator?.visibility = VISIBLE
            }

            if (isBanner) actionButton?.apply {
                text = (toast as ToastMessage.CrossPromotionTopBanner).ctaText
                visibility = VISIBLE
                // If parsing gives null, the button keeps its existing tint.
                ColorUtils.parseColor(
                    color = toast.ctaColorHex,
                    fallback = toast.ctaDefaultColorHex,
                )?.let { backgroundTintList = ColorStateList.valueOf(it) }
                setOnClickListener { clickListener?.detachView(it) }
            }

            // Returning false from both callbacks lets Glide go on and update the target itself.
            // The icon is made visible only when loading succeeds, but the toast is shown either
            // way.
            iconView?.let {
                Glide.with(this).load(icon).listener(object : RequestListener<Drawable> {

                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable?>, isFirstResource: Boolean): Boolean {
                        show(dispatcher = dispatcher, trackToastViewed = trackToastViewed)
                        return false
                    }

                    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable?>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        iconView?.visibility = VISIBLE
                        show(dispatcher = dispatcher, trackToastViewed = trackToastViewed)
                        return false
                    }
                }).into(it)
            }
        }
    }

    /**
     * Swipe-dismiss hides the view at once, with no exit animation.
     */
    private inner class GestureHandler(view: View) : GestureBaseHandler(view) {
        override fun onSwipeDismiss() { hideView() }
        override fun onTapDismiss() { dismissOnTap() }
        override fun onLongPress() {
            when {
                // The base long-press runs first, and then autoHideTask calls dismiss.
                canCloseByButton -> super.onLongPress().also { autoHideTask.onAutoClose() }
                else -> Unit
            }
        }

        /**
         * Both default callbacks dismiss, so without a custom listener any tap closes the toast.
         * This method always returns true, consuming the tap.
         */
        override fun onSingleTap(event: MotionEvent): Boolean {
            contentView?.run {
                when {
                    ViewUtils.isTouchInside(event, this) -> clickListener?.attachView(this)
                    else -> clickListener?.detachView(this@GalleryToast)
                }
            }
            return true
        }
    }

    /**
     * The detector sees each event first, and its result is returned. CANCEL and UP are then
     * passed on to the handler. After release() the detector is null, so every event returns
     * false.
     */
    private inner class TouchListener: OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            return gestureDetector?.let { detector ->
                detector.onTouchEvent(event).apply {
                    when {
                        event.action == MotionEvent.ACTION_CANCEL -> gestureHandler?.onTouchCancel()
                        event.action == MotionEvent.ACTION_UP -> gestureHandler?.onTouchUp(event)
                    }
                }
            } ?: false
        }
    }

    /**
     * build inflates toastPositionType.layoutRes without attaching it, copies every setting (null
     * listeners included) and adds the view to rootView. The cast throws if the layout root is not
     * a GalleryToast.
     */
    class Builder(private val rootView: ViewGroup, private val activity: Activity, private val toastPositionType: ToastPosition, ) {
        private var clickListener: ViewVisibilityCallback? = null
        private var closeListener: ToastActionListener? = null
        private var toast: ToastMessage? = null
        private var canCloseByButton = true
        private var canCloseByProgress = true
        fun build(): GalleryToast {
            val toastLayout = LayoutInflater.from(activity).inflate(toastPositionType.layoutRes, rootView, false) as GalleryToast
            toastLayout.toastInfo = toast
            toastLayout.clickListener = clickListener
            toastLayout.closeListener = closeListener
            toastLayout.canCloseByButton = canCloseByButton
            toastLayout.canCloseByProgress = canCloseByProgress
            toastLayout.positionType = toastPositionType
            rootView.addView(toastLayout)
            return toastLayout
        }

        fun setCanCloseByButton(canCloseBy: Boolean): Builder = apply {
            canCloseByButton = canCloseBy
        }

        fun setCanCloseByProgress(canCloseBy: Boolean): Builder = apply {
            canCloseByProgress = canCloseBy
        }

        fun setCloseListener(closeToastListener: ToastActionListener?): Builder = apply {
            closeListener = closeToastListener
        }

        fun setClickListener(toastClickListener: ViewVisibilityCallback?): Builder = apply {
            clickListener = toastClickListener
        }

        fun setToast(toast: ToastMessage): Builder = apply { this.toast = toast }
    }

    companion object {
        /**
         * These are the countdown tick intervals in milliseconds: one for custom-view toasts and
         * one for the rest.
         */
        private const val DELAY_CUSTOM: Long = 60000L
        private const val DELAY_ADAPTER: Long = 16L
    }
}
