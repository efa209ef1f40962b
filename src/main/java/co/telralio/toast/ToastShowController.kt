/*
 * Shows at most one GalleryToast at a time inside a host ViewGroup and sends its close and click
 * events to analytics, links and in-app navigation. attach must run first: it stores the root
 * view, activity and analytics logger and wires the optional Lottie view, and no toast is built
 * while the activity or the root is missing. show replaces any current toast, then binds it at
 * once or, for a BoostPostSuccess with a content id, plays the Lottie animation and binds the
 * toast when that animation starts. Close and click events arrive through attachView and
 * detachView, and release tears down the listeners, the toast and the coroutine scope.
 */
package co.telralio.toast

import ads.state.AdStateProvider
import analytics.AnalyticsLogger
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import animation.AnimationParams
import animation.LottieAnimationBinder
import app.lanvitec.LanviTecAnalytics
import app.lanvitec.LanviTecType
import app.toast.ToastMessage
import app.toast.ToastPosition
import app.ui.ToastActionListener
import app.ui.ViewVisibilityCallback
import co.telralio.toast.view.GalleryToast
import com.airbnb.lottie.LottieAnimationView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import views.ViewUtils

class ToastShowController(
    private val coroutinesDispatchersProvider: AdStateProvider,
    private val toastManagerApi: ToastManagerApi,
) : ToastActionListener, ViewVisibilityCallback {

    private var onDismissCallback: (() -> Unit)? = null
    private var onLinkClickCallback: ((String) -> Unit)? = null

    /**
     * The single live toast; it is set by createToast and cleared by dismissToast, and every other
     * method reads it and does nothing while it is null.
     */
    private var currentToast: GalleryToast? = null
    private var activity: Activity? = null
    private var analyticsTracker: AnalyticsLogger? = null

    /**
     * Vertical offset in pixels applied to TOP toasts; for example, 56 gives translationY 56f.
     */
    private var actionBarOverlay: Int = 0

    private var lottieController: LottieAnimationBinder? = null
    private var animationView: LottieAnimationView? = null
    private var rootViewGroup: ViewGroup? = null

    /**
     * Used only for navigation emits; it is cancelled in release, so later launches in it never
     * run.
     */
    private val coroutineScope = CoroutineScope(coroutinesDispatchersProvider.fallbackState)

    private val animationParams = AnimationParams(R.raw.toast_animation)

    // The pending toast is shown when the animation starts; the animation view is hidden when it ends.
    private val animationListener = object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            animationView?.visibility = View.GONE
        }

        override fun onAnimationStart(animation: Animator) {
            showCurrentToast()
        }
    }

    private fun createToast(
        toastInfo: ToastMessage,
        toastPositionType: ToastPosition,
        rootView: ViewGroup?,
    ) {
        // Clears the previous toast first so two toasts never overlap, even when this call then
        // returns early.
        dismissToast()
        val act = activity
        val root = rootView
        // Before attach or after release, no toast is created, so the later showCurrentToast call
        // does nothing.
        if (act == null || root == null) return

        currentToast = GalleryToast.Builder(root, act, toastPositionType)
            .setToast(toastInfo)
            .setCanCloseByButton(toastInfo.canBeClosed())
            .setCanCloseByProgress(toastInfo.isAutoHideEnabled())
            .setCloseListener(this)
            .setClickListener(this)
            .build()
        if (toastPositionType == ToastPosition.TOP) {
            currentToast?.translationY = actionBarOverlay.toFloat()
        }
    }

    private fun dismissToast() {
        currentToast?.apply {
            release()
            ViewUtils.removeFromParent(this)
        }
        currentToast = null
    }

    private fun openUrl(rawUrl: String) {
        val act = activity ?: return
        val url = Uri.parse(rawUrl)
        val intent = Intent(Intent.ACTION_VIEW, url)
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        act.startActivity(intent)
    }

    private fun navigateToMonoGallery() {
        val contentId = currentToast?.toastInfo?.contentId ?: return
        coroutineScope.launch {
            toastManagerApi.emitNavigation(contentId)
        }
    }

    /**
     * The listener goes on the view itself, so animation start and end drive showing the toast and
     * hiding the view.
     */
    private fun setupLottie(animationView: LottieAnimationView) {
        lottieController = LottieAnimationBinder(animationView).apply {
            animationView.addAnimatorListener(animationListener)
        }
    }

    private fun showCurrentToast() {
        // The callback fires with the toast's message and drives the generic viewed event,
        // separate from the banner events logged in show.
        currentToast?.bind(coroutinesDispatchersProvider.fallbackState) { toast ->
            onToastShown(toast)
        }
    }

    private fun onToastShown(toast: ToastMessage) {
        val tracker = analyticsTracker ?: return
        with(ToastAnalytics) { tracker.trackToastViewed(toast) }
    }

    /**
     * Acts as the close handler: a CrossPromotionTopBanner also logs a closed event and notifies
     * the dismiss listener before the toast dismisses itself.
     */
    override fun attachView(view: View?) {
        val toast = currentToast ?: return
        if (toast.toastInfo is ToastMessage.CrossPromotionTopBanner) {
            analyticsTracker?.let { with(LanviTecAnalytics) { it.trackClosed(LanviTecType.TOP_BANNER) } }
            onDismissCallback?.invoke()
        }
        toast.dismiss()
    }

    /**
     * Called once the toast has hidden; only this step removes the view and clears currentToast.
     */
    override fun onToastHidden() {
        dismissToast()
    }

    /**
     * Acts as the click handler: a banner opens its ctaUrl and dismisses only when closable, and
     * any other toast dismisses, with the two boost-post types also starting navigation.
     */
    override fun detachView(view: View?) {
        val toast = currentToast ?: return
        val toastInfo = toast.toastInfo
        if (toastInfo is ToastMessage.CrossPromotionTopBanner) {
            analyticsTracker?.let { with(LanviTecAnalytics) { it.trackTapped(LanviTecType.TOP_BANNER) } }
            // invoke returns Unit, which is never null, so openUrl runs only when no link listener
            // is set.
            onLinkClickCallback?.invoke(toastInfo.ctaUrl) ?: openUrl(toastInfo.ctaUrl)
            if (toastInfo.isClosable) toast.dismiss()
        } else {
            toast.dismiss()
            if (toastInfo is ToastMessage.BoostPostSuccess || toastInfo is ToastMessage.BoostPostModeration) {
                navigateToMonoGallery()
            }
        }
    }

    /**
     * The animation view is optional; without it lottieController stays null and show never takes
     * the animation path.
     */
    fun attach(rootView: ViewGroup, activity: Activity, analyticsTracker: AnalyticsLogger) {
        rootViewGroup = rootView
        this.activity = activity
        this.analyticsTracker = analyticsTracker
        animationView = rootView.findViewById<LottieAnimationView>(mobi.garlavel.core.R.id.toast_animation_view)
            ?.also { setupLottie(it) }
    }

    fun release() {
        // Listeners are removed before stopping, so no animator event fired by the stop can reach
        // showCurrentToast after release.
        animationView?.removeAllAnimatorListeners()
        lottieController?.stopAnimation()
        dismissToast()
        // Cancelling is final; this instance cannot navigate again after release, even if attach
        // is called again.
        coroutineScope.coroutineContext.cancel()
        activity = null
        rootViewGroup = null
    }

    fun detach() {
        dismissToast()
    }

    /** Takes the toast on screen away (one shows at a time), so nothing stays over a full-screen dialog. */
    fun hideAll() {
        dismissToast()
    }

    fun setOnDismissListener(listener: (() -> Unit)?) {
        onDismissCallback = listener
    }

    fun setOnLinkClickListener(listener: ((String) -> Unit)?) {
        onLinkClickCallback = listener
    }

    /**
     * The rootView default is read at call time, so it is null before attach and after release
     * unless a root is passed in.
     */
    fun show(
        toast: ToastMessage,
        toastPositionType: ToastPosition = ToastPosition.BOTTOM,
        rootView: ViewGroup? = rootViewGroup,
    ) {
        createToast(toast, toastPositionType, rootView)
        if (toast is ToastMessage.CrossPromotionTopBanner) {
            analyticsTracker?.let { with(LanviTecAnalytics) { it.trackViewed(LanviTecType.TOP_BANNER) } }
        }
        // The animation path needs all three conditions; for example, a BoostPostSuccess with an
        // empty contentId is bound at once like any other toast.
        if (toast is ToastMessage.BoostPostSuccess && !toast.contentId.isNullOrEmpty() && lottieController != null) {
            animationView?.visibility = View.VISIBLE
            lottieController?.bindAnimation(animationParams)
        } else {
            showCurrentToast()
        }
    }

    /**
     * The new offset is stored for later toasts and also moves a TOP toast that is already on
     * screen.
     */
    fun setActionBarOverlay(actionBarOverlay: Int) {
        this.actionBarOverlay = actionBarOverlay
        val toast = currentToast ?: return
        if (toast.getCurrentToastPositionType() == ToastPosition.TOP) {
            toast.translationY = actionBarOverlay.toFloat()
        }
    }
}
