package ads.autoopen

import javax.inject.Inject
import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import ads.banner.state.AdState
import ads.banner.state.AdStateStore
import ads.nativead.model.MediationSource
import ads.nativead.model.NativeAdAdapter
import ads.nativead.model.NativeAdEventListener
import ads.nativead.model.NativeAdInfo
import mobi.garlavel.view.FrameLayoutEx

/**
 * Turns ad view gestures and native ad callbacks into AdStateStore actions. One
 * GestureTouchListener instance is shared by attach and detach, so removal matches the earlier
 * add. Only FrameLayoutEx views get the listener; other ViewGroups and null are skipped. Ad start
 * and single taps both dispatch appLeftTap. A fill dispatches adShown and records the network and
 * tier in an AutoOpenData.
 */
class AdTouchHandler @Inject constructor(context: Context, private val appLeftStateMachine: AdStateStore) : NativeAdEventListener {

    /**
     * Created once per handler, so removeOnTouchListener receives the same instance that
     * addOnTouchListener got.
     */
    private val touchListener = GestureTouchListener(context, appLeftStateMachine)

    private val adTracker = AutoOpenData()

    fun disableTouchHandling(adView: ViewGroup?) {
        detachTouchListener(adView)
        // This dispatch runs even when adView is null or not a FrameLayoutEx, so the state changes
        // whether or not a listener was removed.
        appLeftStateMachine.dispatch(AdState.Factory.touchHandling(false))
    }

    fun enableTouchHandling(adView: ViewGroup?) {
        attachTouchListener(adView)
        appLeftStateMachine.dispatch(AdState.Factory.touchHandling(true))
    }

    fun attachTouchListener(adView: ViewGroup?) {
        if (adView is FrameLayoutEx) {
            adView.addOnTouchListener(touchListener)
        }
    }

    fun detachTouchListener(adView: ViewGroup?) {
        if (adView is FrameLayoutEx) {
            adView.removeOnTouchListener(touchListener)
        }
    }

    override fun onAdStarted(
        eventNative: NativeAdAdapter?,
        adType: MediationSource,
        tierName: String
    ) {
        appLeftStateMachine.dispatch(AdState.Factory.appLeftTap())
    }

    override fun onAdFilled(
        eventNative: NativeAdAdapter,
        adType: MediationSource,
        tierName: String,
        adCreativeIdBundle: NativeAdInfo?
    ) {
        // adType.toString() serves both as the adShown payload and as the ad net stored in
        // adTracker.
        appLeftStateMachine.dispatch(AdState.Factory.adShown(adType.toString()))
        adTracker.setAdNet(adType.toString())
        adTracker.setTier(tierName)
    }

    private class GestureTouchListener(context: Context, appLeftStateMachine: AdStateStore) : View.OnTouchListener {

        private val gestureDetector = GestureDetector(context, LeftGestureCallback(appLeftStateMachine))

        override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
            gestureDetector.onTouchEvent(motionEvent)
            // Returning false leaves the event unconsumed, so the view's own touch handling still
            // runs and the detector only observes.
            return false
        }

        private class LeftGestureCallback(private val appLeftStateMachine: AdStateStore) : GestureDetector.SimpleOnGestureListener() {

            override fun onSingleTapUp(e: MotionEvent): Boolean {
                appLeftStateMachine.dispatch(AdState.Factory.appLeftTap())
                return super.onSingleTapUp(e)
            }

            override fun onLongPress(e: MotionEvent) {
                super.onLongPress(e)
                // Unlike onSingleTapUp, the base method runs before the dispatch here.
                appLeftStateMachine.dispatch(AdState.Factory.appLeftLongPress())
            }
        }
    }
}
