package com.miteza.base_ad;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ads.NativeAdValidator;
import ads.nativead.model.NativeAdInfo;
import app.logging.SoftAssertions;

import com.common.models.AdData;
import com.miteza.adapter.AdInteractionListener;
import com.miteza.adapter.AdLoadListener;

/**
 * Base for ad adapters. Lifecycle hooks default to no-ops, and listeners are attached through
 * internalLoad before loading starts.
 */
public abstract class BaseAd2 {

    @Nullable
    protected AdLoadListener mLoadListener;

    @Nullable
    protected AdInteractionListener mInteractionListener;

    @Nullable
    private String mTierName;

    /**
     * Only ever set to true here; nothing resets it.
     */
    private boolean isInvalidated = false;

    /**
     * Loads the base ad
     */
    protected abstract void load(@NonNull Context context, @NonNull AdData data) throws Exception;

    @Nullable
    public abstract NativeAdInfo getAdCreativeIdBundle();

    /**
     * Called when the activity is being paused.
     * Override this method to propagate the lifecycle call.
     */
    public void onPause() {
        // No-op
    }

    public void onStop() {
        // No-op
    }

    /**
     * Called when the activity is being resumed.
     * Override this method to propagate the lifecycle call.
     */
    public void onResume() {
        // No-op
    }

    /**
     * Called when the activity is being destroyed.
     * Override this method to propagate the lifecycle call.
     */
    public void onDestroy() {
        // No-op
    }

    /**
     * One-way. An override that skips super leaves isInvalidated false.
     */
    public void onInvalidate() {
        isInvalidated = true;
    }

    /**
     * Listeners are stored before load so callbacks fired during load find them. The interaction
     * listener is not null-checked here, unlike in setInteractionListener.
     */
    public final void internalLoad(@NonNull Activity activity, @NonNull AdLoadListener listener, @NonNull AdInteractionListener interactionListener, @NonNull AdData data) throws Exception {
        NativeAdValidator.checkNotNull(activity);
        NativeAdValidator.checkNotNull(listener);
        NativeAdValidator.checkNotNull(data);
        mLoadListener = listener;
        mInteractionListener = interactionListener;
        load(activity, data);
    }

    /**
     * Override this method to propagate impressions to third party ad networks.
     */
    public void trackMpxAndThirdPartyImpressions() {
        // No-op
    }

    public final void setInteractionListener(@NonNull AdInteractionListener mInteractionListener) {
        NativeAdValidator.checkNotNull(mInteractionListener);
        this.mInteractionListener = mInteractionListener;
    }

    public void setTierName(@Nullable String tierName) {
        mTierName = tierName;
    }

    @Nullable
    public AdInteractionListener getInteractionListener() {
        // A null listener is only reported by a soft assertion and still returned, so callers must
        // check it.
        SoftAssertions.assertNotNull("InteractionListener is null", mInteractionListener);
        return mInteractionListener;
    }

    @Nullable
    public AdLoadListener getLoadListener() {
        SoftAssertions.assertNotNull("LoadListener is null", mLoadListener);
        return mLoadListener;
    }

    @Nullable
    public String getTierName() {
        return mTierName;
    }

    /**
     * @return Returns true if a manual customTimeOut should be used.
     */
    public boolean isCustomTimeOutEnabled() {
        // Defaults to false; subclasses override to opt in.
        return false;
    }

    public boolean isInvalidated() {
        return isInvalidated;
    }

    public boolean isAutomaticImpressionAndClickTrackingEnabled() {
        // Defaults to true; subclasses may override.
        return true;
    }
}
