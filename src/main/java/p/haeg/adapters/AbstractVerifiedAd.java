/*
 * Adds ad-content verification on top of BaseAd. The constructor subscribes a full-screen duration
 * listener and builds a JsWrapperFlow tracker whose callbacks route back into this object;
 * selectCreative passes verification data to the subclass and then starts an AdRenderer. When the
 * ad renders or loads, verifyAdMarkup turns the markup into VAST content, sends it to the renderer
 * and runs checkBlockedVendors, which resolves the ad resource and each vendor to block or report
 * outcomes, records them in adResult, and on a block stops, hides or closes the ad and posts
 * ON_AD_BLOCKED. The adSession field is read throughout but never assigned here, so it must be set
 * before selectCreative or any lifecycle callback.
 */
package p.haeg.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.adapter.VerificationStatus;
import com.mibefen.sdk.engine.AdBlockReason;
import com.mibefen.sdk.engine.AdResult;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.AdStateResult;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public abstract class AbstractVerifiedAd extends BaseAd {

    /**
     * Last verification that resolved to BLOCK_AND_SEND; once set, checkBlockedVendors returns at
     * once, and destroy clears it.
     */
    public AdVerification blockingVerification = null;
    /**
     * Last verification that resolved to REPORT_AND_SEND; lets the report go to the renderer only
     * the first time one appears.
     */
    public AdVerification reportingVerification = null;
    public AdResult adResult;
    public final JsWrapperFlow eventTracker;
    public AdRenderer adRenderer;
    public final boolean fullScreen;
    public AdFormat adFormat;
    public VerificationResolver verificationResolver;
    /**
     * First non-empty vendor name and id seen by evaluateVerification; later results do not
     * overwrite them before destroy clears them.
     */
    @Nullable
    public String vendorName = null;
    @Nullable
    public String vendorId = null;
    public EventListener<Long> durationLimitTrigger;

    /**
     * Callbacks the JsWrapperFlow tracker uses to read and act on this ad's verification state.
     */
    public final VerificationCallback verificationCallback = new VerificationCallback() {
        @Override
        public boolean hasBlockingVerification() {
            return blockingVerification != null;
        }

        @Override
        public boolean hasReportingVerification() {
            return reportingVerification != null;
        }

        @Override
        public void stopRenderer() {
            AbstractVerifiedAd.this.stopRenderer();
        }

        @Override
        public void onVideoTypeDetected() {
            // The shared flag lets only the first video detection post ON_AD_TYPE_EXTRACTED; later
            // ones find it set and do nothing.
            if (!getAdTypeExtractedFlag().get()) {
                getAdTypeExtractedFlag().set(true);
                getEventBus().post(AdEventType.ON_AD_TYPE_EXTRACTED, AdContentType.VIDEO);
            }
        }

        @Override
        public void onBlockResults(
                @NonNull WeakReference<WebView> webView,
                @NonNull Set<AdBlockReason> blockReasons,
                @NonNull Set<AdBlockReason> reportReasons,
                @Nullable String vendorName,
                @Nullable String vendorId
        ) {
            notifyBlockResults(webView.get(), blockReasons, reportReasons, vendorName, vendorId);
        }

        @Override
        public void onAdBlocked(
                @NonNull WeakReference<WebView> webView,
                @NonNull Set<AdBlockReason> blockReasons,
                @Nullable String vendorName,
                @Nullable String vendorId
        ) {
            // Clears blocked state before posting, then reports the block reasons with an empty
            // report set.
            clearBlockedState();
            getEventBus().post(AdEventType.ON_AD_BLOCKED, blockReasons.toArray(new AdBlockReason[blockReasons.size()]));
            notifyBlockResults(webView.get(), blockReasons, new HashSet<>(), vendorName, vendorId);
        }

    };

    public AbstractVerifiedAd(
            @NonNull final AdNetworkParams adNetworkParams,
            @NonNull AdNetworkParamsHolder adNetworkParamsHolder,
            boolean fullScreen
    ) {
        super(adNetworkParams, adNetworkParamsHolder);
        this.fullScreen = fullScreen;
        // Uses the event bus from the superclass, so it can only run after super.
        initDurationListener();
        adFormat = adNetworkParamsHolder.getAdInfo().getFormat();
        verificationResolver = new VerificationResolver();
        // The tracker gets the ad resource only when vendor data is present, otherwise null.
        eventTracker = new JsWrapperFlow(
                verificationCallback,
                adFormat,
                adNetworkParams.getConfig().getPlacementId(),
                adNetworkParams.getVendors() != null ? adNetworkParams.getVendors().getAdResource() : null,
                verificationResolver,
                false
        );
        adResult = new AdResult(AdStateResult.UNKNOWN);
    }

    public void selectCreative(Object ad, @NonNull CreativeData creativeData, MediatorExtraData extraData) {
        handleVerificationData(ad, creativeData);
        startRenderer(creativeData.getMarkup(), extraData);
    }

    public abstract void handleVerificationData(Object ad, CreativeData creativeData);

    @Override
    public AdSdk getAdSdk() {
        return adSession.getSdk();
    }

    @Override
    public void release() {
        adRenderer.release();
    }

    @Override
    public void update() {
        adSession.update();
    }

    @Override
    public VerificationStatus getVerificationStatus() {
        // Always reports WAIT_FOR_DIAGNOSING; the verification outcome is read through getResult.
        return VerificationStatus.WAIT_FOR_DIAGNOSING;
    }

    @Override
    public AdResult getResult() {
        // Combines the local verification outcome with the tracker's result through
        // AdResult.merge.
        return adResult.merge(eventTracker.getResult());
    }

    public AdHolder adSession;

    public final void startRenderer(@NonNull String adMarkup, MediatorExtraData extraData) {
        // The renderer must exist before start and before the tracker is bound to it, so these
        // three steps keep this order.
        adRenderer = new AdRenderer(
                buildEventRequest(adMarkup),
                adSession,
                extraData,
                adFormat,
                getParams().getConfig().getPlacementId(),
                getEventBus(),
                getParams().getRequestParams(),
                getParamsHolder().getAdNetworkConfig(),
                getParams().getConfig().getVendorKey()
        );
        adRenderer.start(adMarkup, adSession, adSession.getVendorList(), extraData);
        eventTracker.bind(adSession, adRenderer);
    }

    @NonNull
    public final AdapterRequestParams buildEventRequest(@NonNull String adMarkup) {
        AdapterRequestParams request = new AdapterRequestParams(adMarkup, adSession.getSdk());
        request.setAdFormat(adFormat);
        // Render format is always NATIVE, whatever adFormat holds.
        request.setRenderFormat(AdFormat.NATIVE);
        request.setPlacementId(adSession.getPlacementId());
        request.setSdkVersion(adSession.getSdkVersion());
        return request;
    }

    public void verifyAdMarkup(@Nullable Object originalAd, @Nullable String adMarkup, DirectMediationAdNotVerifyReason adNotVerifiedReason) {
        try {
            // A missing markup with a reason is only reported as not verified; onAdLoaded passes
            // AD_VALIDATED_ON_DISPLAY, so a load without markup takes this path, while
            // onAdRendered passes null and goes to the parsing branch.
            if (adMarkup == null && adNotVerifiedReason != null) {
                if (getParams().getReporter() != null) {
                    getParams().getReporter().report(getParams().getConfig().getPlacementId(), adFormat, adSession.getSdk(), getParams().getConfig().getAdNetworkName(), adNotVerifiedReason, getParams().getExtraData());
                }
            } else {
                String contents = VastUtils.prepareContent(adMarkup);
                JSONObject adData = new JSONObject().put("ge_vast_content", contents);
                adRenderer.sendAdResult(originalAd, adData);
                checkBlockedVendors(originalAd, adData, VastUtils.parseVendors(contents));
            }
        } catch (XmlPullParserException | IOException | JSONException e) {
            ErrorLogger.log(e);
        }
    }

    public final void checkBlockedVendors(Object originalAd, @NonNull JSONObject adData, @NonNull Set<String> vendorKeys) {
        //already verified
        if (blockingVerification != null) {
            return;
        }

        boolean blockedSend = blockingVerification != null;
        // Captured before evaluation, so the report is sent below only if this call is the first
        // to set reportingVerification.
        boolean reportedSend = reportingVerification != null;

        // With verification disabled for the session, nothing is evaluated, recorded or reported.
        if (!adSession.isVerificationEnabled()) {
            return;
        }

        try {
            Set<AdBlockReason> blockReasons = new HashSet<>();
            Set<AdBlockReason> reportReasons = new HashSet<>();
            Set<String> processedVendorKeys = new HashSet<>();
            if (getParams().getVendors() != null && getParams().getVendors().getAdResource() != null) {
                // The ad resource, when present, is evaluated first with a null key, so its vendor
                // name and id take precedence over any vendor's.
                AdVerification mediaVerification = verificationResolver.resolveAd(getParams().getVendors().getAdResource());
                evaluateVerification(null, processedVendorKeys, mediaVerification, blockReasons, reportReasons);
            }
            for (String vendorKey : vendorKeys) {
                // destroy sets the resolver to null; if that happens mid-loop, the method stops
                // before touching adResult.
                if (verificationResolver == null) {
                    return;
                }
                AdVerification vendorVerification = verificationResolver.resolveVendor(vendorKey);
                evaluateVerification(vendorKey, processedVendorKeys, vendorVerification, blockReasons, reportReasons);
            }
            adResult.blockReasons.addAll(blockReasons);
            adResult.reportReasons.addAll(reportReasons);
            // Example: the ad resource reports and vendor "a" blocks, giving block set {a's
            // reason} and report set {resource's reason}; the block branch runs, then the report
            // branch, so the state is asked to change to BLOCKED and then REPORTED.
            if (blockReasons.isEmpty()) {
                adResult.changeAdStateIfNeeded(AdStateResult.VERIFIED);
                if (getParams().getReporter() != null) {
                    getParams().getReporter().report(getParams().getConfig().getPlacementId(), adFormat, adSession.getSdk(), getParams().getConfig().getAdNetworkName(), getParams().getExtraData());
                }
            } else {
                if (!blockedSend) {
                    adRenderer.sendAdResult(originalAd, adData, blockingVerification, true, false);
                }
                stopRenderer();
                adResult.changeAdStateIfNeeded(AdStateResult.BLOCKED);
                // Full-screen formats close the session's ad; separately, the fullScreen flag
                // chooses between hiding the ad and giving the renderer the tracker's web view.
                if (adFormat != null && adFormat.isFullScreenFormat()) {
                    adSession.closeAd();
                }
                if (fullScreen) {
                    adRenderer.hideAd();
                } else {
                    adRenderer.attachWebView(new WeakReference<>(eventTracker.getWebView()));
                }
                eventTracker.stop();
                clearBlockedState();
                getEventBus().post(AdEventType.ON_AD_BLOCKED, blockReasons.toArray(new AdBlockReason[blockReasons.size()]));
            }
            if (!reportReasons.isEmpty()) {
                if (!reportedSend && reportingVerification != null) {
                    adRenderer.sendAdResult(originalAd, adData, reportingVerification, false, false);
                }
                adResult.changeAdStateIfNeeded(AdStateResult.REPORTED);
            }
            // Runs on every pass that reaches here; it reports only when either set is non-empty.
            notifyBlockResults(originalAd, blockReasons, reportReasons, vendorName, vendorId);
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
    }

    public final void evaluateVerification(@Nullable String vendorKey, Set<String> processedVendorKeys, AdVerification result, Set<AdBlockReason> blockReasons, Set<AdBlockReason> reportReasons) {
        // A null key (the ad resource) is always evaluated; a vendor key already handled in this
        // call is skipped. Any action other than the two below changes nothing but still marks the
        // key as handled.
        if (vendorKey == null || !processedVendorKeys.contains(vendorKey)) {
            switch (result.getVerificationAction(false)) {
                case BLOCK_AND_SEND:
                    // Overwrites any earlier blocking result, so the last blocking vendor
                    // evaluated is the one kept.
                    blockingVerification = result;
                    blockReasons.add(result.getReason());
                    if (TextUtils.isEmpty(vendorName)) {
                        vendorName = result.getVendorName();
                    }
                    if (TextUtils.isEmpty(vendorId)) {
                        vendorId = result.getVendorId();
                    }
                    break;
                case REPORT_AND_SEND:
                    reportingVerification = result;
                    reportReasons.add(result.getReason());
                    if (TextUtils.isEmpty(vendorName)) {
                        vendorName = result.getVendorName();
                    }
                    if (TextUtils.isEmpty(vendorId)) {
                        vendorId = result.getVendorId();
                    }
                    break;
            }
            processedVendorKeys.add(vendorKey);
        }
    }

    public final void notifyBlockResults(@NonNull Object originalAd, @NonNull Set<AdBlockReason> blockReasons, @NonNull Set<AdBlockReason> reportReasons, @Nullable String vendorName, @Nullable String vendorId) {
        // With both sets empty nothing is reported, even when a reporter exists.
        if (!blockReasons.isEmpty() || !reportReasons.isEmpty()) {
            if (getParams().getReporter() != null) {
                getParams().getReporter().report(getParams().getConfig().getPlacementId(), adFormat, adSession.getSdk(), adSession.getAdIdentifier(originalAd), adSession.getAdUnitId(), getParams().getExtraData(), blockReasons, reportReasons, vendorName, vendorId);
            }
        }
    }

    @Override
    public void onAdRendered(@Nullable Object ad) {
        super.onAdRendered(ad);
        adSession.onAdLoaded(ad);
        // Verification runs on render and again on load; a block found by the first call makes the
        // later one return early.
        verifyAdMarkup(ad, adSession.getAdMarkup(), null);
    }

    @Override
    public void attachActivity(@Nullable Activity activity) {
        adSession.attach(activity);
        super.attachActivity(activity);
    }

    @Override
    public void destroy() {
        adRenderer.destroy();
        adSession.destroy();
        eventTracker.release();
        verificationResolver = null;
        adResult.releaseResources();
        // Unsubscribing before nulling the listener stops later duration events from reaching this
        // destroyed ad.
        getEventBus().unsubscribeData(durationLimitTrigger);
        durationLimitTrigger = null;
        blockingVerification = null;
        reportingVerification = null;
        vendorName = null;
        vendorId = null;
        super.destroy();
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onAdLoaded(@Nullable Object originalAd) {
        super.onAdLoaded(originalAd);
        // Full-screen ads tell the renderer they are displayed, and tracking starts, before the
        // markup is verified.
        if (fullScreen) {
            adRenderer.onAdDisplayed();
        }
        eventTracker.start();
        adSession.onAdLoaded(originalAd);
        verifyAdMarkup(originalAd, adSession.getAdMarkup(), DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY);
    }

    public final void initDurationListener() {
        // Binds onFullscreenDurationExceeded to duration-limit events for the life of this ad,
        // until destroy unsubscribes it.
        durationLimitTrigger = new EventListener<>(AdEventType.ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION, this::onFullscreenDurationExceeded);
        getEventBus().subscribeData(durationLimitTrigger);
    }

    public Unit onFullscreenDurationExceeded(Long duration) {
        // Stops tracking first, then posts and reports a single APP_EXPERIENCE_FORCE_CLOSE_AD
        // reason with no vendor name or id.
        eventTracker.stop();
        adRenderer.onDurationExceeded(duration);
        getEventBus().post(AdEventType.ON_AD_BLOCKED, new AdBlockReason[]{AdBlockReason.APP_EXPERIENCE_FORCE_CLOSE_AD});
        Set<AdBlockReason> reasons = new HashSet<>();
        reasons.add(AdBlockReason.APP_EXPERIENCE_FORCE_CLOSE_AD);
        if (getParams().getReporter() != null) {
            getParams().getReporter().report(getParams().getConfig().getPlacementId(), adFormat, adSession.getSdk(), adSession.getAdIdentifier(null), adSession.getAdUnitId(), getParams().getExtraData(), reasons, new HashSet<>(), null, null);
        }
        return Unit.INSTANCE;
    }

}
