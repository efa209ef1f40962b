// Stand-in for ironSource com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd (no registry serves the SDK). A
// load answers on the main thread through the listener: before LevelPlay.init succeeded it fails as not initialised,
// else it loads placeholder texts naming network and format, with a solid grey icon. Its views are registered through
// the stand-in NativeAdLayout, where a tap on one is the ad's click. Nothing is fetched. Called members only.
package com.ironsource.mediationsdk.ads.nativead;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.unity3d.mediation.StandInState;

public final class LevelPlayNativeAd {
    private final LevelPlayNativeAdListener listener;
    private AdInfo adInfo;
    private boolean destroyed;

    private LevelPlayNativeAd(LevelPlayNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || listener == null) return;
            if (!StandInState.isInitialized()) {
                listener.onAdLoadFailed(this, new IronSourceError(IronSourceError.ERROR_NOT_INIT, "LevelPlay is not initialized"));
            } else {
                adInfo = new AdInfo("ironSource", new ImpressionData("stand-in-creative"));
                listener.onAdLoaded(this, adInfo);
            }
        });
    }

    public void destroyAd() {
        destroyed = true;
        adInfo = null;
    }

    public String getTitle() {
        return adInfo != null ? "ironSource native ad" : null;
    }

    public String getBody() {
        return adInfo != null ? "Placeholder creative" : null;
    }

    public String getCallToAction() {
        return adInfo != null ? "Install" : null;
    }

    public Image getIcon() {
        return adInfo != null ? new Image(new ColorDrawable(Color.GRAY), null) : null;
    }

    /** Called by the stand-in NativeAdLayout once the ad is drawn in it and when one of its views is tapped. */
    void reportImpression() {
        if (adInfo != null && listener != null) listener.onAdImpression(this, adInfo);
    }

    void reportClick() {
        if (adInfo != null && listener != null) listener.onAdClicked(this, adInfo);
    }

    public static final class Image {
        private final Drawable drawable;
        private final Uri uri;

        Image(Drawable drawable, Uri uri) {
            this.drawable = drawable;
            this.uri = uri;
        }

        public Drawable getDrawable() {
            return drawable;
        }

        public Uri getUri() {
            return uri;
        }
    }

    public static final class Builder {
        private LevelPlayNativeAdListener listener;

        public Builder withListener(LevelPlayNativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public LevelPlayNativeAd build() {
            return new LevelPlayNativeAd(listener);
        }
    }
}
