/*
 * Detects banner ads that expand without a user tap. A gesture listener is attached to
 * FrameLayoutEx containers, and it counts a tap only when the shared AutoOpenData already holds an
 * ad network and a tier, which onExpanded fills in. When onCleared arrives and no tap was counted,
 * it logs a "browser" ad event and a soft assertion, then resets the flag for the next expand. The
 * shown, visibility and failure callbacks dispatch AdState actions to the store and record the
 * last shown or failed network and tier.
 */
package ads.autoopen;

import javax.inject.Inject;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import ads.analytics2.AdAnalyticData;
import ads.analytics2.AdEventListener;
import ads.analytics2.AdManager;
import adanalytics.AdViewListener;
import ads.banner.state.AdState;
import ads.banner.state.AdStateStore;

import app.analytics4.AdsCache;
import app.analytics4.AnalyticsEventSender;
import app.logging.SoftAssertions;

import mobi.garlavel.analytics.inner.json.TriggerNum;
import mobi.garlavel.view.FrameLayoutEx;

import org.jetbrains.annotations.NotNull;

public class AutoOpenBannerListener extends AdViewListener implements AdEventListener {

    /**
     * One instance is both added and removed, so detaching removes the same listener that
     * attaching added.
     */
    private final View.OnTouchListener touchListener;
    /**
     * Mutable record shared by the lifecycle callbacks and the tap gesture, which reads it through
     * validateOpenData.
     */
    private final AutoOpenData openData = new AutoOpenData();
    private final AdStateStore adController;
    private final AdsCache bannerInfoProvider;
    private final AnalyticsEventSender eventTracker;
    /**
     * Set by a validated single tap and cleared by every onCleared, so each clear judges only the
     * taps since the previous one.
     */
    private boolean tapHandled;

    @Inject
    public AutoOpenBannerListener(AnalyticsEventSender eventTracker, Context context, AdStateStore adController, AdsCache bannerInfoProvider) {
        this.eventTracker = eventTracker;
        this.adController = adController;
        this.bannerInfoProvider = bannerInfoProvider;
        this.touchListener = new AutoOpenBannerListener.GestureTouchListener(context, adController);
    }

    /**
     * Checks the ad network before the tier, so at most one soft assertion is reported per call.
     */
    private static boolean validateOpenData(AutoOpenData openData) {
        if (openData.getAdNet() == null) {
            SoftAssertions.fail("mOpenData.getAdNet() is null");
            return false;
        } else if (openData.getTier() == null) {
            SoftAssertions.fail("mOpenData.getTier() is null");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Tags the shared record as "modal" after sending the analytics event.
     */
    private void trackSuspiciousExpand(String adNet, String tier) {
        this.eventTracker.trackAdEvent("browser", adNet + " " + tier, TriggerNum.BANNER_AD, this.bannerInfoProvider.getBannerAd());
        this.openData.setType("modal");
        SoftAssertions.fail("Suspicious ad expand");
    }

    public void onContainerAttached(ViewGroup container, AdManager adManager) {
        // Containers of any other type get no listener, so taps on them can never set tapHandled.
        if (container instanceof FrameLayoutEx) {
            FrameLayoutEx frameLayoutEx = (FrameLayoutEx) container;
            frameLayoutEx.addTouchListener(this.touchListener);
        }

    }

    public void onContainerDetached(ViewGroup container, AdManager adManager) {
        if (container instanceof FrameLayoutEx) {
            FrameLayoutEx frameLayoutEx = (FrameLayoutEx) container;
            frameLayoutEx.removeTouchListener(this.touchListener);
        }

    }

    public void onCleared(@NotNull AdAnalyticData adAnalyticData) {
        // With no counted tap, the url is cleared and the expand is reported as suspicious; the
        // flag is reset in both cases.
        if (!this.tapHandled) {
            this.openData.setUrl(null);
            trackSuspiciousExpand(adAnalyticData.getAdNet(), adAnalyticData.getTier());
        }
        this.tapHandled = false;
    }

    public void onExpanded(@NonNull AdAnalyticData adAnalyticData) {
        // A null value keeps the earlier one, so a network or tier from a previous expand can stay
        // in place.
        if (adAnalyticData.getAdNet() != null) {
            this.openData.setAdNet(adAnalyticData.getAdNet());
        }

        if (adAnalyticData.getTier() != null) {
            this.openData.setTier(adAnalyticData.getTier());
        }

    }

    public void onShownSdk(AdAnalyticData adAnalyticData) {
        this.adController.dispatch(AdState.loaded());
        this.adController.dispatch(AdState.bannerLastShownAdNet(adAnalyticData.getAdNet()));
        this.openData.setLastShownAdNet(adAnalyticData.getAdNet());
        this.openData.setLastShownTier(adAnalyticData.getTier());
    }

    /**
     * Window-visibility changes below dispatch the same action as view-visibility changes.
     */
    public void onVisibilityChanged(AdManager adManager, boolean visible) {
        this.adController.dispatch(AdState.bannerAdShowed(visible));
    }

    public void onWindowVisibilityChanged(AdManager adManager, boolean visible) {
        this.adController.dispatch(AdState.bannerAdShowed(visible));
    }

    public void onViewFailed(@NonNull AdAnalyticData adAnalyticData) {
        if (adAnalyticData.getAdNet() != null) {
            this.openData.setLastFailedAdNet(adAnalyticData.getAdNet());
        }

        if (adAnalyticData.getTier() != null) {
            this.openData.setLastFailedTier(adAnalyticData.getTier());
        }

    }

    private class GestureTouchListener implements View.OnTouchListener {
        private final GestureDetector gestureDetector;

        GestureTouchListener(Context context, final AdStateStore adController) {
            this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                // A tap counts only when network and tier are known; otherwise it is neither
                // counted nor dispatched.
                public boolean onSingleTapUp(MotionEvent e) {
                    if (AutoOpenBannerListener.validateOpenData(AutoOpenBannerListener.this.openData)) {
                        adController.dispatch(AdState.unknown());
                        AutoOpenBannerListener.this.tapHandled = true;
                        return super.onSingleTapUp(e);
                    } else {
                        return false;
                    }
                }
            });
        }

        /**
         * Returns false so the touch event still reaches the ad view beneath.
         */
        public boolean onTouch(View v, MotionEvent event) {
            this.gestureDetector.onTouchEvent(event);
            return false;
        }
    }
}
