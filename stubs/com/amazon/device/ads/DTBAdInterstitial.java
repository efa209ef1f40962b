// Stand-in for Amazon APS (com.amazon.device.ads.DTBAdInterstitial): a fullscreen creative of a bid. Nothing is
// fetched: non-empty rendering data loads as a placeholder; show() reports open, impression and, as there is no
// screen of its own here, the close at once.
package com.amazon.device.ads;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class DTBAdInterstitial {
    private final Context context;
    private final DTBAdInterstitialListener listener;
    private boolean loaded;

    public DTBAdInterstitial(Context context, DTBAdInterstitialListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void fetchAd(Bundle renderingBundle) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (renderingBundle == null || renderingBundle.isEmpty()) {
                listener.onAdFailed(null);
                return;
            }
            loaded = true;
            listener.onAdLoaded(null);
        });
    }

    public void fetchAd(String htmlData) {
        Bundle bundle = new Bundle();
        if (htmlData != null && !htmlData.isEmpty()) bundle.putString("bid_html_template", htmlData);
        fetchAd(bundle);
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        listener.onAdOpen(null);
        listener.onImpressionFired(null);
        listener.onAdClosed(null);
    }
}
