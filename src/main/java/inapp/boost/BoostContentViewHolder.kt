/*
 * Wraps the sliding purchase panel. It finds the buy button, sliding layout, loader, completion
 * animation and a space view, and forwards taps on the button and on the space view to callbacks
 * the presenter sets. A panel slide listener reports a collapse through onCollapsed only while the
 * panel is not busy. setBusy locks the panel by showing the loader, forcing it collapsed and
 * disabling touch, and unbind drops every callback and view reference.
 */
package inapp.boost

import android.view.View
import android.view.animation.Animation
import android.widget.Button
import co.briroto.x.R
import com.airbnb.lottie.LottieAnimationView
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import mobi.garlavel.view.progress.DelayedProgressBar
import ui.view.base.ViewHolderBase

/**
 * Holds the boost panel views; once unbind runs, every safe call here becomes a no-op.
 */
internal class BoostContentViewHolder(view: View) : ViewHolderBase(view) {
    var boostButton: Button? = view.findViewById(R.id.oldButtonBoost)
        private set
    private var slidingPanel: SlidingUpPanelLayout? = view.findViewById(R.id.sliding_layout)

    var progressBar: DelayedProgressBar? = view.findViewById(R.id.inappLoader)
        private set
    var completedAnimation: LottieAnimationView? = view.findViewById(R.id.boostCompletedAnimation)
        private set

    private var spaceView: View? = view.findViewById(R.id.space)

    private var onBuyClick: (() -> Unit)? = null
    private var onCloseClick: (() -> Unit)? = null
    var onCollapsed: (() -> Unit)? = null

    /**
     * Only setBusy writes these, and nothing in this class clears busy, so once locked the panel
     * stays locked until unbind.
     */
    private var busy: Boolean = false
    private var cancellable: Boolean = false

    val isBusy: Boolean
        get() = busy

    val isCancellable: Boolean
        get() = cancellable

    init {
        boostButton?.setOnClickListener { onBoostButtonClick() }
        spaceView?.setOnClickListener { onSpaceClick() }
    }

    private fun onBoostButtonClick() {
        onBuyClick?.invoke()
    }

    private fun onSpaceClick() {
        onCloseClick?.invoke()
    }

    fun startAnimation(animation: Animation) {
        slidingPanel?.startAnimation(animation)
    }

    fun collapsePanel() {
        slidingPanel?.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
    }

    /**
     * busy is set before the panel is collapsed, so the slide listener's !isBusy check suppresses
     * onCollapsed for this collapse instead of dismissing the dialog.
     */
    fun setBusy(cancellable: Boolean = false) {
        this.cancellable = cancellable
        busy = true
        progressBar?.visibility = View.VISIBLE
        slidingPanel?.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
        slidingPanel?.isTouchEnabled = false
    }

    fun setOnBuyClick(callback: (() -> Unit)?) {
        onBuyClick = callback
    }

    fun setOnCloseClick(callback: (() -> Unit)?) {
        onCloseClick = callback
    }

    /**
     * Each call adds another listener, so two calls would deliver onCollapsed twice; the presenter
     * calls it once, in attach.
     */
    fun bindPanelListener() {
        slidingPanel?.addPanelSlideListener(object : SlidingUpPanelLayout.PanelSlideListener {
            override fun onPanelSlide(panel: View, slideOffset: Float) {
            }

            override fun onPanelStateChanged(
                panel: View,
                previousState: SlidingUpPanelLayout.PanelState,
                newState: SlidingUpPanelLayout.PanelState,
            ) {
                // Any collapse while idle, whether from collapsePanel or from the panel's own
                // touch handling, reports onCollapsed; other states and collapses while busy are
                // ignored.
                if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED && !isBusy) {
                    onCollapsed?.invoke()
                }
            }
        })
    }

    /**
     * Clearing the callbacks first means no late click or panel event reaches the presenter after
     * detach.
     */
    override fun unbind() {
        onBuyClick = null
        onCloseClick = null
        onCollapsed = null
        boostButton = null
        slidingPanel = null
        progressBar = null
        completedAnimation = null
        spaceView = null
        super.unbind()
    }
}
