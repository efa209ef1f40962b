/*
 * Base adapter that holds the state of one native ad load and passes its lifecycle events to a
 * load listener. The public final loadNativeAd stores the source type, AdData and tier name, then
 * calls the protected overload. That overload installs the listener in the wrapper and reports the
 * request to NativeAdEventsObserver, so a subclass that overrides it must still call it before
 * notifying. Load, failure, block, verification and tracking events all pass through the wrapper,
 * which means none of them reach anyone once onInvalidate has cleared it.
 */
package com.miteza.native_ad;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ads.NativeAdValidator;

import ads.bidding9.BidUrlType;
import ads.cache.AdCacheLifetimes;
import ads.creative.WaterfallCreativeIdBundle;
import ads.nativead.model.AdSourceType;
import ads.nativead.model.ErrorInfo;
import ads.nativead.model.ErrorReason;
import ads.nativead.model.MediationSource;
import ads.nativead.model.NativeAd2;
import ads.nativead.model.NativeAdAdapter;
import ads.nativead.model.NativeAdInfo;
import ads.nativead.model.NativeAdLoadListener;
import ads.nativead.model.NativeAdSource;

import app.logging.SoftAssertions;

import com.common.models.AdData;

import java.util.Map;

public abstract class CustomEventNative implements NativeAdAdapter
{
    protected AdData adData;
    protected String adPlacement;
    protected int adPosition;
    protected String layoutType;
    protected String tierName;
    private boolean mIsBidding = false;
    @Nullable
    private Double mWaterfallRevenue = null;
    private boolean hasCustomPlacement = false;
    private boolean wasShown = false;
    /**
     * The wrapper is created once per adapter and only its delegate changes, so each notify method
     * can call it without a null check.
     */
    private final CustomEventNativeListenerWrapper mCustomEventNativeListener = new CustomEventNativeListenerWrapper();
    @NonNull
    private MediationSource mNativeAdType = MediationSource.InHouseNative;
    private boolean mIsInvalidated = false;
    /**
     * This stays as the default source until the load extras supply an AdSourceType under
     * NATIVE_AD_SOURCE.
     */
    protected AdSourceType mNativeAdSourceType = NativeAdSource.INSTANCE;

    /**
     * The delegate is set before the request is reported, so a subclass that notifies
     * synchronously still reaches the listener. notifyAdRequested reads getTierName, which is why
     * the public overload assigns tierName first.
     */
    protected void loadNativeAd(@NonNull Context context, @NonNull NativeAdLoadListener listener, @NonNull Map<String, Object> localExtras, @NonNull Map<String, String> serverExtras)
    {
        this.mCustomEventNativeListener.setDelegate(listener);
        notifyAdRequested();
    }

    @Override
    public void notifyLoadFailed(@NonNull Object error, @Nullable AdData data)
    {
        // An error that is not an ErrorInfo is dropped without calling the listener and without
        // the thread assertion.
        if (!(error instanceof ErrorInfo)) {
            return;
        }
        SoftAssertions.assertTrue("This method must be called from the UI thread.", NativeAdValidator.ThreadCheck.isMainThread());
        this.mCustomEventNativeListener.onNativeAdLoadFailed((ErrorInfo) error, data);
    }

    @Override
    public final void loadNativeAd(@NonNull Context context, @NonNull NativeAdLoadListener listener, @NonNull AdData adData)
    {
        // The source type is applied first so that notifyAdRequested reports the source from this
        // load rather than the default.
        applyAdSourceTypeIfPresent(adData.getLocalExtras());
        this.adData = adData;
        tierName = adData.getTierName();
        loadNativeAd(context, listener, adData.getLocalExtras(), adData.getServerExtras());
    }

    protected final void notifyLoadFailed(ErrorReason reason)
    {
        // The reason is wrapped in a new ErrorInfo, and the listener gets null as its AdData.
        notifyLoadFailed(new ErrorInfo(reason));
    }

    protected final void notifyLoadFailed(ErrorInfo errorInfo)
    {
        SoftAssertions.assertTrue("This method must be called from the UI thread.", NativeAdValidator.ThreadCheck.isMainThread());
        this.mCustomEventNativeListener.onNativeAdLoadFailed(errorInfo, null);
    }

    protected void applyAdSourceTypeIfPresent(Map<String, Object> extras)
    {
        // A missing key, or a value of any other type, leaves the current source type unchanged.
        Object source = extras.get("NATIVE_AD_SOURCE");
        if ((source instanceof AdSourceType)) {
            this.mNativeAdSourceType = ((AdSourceType) source);
        }
    }

    @Override
    @Nullable
    public final NativeAdInfo getAdCreativeIdBundle()
    {
        // A bundle from the subclass takes priority over the waterfall fallback.
        NativeAdInfo innerBundle = getAdCreativeIdBundleInner();
        if (innerBundle != null) {
            return innerBundle;
        }
        // Without a subclass bundle, fall back to one built from the waterfall revenue
        if (this.mWaterfallRevenue != null)
        {
            // For example, a revenue of 0.5 with adPosition 3 gives a bundle with revenue 0.5, the
            // source and fallback names of the current source type, and position 3.
            WaterfallCreativeIdBundle bundle = new WaterfallCreativeIdBundle(this.mWaterfallRevenue);
            bundle.setSourceName(this.mNativeAdSourceType.getSourceName());
            bundle.setFallbackName(this.mNativeAdSourceType.getFallbackName());
            bundle.setPosition(getPosition());
            return bundle;
        }
        return null;
    }

    @Nullable
    protected abstract NativeAdInfo getAdCreativeIdBundleInner();

    @Override
    @Nullable
    public AdData getAdData()
    {
        return adData;
    }

    @Override
    public String getAdPlacement()
    {
        return adPlacement;
    }

    @Override
    public long getExpirationTimeMs()
    {
        return AdCacheLifetimes.getDefaultLifetime();
    }

    @Override
    @Nullable
    public String getLayoutType()
    {
        return layoutType;
    }

    @Override
    public AdSourceType getNativeAdSourceType()
    {
        return mNativeAdSourceType;
    }

    @Override
    @NonNull
    public MediationSource getNativeAdType()
    {
        return mNativeAdType;
    }

    @Override
    public Integer getPosition()
    {
        // This is 0 when setPosition has never received a non-null value.
        return Integer.valueOf(this.adPosition);
    }

    @Nullable
    public String getRealCustomEventNativeClassName()
    {
        return null;
    }

    @Override
    public String getTierName()
    {
        // A null or empty tier name falls back to the mediation source name, so the default
        // InHouseNative gives "InHouseNative Inhouse".
        if (TextUtils.isEmpty(tierName)) {
            return mNativeAdType.name() + " Inhouse";
        }
        return tierName;
    }

    public String getTierNameFromAdType()
    {
        return mNativeAdType.name();
    }

    @Nullable
    public final Double getWaterfallRevenue()
    {
        return mWaterfallRevenue;
    }

    @Override
    public boolean hasCustomPlacement()
    {
        return hasCustomPlacement;
    }

    @Override
    public boolean hasCustomTimeout()
    {
        return false;
    }

    @Override
    public boolean isBidding()
    {
        return mIsBidding;
    }

    public boolean isFacebookAd()
    {
        // The match is a lowercase substring check on the tier name, so "Facebook Bidding" returns
        // true.
        return getTierName().toLowerCase().contains("facebook");
    }

    public boolean isInvalidated()
    {
        return mIsInvalidated;
    }

    @Override
    public void notifyAdBlocked()
    {
        mCustomEventNativeListener.onNativeAdBlocked();
    }

    @Override
    public final void notifyAdLoaded(NativeAd2 nativeAd)
    {
        SoftAssertions.assertTrue("This method must be called from the UI thread.", NativeAdValidator.ThreadCheck.isMainThread());
        // The placement is stamped onto the ad before the listener sees it, and it is null if no
        // placement was ever set.
        nativeAd.setPlacement(adPlacement);
        mCustomEventNativeListener.onNativeAdLoaded(nativeAd);
    }

    @Override
    public void notifyAdParameterTracked(@Nullable NativeAd2 nativeAd, @NonNull BidUrlType bidUrlType, boolean tracked)
    {
        mCustomEventNativeListener.onNativeAdParameterTracked(nativeAd, bidUrlType, tracked);
    }

    protected final void notifyAdRequested()
    {
        SoftAssertions.assertTrue("This method must be called from the UI thread.", NativeAdValidator.ThreadCheck.isMainThread());
        // getTierName is evaluated at this point, so the observer receives the fallback name
        // whenever no tier name has been set yet.
        NativeAdEventsObserver.getInstance().onAdRequested(this, mNativeAdType, getTierName(), mNativeAdSourceType);
    }

    @Override
    public void notifyAdVerified(@NonNull NativeAd2 nativeAd, @NonNull String details)
    {
        mCustomEventNativeListener.onNativeAdVerified(nativeAd, details);
    }

    @Override
    public void onInvalidate()
    {
        // Clearing the wrapper means any later load, failure or tracking notification from a
        // subclass is silently discarded.
        mIsInvalidated = true;
        wasShown = false;
        mCustomEventNativeListener.clear();
    }

    @Override
    public void onNativeAdDeselected() {}

    @Override
    public void onNativeAdSelected()
    {
        // Only selection sets this flag, because deselection leaves it alone and only onInvalidate
        // resets it.
        wasShown = true;
    }

    @Override
    public void onRecordImpression() {}

    @Override
    public void setAdPlacement(@NonNull String adPlacement)
    {
        this.adPlacement = adPlacement;
    }

    @Override
    public void setCustomPlacement(@NonNull String placement)
    {
        // Once a custom placement has been set, the flag stays true for the life of the adapter.
        hasCustomPlacement = true;
        setAdPlacement(placement);
    }

    @Override
    public final void setIsBidding(boolean isBidding)
    {
        mIsBidding = isBidding;
    }

    @Override
    public void setLayoutType(@Nullable String layoutType)
    {
        this.layoutType = layoutType;
    }

    public void setNativeAdType(@NonNull MediationSource nativeAdType)
    {
        mNativeAdType = nativeAdType;
    }

    @Override
    public void setPosition(@Nullable Integer position)
    {
        // A null position keeps the previous value instead of resetting it to 0.
        if (position != null) {
            adPosition = position.intValue();
        }
    }

    @Override
    public void setTierName(@NonNull String tierName)
    {
        this.tierName = tierName;
    }

    @Override
    public final void setWaterfallRevenue(@Nullable Double waterfallRevenue)
    {
        mWaterfallRevenue = waterfallRevenue;
    }

    @Override
    public boolean wasAdShown()
    {
        return wasShown;
    }
}
