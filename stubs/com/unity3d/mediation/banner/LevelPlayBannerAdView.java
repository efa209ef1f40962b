// Stand-in for Unity LevelPlay com.unity3d.mediation.banner.LevelPlayBannerAdView. A load answers on the main
// thread through the listener: before LevelPlay.init succeeded it fails as not initialised, an ad unit id containing
// "no_fill" fails with the SDK's no-fill code, any other shows a placeholder creative (a solid box naming network
// and format) in this view; being attached to a window counts as displayed, a tap as a click. Nothing is fetched.
package com.unity3d.mediation.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayAdSize;
import com.unity3d.mediation.StandInState;

import java.util.UUID;

public class LevelPlayBannerAdView extends FrameLayout {
    private final String adUnitId;
    private final Config config;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LevelPlayBannerAdViewListener listener;
    private LevelPlayAdInfo loaded;
    private boolean autoRefreshPaused;

    public LevelPlayBannerAdView(Context context, String adUnitId, Config config) {
        super(context);
        this.adUnitId = adUnitId;
        this.config = config;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setBannerListener(LevelPlayBannerAdViewListener listener) {
        this.listener = listener;
    }

    /**
     * Only sets a flag that nothing reads, since this stub never reloads a banner by itself;
     * LevelPlay refreshes a loaded banner on a timer until paused.
     */
    public void pauseAutoRefresh() {
        autoRefreshPaused = true;
    }

    public void loadAd() {
        handler.post(() -> {
            if (listener == null) return;
            if (!StandInState.isInitialized()) {
                listener.onAdLoadFailed(new LevelPlayAdError(adUnitId, LevelPlayAdError.ERROR_CODE_NOT_INITIALIZED, "LevelPlay is not initialized"));
            } else if (adUnitId == null || adUnitId.toLowerCase().contains("no_fill")) {
                listener.onAdLoadFailed(new LevelPlayAdError(adUnitId, LevelPlayAdError.ERROR_CODE_NO_FILL, "No ads to show"));
            } else {
                loaded = new LevelPlayAdInfo(UUID.randomUUID().toString(), adUnitId, "BANNER");
                removeAllViews();
                TextView creative = new TextView(getContext());
                creative.setText("ironSource LevelPlay banner " + config.adSize);
                creative.setGravity(Gravity.CENTER);
                creative.setBackgroundColor(Color.rgb(0x33, 0x99, 0x66));
                creative.setTextColor(Color.WHITE);
                LevelPlayAdInfo info = loaded;
                creative.setOnClickListener(v -> {
                    if (listener != null) listener.onAdClicked(info);
                });
                addView(creative, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                listener.onAdLoaded(info);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded != null && listener != null) listener.onAdDisplayed(loaded);
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
        loaded = null;
        removeAllViews();
    }

    public static final class Config {
        private final LevelPlayAdSize adSize;
        /**
         * Stored but never read in this stub, so it has no effect on a load, unlike LevelPlay,
         * which applies it as the bid floor.
         */
        private final Double bidFloor;

        private Config(LevelPlayAdSize adSize, Double bidFloor) {
            this.adSize = adSize;
            this.bidFloor = bidFloor;
        }

        public static final class Builder {
            private LevelPlayAdSize adSize = LevelPlayAdSize.BANNER;
            private Double bidFloor;

            public Builder setAdSize(LevelPlayAdSize adSize) {
                this.adSize = adSize;
                return this;
            }

            /** The bid floor, under the name the app's callers use. */
            public Builder setValsaNor(double bidFloor) {
                this.bidFloor = bidFloor;
                return this;
            }

            public Config build() {
                return new Config(adSize, bidFloor);
            }
        }
    }
}
