/*
 * Forwards native ad load events to a replaceable delegate, and drops every event while no
 * delegate is set. CustomEventNative owns one wrapper per adapter: it sets the delegate at load
 * time and clears it on invalidation. Every callback reads the delegate field once into a local
 * variable and forwards only when that value is non-null.
 */
package com.miteza.native_ad;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ads.bidding9.BidUrlType;
import ads.nativead.model.ErrorInfo;
import ads.nativead.model.NativeAd2;
import ads.nativead.model.NativeAdLoadListener;

import com.common.models.AdData;

public final class CustomEventNativeListenerWrapper
        implements NativeAdLoadListener
{

    @Nullable
    private NativeAdLoadListener delegate;

    public void clear()
    {
        delegate = null;
    }

    public void setDelegate(@Nullable NativeAdLoadListener listener)
    {
        delegate = listener;
    }

    @Override
    public void onNativeAdBlocked()
    {
        // The field is read once so that the null check and the call use the same reference even
        // if clear runs in between. The other callbacks follow the same pattern.
        NativeAdLoadListener delegate = this.delegate;
        if (delegate != null) {
            delegate.onNativeAdBlocked();
        }
    }

    @Override
    public void onNativeAdLoadFailed(ErrorInfo errorInfo, @Nullable AdData adData)
    {
        NativeAdLoadListener delegate = this.delegate;
        if (delegate != null)
            delegate.onNativeAdLoadFailed(errorInfo, adData);
    }

    @Override
    public void onNativeAdLoaded(NativeAd2 nativeAd)
    {
        NativeAdLoadListener delegate = this.delegate;
        if (delegate != null) {
            delegate.onNativeAdLoaded(nativeAd);
        }
    }

    @Override
    public void onNativeAdParameterTracked(NativeAd2 nativeAd, @NonNull BidUrlType bidUrlType, boolean tracked)
    {
        NativeAdLoadListener delegate = this.delegate;
        if (delegate != null) {
            delegate.onNativeAdParameterTracked(nativeAd, bidUrlType, tracked);
        }
    }

    @Override
    public void onNativeAdVerified(NativeAd2 nativeAd, String details)
    {
        NativeAdLoadListener delegate = this.delegate;
        if (delegate != null) {
            delegate.onNativeAdVerified(nativeAd, details);
        }
    }
}
