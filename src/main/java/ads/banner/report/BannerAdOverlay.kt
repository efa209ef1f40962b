/*
 * Lets the user report the banner ad on screen: touches on the ad frame move a swipeable report
 * button, and touching it while open saves a screenshot of the visible banner and files a report.
 * attach hooks two touch listeners and a gesture detector into the frame, and their callbacks
 * drive SwipePanel, which holds the CLOSED/OPENED state and moves the button. detach undoes that
 * and drops the view references. Showing the button pauses banner playback through the controller,
 * and closing it resumes playback. A main-looper handler runs one shared hide runnable, either 3
 * seconds after opening or right after a report, and it slides the button out before closing.
 */
package ads.banner.report

import javax.inject.Inject
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Point
import android.os.Looper
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewPropertyAnimator
import app.ads.nativead2.BannerAdController
import app.gif.ScreenshotSaver
import app.logging.SoftAssertions
import app.ui.sheet.SwipeGestureListener
import swipe.SwipePanelBase
import rxutils.DisposableUtil
import co.briroto.x.R
import effects.BlurEffect
import io.reactivex.schedulers.Schedulers
import mobi.garlavel.view.FrameLayoutEx
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import handler.WeakHandler
import java.util.concurrent.TimeUnit

class BannerAdOverlay @Inject constructor(
    private val bannerAdController: BannerAdController,
    private val screenshotProvider: ScreenshotSaver,
    private val adReportManager: AdReportManager
) {
    private var adFrame: FrameLayoutEx? = null
    private var reportButton: View? = null

    private var swipePanel: SwipePanel? = null
    /**
     * A ViewPropertyAnimator keeps its listener for later animations of the same view, so the end
     * callback can fire after unrelated moves. This flag is set only by slideOutPanel, which
     * limits closing to the slide-out.
     */
    private var isHiding = false
    /**
     * Created in attach and cleared in detach, so hide posts made while detached do nothing.
     */
    private var handler: WeakHandler? = null
    private var hideAnimator: ViewPropertyAnimator? = null
    private var swipeAnimator: ViewPropertyAnimator? = null
    private var screenshotJob: Disposable? = null
    private var gestureDetector: GestureDetector? = null

    private val panelTouchListener = PanelTouchListener()
    private val frontTouchListener = FrontTouchListener()

    /**
     * A single shared instance lets removeCallbacks in cancelHide find and drop any pending post
     * of it.
     */
    private val hideRunnable = Runnable { slideOutPanel() }

    private val gestureListener = object : SwipeGestureListener() {
        // The panel answers true only while OPENED, so the detector reports the down event as
        // handled only then.
        override fun onDown(event: MotionEvent): Boolean {
            return this@BannerAdOverlay.swipePanel?.onTouchDown(event) ?: false
        }

        // A swipe either way calls open, which toggles: it opens a CLOSED panel and closes an
        // OPENED one.
        override fun onSwipeLeft(): Boolean {
            this@BannerAdOverlay.swipePanel?.open()
            return false
        }

        override fun onSwipeRight(): Boolean {
            this@BannerAdOverlay.swipePanel?.open()
            return false
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            return this@BannerAdOverlay.swipePanel?.onScroll(e1, e2) ?: false
        }
    }

    /**
     * Moves the button left by its own width over 200 ms, and HideAnimatorListener then calls
     * closePanel.
     */
    private fun slideOutPanel() {
        isHiding = true
        val view = reportButton
        hideAnimator = view?.animate()
                ?.setDuration(200)
                ?.translationX((-(reportButton?.width ?: 0).toFloat() / 1.0f))
                ?.setListener(HideAnimatorListener(this))
        hideAnimator?.start()
    }

    /**
     * Pairs with showReportButton: the button leaves layout, the state returns to CLOSED and the
     * banner resumes.
     */
    private fun closePanel() {
        reportButton?.visibility = View.GONE
        swipePanel?.state = PanelState.CLOSED
        bannerAdController.resumeAd()
    }

    private fun showReportButton() {
        reportButton?.visibility = View.VISIBLE
        bannerAdController.pauseAd()
    }

    /**
     * The frame must contain a view with id adReportButton, because SwipePanel is built on it with
     * a non-null assertion.
     */
    fun attach(adFrame: FrameLayoutEx) {
        handler = WeakHandler(Looper.getMainLooper())
        this.adFrame = adFrame
        gestureDetector = GestureDetector(adFrame.context, gestureListener)
        reportButton = adFrame.findViewById(R.id.adReportButton)
        this.adFrame?.addOnInterceptTouchListener(panelTouchListener)
        this.adFrame?.addOnTouchListener(frontTouchListener)
        swipePanel = SwipePanel(reportButton!!)
    }

    /**
     * The pending hide is removed while the handler still exists; after that the listeners are
     * unhooked and all references are cleared so attach can run again.
     */
    fun detach() {
        BlurEffect.cancelAnimator(hideAnimator)
        BlurEffect.cancelAnimator(swipeAnimator)
        hideAnimator = null
        DisposableUtil.dispose(screenshotJob)
        swipePanel?.cancelHide()
        adFrame?.removeOnInterceptTouchListener(panelTouchListener)
        adFrame?.removeOnTouchListener(frontTouchListener)
        this.adFrame = null
        this.swipePanel = null
        gestureDetector = null
        handler?.removeCallbacksAndMessages(null)
        handler = null
        reportButton = null
    }

    /**
     * Picks the first banner view that is on screen and whose info value equals "SHOW". If there
     * is none, the report goes out at once without a screenshot. Otherwise the view is saved on
     * the io scheduler at the frame's size (0 by 0 when detached), and the report is sent on the
     * main thread with the path, or with null on failure.
     */
    fun captureScreenshot() {
        val rotativeViewToAdInfo = bannerAdController.getBannersData()
        val entry = rotativeViewToAdInfo.entries
            .asSequence()
            .firstOrNull { it.value.value == "SHOW" && it.key.isShown }
        val info = entry?.toPair()

        if (info == null) {
            sendReport(null)
        } else {
            // For example, a subtitle of "abc" gives banner_ad_screenshot_abc.jpg.
            val fileName = String.format("banner_ad_screenshot_%s.jpg", info.second.subtitle)
            val adView = info.first
            // A second touch replaces a pending capture, so only the latest one reports.
            DisposableUtil.dispose(screenshotJob)
            screenshotJob = screenshotProvider.captureAndSave(
                    fileName,
                    adView, Point(adFrame?.width ?: 0, adFrame?.height ?: 0)
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ this.sendReport(it) }, { this.sendReport(null) })
        }
    }

    /**
     * The posted hide runs after reportAd returns.
     */
    private fun sendReport(screenshotPath: String?) {
        swipePanel?.postHide()
        adReportManager.reportAd(screenshotPath, ExtraInfo.BANNER)
    }

    private inner class PanelTouchListener : View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            // Returning true while OPENED lets the frame keep the touch stream away from the ad
            // views.
            return this@BannerAdOverlay.swipePanel?.state === PanelState.OPENED
        }
    }

    enum class PanelState {
        OPENED, CLOSED, HIDDEN
    }

    private enum class SwipeSide {
        LEFTSIDE, RIGHTSIDE
    }

    /**
     * Drives the button given to the base as its panel view. A touch on a CLOSED panel places the
     * button one panel width to the touched side. A drag then slides it in, and a swipe centers it
     * and marks it OPENED. A touch while OPENED reports the ad.
     */
    inner class SwipePanel constructor(view: View) : SwipePanelBase(view) {

        var state = PanelState.CLOSED

        /**
         * Stays null until snapToSide first runs.
         */
        private var side: SwipeSide? = null


        /**
         * Any drag cancels the pending hide. An OPENED panel follows the finger freely, while the
         * other states slide in from the chosen side.
         */
        override fun onPanelDrag(event: MotionEvent) {
            cancelHide()
            when (state) {
                PanelState.OPENED -> dragOpenedPanel(event)
                PanelState.CLOSED -> dragPanel(event)
                else -> dragPanel(event)
            }

        }

        /**
         * On a CLOSED panel this centers the button, marks it OPENED and starts the 3-second
         * timer. On an OPENED panel it closes at once.
         */
        override fun onAutoHide() {
            when (state) {
                PanelState.OPENED -> {
                    closePanel()
                    cancelHide()
                }
                PanelState.CLOSED -> {
                    close()
                    scheduleAutoHide()
                    this.state = PanelState.OPENED

                }
                PanelState.HIDDEN -> {
                }
            }
        }

        override fun onTouchStart(event: MotionEvent) {
            super.onTouchStart(event)
            cancelHide()
            if (state === PanelState.CLOSED) {
                snapToSide(event)
            }
        }

        /**
         * With a width of 400, a touch at rawX 300 picks RIGHTSIDE and x 400, while rawX 150 picks
         * LEFTSIDE and x -400.
         */
        private fun snapToSide(event: MotionEvent) {
            side = if (event.rawX > panelWidth / 2f)
                SwipeSide.RIGHTSIDE
            else
                SwipeSide.LEFTSIDE

            val targetX = when (side!!) {
                SwipeSide.LEFTSIDE -> -panelWidth - 0f
                SwipeSide.RIGHTSIDE -> panelWidth + 0f
            }
            showReportButton()
            swipeAnimator = panelView.animate()
                .x(targetX)
                .alpha(0.6f)
                .setDuration(0)
            swipeAnimator!!.start()
        }

        /**
         * The offset is the distance moved left since the drag began. On RIGHTSIDE with width 400,
         * a drag from 350 to 250 gives an offset of 100 and x 300. On LEFTSIDE, a drag from 50 to
         * 150 gives -100 and x -300.
         */
        private fun dragPanel(event: MotionEvent) {
            dragOffset = dragStartX - event.rawX
            // Fallback: a move to the right, which gives a negative offset, chooses LEFTSIDE.
            if (side === null) {
                SoftAssertions.fail("direction is null, isMoving = $isMoving, report state = $state")
                side = if (dragOffset < 0) SwipeSide.LEFTSIDE else SwipeSide.RIGHTSIDE
            }
            val targetX = when (side!!) {
                SwipeSide.LEFTSIDE -> -panelWidth - 0f
                SwipeSide.RIGHTSIDE -> panelWidth + 0f
            }
            val xPosition = targetX - dragOffset

            swipeAnimator = panelView.animate()
                .x(xPosition)
                .alpha(0.6f)
                .setDuration(0)
            swipeAnimator!!.start()
        }

        /**
         * Alpha equals 0.9 minus 0.3 times the distance from x 0 in panel widths. With width 400,
         * x 200 or -200 gives 0.75, and one full width gives the closed value of 0.6.
         */
        private fun dragOpenedPanel(event: MotionEvent) {
            val xPosition = event.rawX + touchOffset
            val ratio = xPosition / panelWidth.toFloat() * 0.3f
            // fades out the further the panel is dragged to either side
            val alpha = (if (xPosition < 0f) ratio else -ratio) + 0.9f
            swipeAnimator = panelView.animate()
                .x(xPosition)
                .alpha(alpha)
                .setDuration(0)
            swipeAnimator!!.start()
        }


        /**
         * A touch on an OPENED panel re-centers it and restarts the timer. A touch on a CLOSED
         * panel hides the button and resumes the banner.
         */
        override fun onPanelTap() {
            when (state) {
                PanelState.OPENED -> {
                    close()
                    scheduleAutoHide()
                }
                PanelState.CLOSED -> {
                    closePanel()
                    cancelHide()
                }
                PanelState.HIDDEN -> {
                }
            }
        }

        /**
         * On a CLOSED panel this centers the button at once, marks it OPENED and schedules the
         * auto-hide.
         */
        override fun open() {
            super.open()
            when (state) {
                PanelState.OPENED -> closePanel()
                PanelState.CLOSED -> {
                    swipeAnimator = panelView.animate()
                        .x(0f)
                        .alpha(0.9f)
                        .setDuration(0)
                    swipeAnimator?.start()
                    state = PanelState.OPENED
                    scheduleAutoHide()
                }
                PanelState.HIDDEN -> {
                }
            }
        }

        /**
         * Only repositions the button; callers change the state or the timer.
         */
        override fun close() {
            swipeAnimator = panelView.animate()
                .x(0f)
                .alpha(0.9f)
                .setDuration(0)
            swipeAnimator!!.start()
        }

        /**
         * Cancelling first leaves at most one pending hide, so the 3 seconds count from the latest
         * call.
         */
        private fun scheduleAutoHide() {
            cancelHide()
            handler?.postDelayed(hideRunnable, hideDelay)
        }

        fun postHide() {
            cancelHide()
            handler?.post(hideRunnable)
        }

        fun cancelHide() {
            handler?.removeCallbacks(hideRunnable)
        }

        override fun onTouchUp(event: MotionEvent): Boolean {
            super.onTouchUp(event)
            return state === PanelState.OPENED
        }

        override fun onPanelTouch(event: MotionEvent): Boolean {
            if (this@BannerAdOverlay.swipePanel?.state === PanelState.OPENED) {
                captureScreenshot()
                return true
            }
            return false
        }

        /**
         * A cancelled gesture ends with the button hidden, the banner resumed and no hide pending.
         */
        override fun onTouchCancel(): Boolean {
            closePanel()
            cancelHide()
            return true
        }

        override fun onTouchDown(event: MotionEvent): Boolean {
            super.onTouchDown(event)
            return state === PanelState.OPENED
        }
    }

    private inner class FrontTouchListener : View.OnTouchListener {
        /**
         * The button is raised above the ad views once, on the first touch.
         */
        private var firstTouch = true

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            if (firstTouch) {
                if (adFrame != null) {
                    reportButton?.let {
                        adFrame!!.bringChildToFront(it)
                    }
                }
                firstTouch = false
            }
            // Cancel and up events also go to the panel, but only the detector's result is
            // returned.
            val b = gestureDetector?.onTouchEvent(event) ?: false
            if (event.action == MotionEvent.ACTION_CANCEL) {
                swipePanel?.onTouchCancel()
            } else if (event.action == MotionEvent.ACTION_UP) {
                swipePanel?.onTouchUp(event)
            }
            return b
        }
    }

    private class HideAnimatorListener(private val overlay: BannerAdOverlay) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            if (overlay.isHiding) {
                overlay.closePanel()
                overlay.isHiding = false
            }
        }
    }

    companion object {
        /**
         * 3000 ms.
         */
        private val hideDelay = TimeUnit.SECONDS.toMillis(3)
    }


}
