// Stand-in for Unity LevelPlay com.unity3d.mediation.interstitial.LevelPlayInterstitialAd. A load answers on the
// main thread through the listener: before LevelPlay.init succeeded it fails as not initialised, an ad unit id
// containing "no_fill" fails with the SDK's no-fill code, any other loads an ad whose creative is a solid box naming
// network and format, shown in the AdMob stand-in's AdActivity. Nothing is fetched.
package com.unity3d.mediation.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdActivity;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.StandInState;

import java.util.UUID;

import kotlin.Unit;

public final class LevelPlayInterstitialAd {
    private final String adUnitId;
    private final String adId = UUID.randomUUID().toString();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LevelPlayInterstitialAdListener listener;
    private LevelPlayAdInfo loaded;

    public LevelPlayInterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getAdId() {
        return adId;
    }

    public void setListener(LevelPlayInterstitialAdListener listener) {
        this.listener = listener;
    }

    public boolean isAdReady() {
        return loaded != null;
    }

    public void loadAd() {
        handler.post(() -> {
            if (listener == null) return;
            if (!StandInState.isInitialized()) {
                listener.onAdLoadFailed(new LevelPlayAdError(adUnitId, LevelPlayAdError.ERROR_CODE_NOT_INITIALIZED, "LevelPlay is not initialized"));
            } else if (adUnitId == null || adUnitId.toLowerCase().contains("no_fill")) {
                listener.onAdLoadFailed(new LevelPlayAdError(adUnitId, LevelPlayAdError.ERROR_CODE_NO_FILL, "No ads to show"));
            } else {
                loaded = new LevelPlayAdInfo(adId, adUnitId, "INTERSTITIAL");
                listener.onAdLoaded(loaded);
            }
        });
    }

    public void showAd(Activity activity) {
        showAd(activity, null);
    }

    public void showAd(Activity activity, String placementName) {
        LevelPlayAdInfo info = loaded;
        if (info == null) {
            if (listener != null) {
                listener.onAdDisplayFailed(
                    new LevelPlayAdError(adUnitId, LevelPlayAdError.ERROR_CODE_SHOW_FAILED, "Ad is not ready"),
                    new LevelPlayAdInfo(adId, adUnitId, "INTERSTITIAL"));
            }
            return;
        }
        loaded = null;
        AdActivity.Companion.show(activity, "ironSource LevelPlay interstitial",
            () -> {
                if (listener != null) listener.onAdClicked(info);
                return Unit.INSTANCE;
            },
            () -> {
                if (listener != null) listener.onAdClosed(info);
                return Unit.INSTANCE;
            });
        if (listener != null) listener.onAdDisplayed(info);
    }
}
