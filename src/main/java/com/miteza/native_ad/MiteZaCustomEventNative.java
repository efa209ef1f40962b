package com.miteza.native_ad;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

import ads.nativead.model.ErrorReason;
import ads.nativead.model.NativeAdInfo;
import ads.nativead.model.NativeAdLoadListener;

/**
 * The custom event of a waterfall entry that names no adapter class: the in-house network's own
 * static native ad, which comes from its ad server. The tree holds no client for that server
 * (its response parser stays out), so such an entry fails as an adapter that is not found and
 * the waterfall goes on to its next entry.
 */
public class MiteZaCustomEventNative extends CustomEventNative
{
    @Override
    protected void loadNativeAd(@NonNull Context context, @NonNull NativeAdLoadListener listener, @NonNull Map<String, Object> localExtras, @NonNull Map<String, String> serverExtras)
    {
        super.loadNativeAd(context, listener, localExtras, serverExtras);
        notifyLoadFailed(ErrorReason.NATIVE_ADAPTER_NOT_FOUND);
    }

    @Override
    public double aspectRatio()
    {
        return 0.0;
    }

    @Nullable
    @Override
    protected NativeAdInfo getAdCreativeIdBundleInner()
    {
        return null;
    }
}
