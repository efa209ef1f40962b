package p.haeg.adapters;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.mediators.admob.rewarded.AHAdMobRewardedAd;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

/**
 * Extends BaseAdHandler to handle AdMob rewarded ads.
 * Wraps the load and full screen content callbacks of rewarded ads.
 */
public class AdMobRewardedHandler extends BaseAdHandler<AHAdMobRewardedAd> {

    // Flag to track if the ad has been dismissed
    public final AtomicBoolean dismissedFlag = new AtomicBoolean(false);
    // Config of AdMob rewarded ads
    public AdMobRewardedConfig mediatedAd;

    /**
     * Listeners for blocking-on-display events; rebuilt by every registerDisplayBlockers call.
     */
    public List<EventListener<?>> displayBlockers;

    /**
     * Constructor for AdMobRewardedHandler.
     * Initializes the handler and sets up the user load callback.
     */
    public AdMobRewardedHandler(@NonNull MediationParams mediationParams) {
        // Field initializers (loadCallback, fullScreenContentListener) run after super() returns,
        // so both callbacks exist by the time initHandler runs.
        super(mediationParams);
        refreshMediatedAd();
        registerDisplayBlockers();
        // Throws ClassCastException if the callback is not a RewardedAdLoadCallback; a null
        // callback passes the cast and is skipped by later null checks.
        userLoadCallback = (RewardedAdLoadCallback) mediationParams.getCallback();
        // Get the callback from the mediationParams.
        initHandler();
    }

    /**
     * Returns the load callback for rewarded ads.
     * Retrieves the callback object used for loading rewarded ads.
     *
     * @return The load callback for rewarded ads.
     */
    @Nullable
    @Override
    public Object getLoadCallback() {
        // This is the wrapping callback, not the user's; it is null after release.
        return loadCallback;
    }

    /**
     * Returns the wrapped listener, which is the load callback.
     *
     * @return The load callback for rewarded ads.
     */
    @Nullable
    @Override
    public Object getWrappedListener() {
        return getLoadCallback();
    }

    /**
     * Prepares a new load and refreshes the AdMob rewarded config.
     */
    @Override
    public void prepareLoad() {
        super.prepareLoad();
        // Reads the config again on every load, so a registry change between loads is picked up.
        refreshMediatedAd();
    }

    /**
     * Reads the config for AdMob rewarded ads.
     */
    public final void refreshMediatedAd() {
        mediatedAd = (AdMobRewardedConfig) AdSdkRegistry.getInstance().getConfig(AdSdk.ADMOB, AdFormat.REWARDED);
    }

    /**
     * Registers a listener that dismisses the ad when it is blocked on display.
     */
    public final void registerDisplayBlockers() {
        // The event passes a boolean, which scheduleDismissCheck ignores: any blocking-on-display
        // event dismisses the ad.
        displayBlockers = new ArrayList<EventListener<?>>();
        displayBlockers.add(new EventListener(AdEventType.ON_AD_BLOCKING_ON_DISPLAY, this::scheduleDismissCheck));
        // Without an event bus the list is kept but never registered, so no blocking event can
        // dismiss the ad.
        if (eventBus != null) {
            eventBus.addListeners(displayBlockers);
        }
    }


    /**
     * Dismisses the full screen content through the wrapping callback.
     */
    private void dismissFullScreen() {
        // Goes through the wrapper so the dismissedFlag guard applies. Skipped once release
        // has set fullScreenContentListener to null.
        FullScreenContentCallback callback = fullScreenContentListener;
        if (callback != null) {
            callback.onAdDismissedFullScreenContent();
        }
    }


    /**
     * Rewarded ads have no view to hook, so there is nothing to set up.
     */
    @Override
    public void setUpViewCallbacks() {
    }


    /**
     * Sets up callbacks for the rewarded ad.
     * Configures the full screen content callback if the ad and its adapter exist.
     */
    @Override
    public void setUpFullScreenCallback() {
        // If the rewarded ad and its adapter exist, set the full screen content callback
        if (adRef.get() != null && adRef.get().getAdMobRewardedAd() != null && listener != null) {
            // listener is assigned only after the ad passes isAdBlocked. Until then the user's
            // callback stays on the ad.
            adRef.get().getAdMobRewardedAd().setFullScreenContentCallback(fullScreenContentListener);
        }
    }

    /**
     * Cleans up resources and releases the ad reference.
     * Restores the user's full screen callback and clears the load and full screen callbacks.
     */
    @Override
    public void release() {
        // Give the rewarded ad back the user's full screen callback
        if (adRef.get() != null && adRef.get().getAdMobRewardedAd() != null && listener != null) {
            // Put the user's callback back before dropping our references, so the ad keeps
            // reporting to the user after release.
            adRef.get().getAdMobRewardedAd().setFullScreenContentCallback(userFullScreenCallback);
        }
        userFullScreenCallback = null;
        loadCallback = null;
        fullScreenContentListener = null;
        userLoadCallback = null;
        // Reset so a reused handler can deliver a dismiss again.
        dismissedFlag.set(false);

        releasePaidEventTracker();

        // Runs last because the steps above still read adRef and listener.
        super.release();
    }

    public final void releasePaidEventTracker() {
        // Local copy so the null check and detach act on the same instance.
        PaidEventListenerWrapper tracker = this.paidEventTracker;
        if (tracker != null) {
            tracker.detach();
            this.paidEventTracker = null;
        }
    }

    /**
     * Passes the loaded ad to the user's load callback and the ad wrapper.
     */
    public final void notifyUserAdLoaded(@NonNull RewardedAd ad) {
        // afterAdLoaded runs only when a user callback exists. The wrapper below gets the ad
        // either way.
        AdLoadCallback<RewardedAd> callback = this.userLoadCallback;
        if (callback != null) {
            callback.onAdLoaded(ad);
            afterAdLoaded();
        }
        AHAdMobRewardedAd wrapper = adRef.get();
        if (wrapper != null) {
            wrapper.setRewardedAd(ad);
        }
    }

    /**
     * Dismisses the ad on the main thread when it is blocked on display.
     */
    public final Unit scheduleDismissCheck(boolean blocked) {
        // Scheduling failures are logged, not rethrown, so the event dispatch that called this
        // carries on.
        try {
            MainThreadRunner.runOnMainThread(() -> dismissFullScreen());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        // Unit is returned to satisfy the Kotlin function type that EventListener expects.
        return Unit.INSTANCE;
    }

    public RewardedAdLoadCallback loadCallback = new RewardedAdLoadCallback() {

        @Override
        public void onAdLoaded(@NonNull RewardedAd ad) {
            super.onAdLoaded(ad);
            // Cleared for each new ad so its dismiss is not swallowed by the previous ad's flag.
            dismissedFlag.set(false);
            AdMobRewardedHandler.this.markLoaded();
            if (adRef.get() != null) {
                adRef.get().setRewardedAd(ad);
                String adapterName = null;
                // Use the class name of the first adapter that loaded without error
                for (AdapterResponseInfo adapterResponse : ad.getResponseInfo().getAdapterResponses()) {
                    if (adapterResponse.getAdError() == null) {
                        String className = adapterResponse.getAdapterClassName();
                        if (!TextUtils.isEmpty(className)) {
                            adapterName = className;
                            break;
                        }
                    }
                }
                if (adapterName == null) adapterName = AdSdk.ADMOB.getName();
                String finalAdapterName = adapterName;
                // Analysis runs in the background. The user is told only in the completion
                // callback, which posts to the main thread.
                AsyncTaskRunner.getInstance().runWithCallback(
                        new BackgroundTask(() -> handleLoad(ad, finalAdapterName)),
                        result -> notifyLoadedObject(ad, result)
                );
            } else {
                // With no wrapper, the ad goes straight to the user: no analysis, no paid-event
                // tracker, no full-screen wrapping.
                notifyUserAdLoaded(ad);
            }
        }

        // Background step. A blocked ad returns before listener is assigned, but the completion
        // callback still hands the ad to the user.
        private void handleLoad(@NonNull RewardedAd ad, String adapterName) {
            if (adRef != null && adRef.get() != null) {
                MediatorExtraData mediatorExtraData = createExtraData(adRef.get(), null, null);
                AdResponseReporter.applyResponseInfo(ad.getResponseInfo(), mediatorExtraData);

                AdResponseReporter.applyAdapterInfo(ad, mediatorExtraData, adapterName);

                analyzeAd(adRef.get().getAdMobRewardedAd(), mediatorExtraData, adapterName);
                if (isAdBlocked(adapter, AdFormat.REWARDED)) {
                    return;
                }
                listener = adapter.getNetworkAdapter();
                if (listener != null) {
                    listener.onAdLoaded(adapter.getAdObject());
                }
            }
        }

        public final void attachPaidEventTracker(RewardedAd ad) {
            // Gives the tracker read and write access to the ad's paid-event listener through the
            // ad's getter and setter.
            paidEventTracker = new PaidEventListenerWrapper(
                    ad::getOnPaidEventListener,
                    listener -> {
                        ad.setOnPaidEventListener(listener);
                        return Unit.INSTANCE;
                    },
                    coroutineScope,
                    eventBus,
                    null);
        }

        // The background result is not used; this only moves to the main thread.
        private void notifyLoadedObject(RewardedAd ad, Object result) {
            MainThreadRunner.postOnMainThread(() -> handleLoad(ad));
        }

        // Order matters: the user's full-screen callback must be captured before
        // setUpFullScreenCallback replaces it, or it would be lost.
        private void handleLoad(@NonNull RewardedAd ad) {
            notifyUserAdLoaded(ad);
            attachPaidEventTracker(ad);
            userFullScreenCallback = ad.getFullScreenContentCallback();

            setUpFullScreenCallback();
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);

            // Load failures go to the user unchanged; nothing is analysed.
            if (userLoadCallback != null) {
                userLoadCallback.onAdFailedToLoad(loadAdError);
            }
        }

    };


    /**
     * Callback to track full screen content events for the rewarded ad.
     * Handles ad dismissal, failures, and click events.
     */
    public FullScreenContentCallback fullScreenContentListener = new FullScreenContentCallback() {

        @Override
        public void onAdClicked() {
            // The analysis listener sees the click before the user's callback.
            super.onAdClicked();
            if (listener != null) {
                listener.onAdClicked();
            }
            if (userFullScreenCallback != null) {
                userFullScreenCallback.onAdClicked();
            }
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            // Both the SDK's dismiss and the blocking dismiss reach here; the flag lets only the
            // first through for each loaded ad.
            if (dismissedFlag.get()) {
                return;
            }
            dismissedFlag.set(true);
            super.onAdDismissedFullScreenContent();
            if (listener != null) {
                listener.onAdClosed();
            }
            // Cleanup waits until the bus has processed pending limit-duration events, so they are
            // handled while the ad is still attached.
            eventBus.processEventsThen(new AdEventType[]{AdEventType.ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION}, this::clearCallbacks);
        }

        private Unit clearCallbacks() {
            // Posted, so it runs after the detach below. If release nulls userFullScreenCallback
            // first, the user gets no dismiss.
            MainThreadRunner.postOnMainThread(this::notifyDismissed);

            // Disconnect callbacks from the rewarded ad
            if (adRef.get() != null && adRef.get().getAdMobRewardedAd() != null) {
                // Detached so later SDK events no longer reach this handler.
                adRef.get().getAdMobRewardedAd().setFullScreenContentCallback(null);
            }

            // Clear the reference to the rewarded ad
            if (adRef.get() != null) {
                adRef.get().setRewardedAd(null);
            }

            return Unit.INSTANCE;
        }

        @Override
        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
            // The user hears about the failure before callbacks are detached and the ad is
            // cleared.
            if (userFullScreenCallback != null) {
                userFullScreenCallback.onAdFailedToShowFullScreenContent(adError);
            }
            // Disconnect callbacks and clear references
            if (adRef.get() != null && adRef.get().getAdMobRewardedAd() != null) {
                adRef.get().getAdMobRewardedAd().setFullScreenContentCallback(null);
            }
            if (adRef.get() != null) {
                adRef.get().setRewardedAd(null);
            }
            notifyShowFailed();
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
            if (userFullScreenCallback != null) {
                userFullScreenCallback.onAdImpression();
            }
        }

        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            reporter.markShown();
            if (listener != null) {
                // Creates rewardInterceptor before the listener is told the ad is displayed.
                trackAdRef();
                listener.onAdDisplayed(adRef.get().getAdMobRewardedAd());
            }

            if (userFullScreenCallback != null) {
                userFullScreenCallback.onAdShowedFullScreenContent();
                // notifyAdShown fires only when the user set a full-screen callback;
                // notifyAdClosed below follows the same rule.
                notifyAdShown();
            }
        }

        public final void trackAdRef() {
            // Holds the ad weakly, so the interceptor does not keep it alive. Needs a non-null
            // listener for the full-screen config; the caller checks it.
            rewardInterceptor = RewardInterceptors.Companion.create(new RewardInterceptorParams<>(
                    new WeakReference<>(
                            adRef.get().getAdMobRewardedAd()
                    ),
                    listener.getFullScreenConfig().getLimitDuration(),
                    listener.getFullScreenConfig().getLimitType(),
                    mediatedAd,
                    null));
        }

        private void notifyDismissed() {
            if (userFullScreenCallback != null) {
                userFullScreenCallback.onAdDismissedFullScreenContent();
                notifyAdClosed();
            }
        }
    };

    @NonNull
    public MediatorExtraData createExtraData(AHAdMobRewardedAd object, String orientation, Object unusedExtraData) {
        RewardedAd rewardedAd = object.getAdMobRewardedAd();
        if (rewardedAd != null) {
            adUnitId = rewardedAd.getAdUnitId();
        }
        return new MediatorExtraData(AdSdk.ADMOB, rewardedAd, AdFormat.REWARDED, adUnitId);
    }

    public PaidEventListenerWrapper paidEventTracker = null;
    public RewardedAdLoadCallback userLoadCallback;
    /**
     * Held so events can be forwarded to the user and the callback restored on release; null after
     * release.
     */
    public FullScreenContentCallback userFullScreenCallback;
}
