// Stand-in for Amazon APS (com.amazon.device.ads.DTBAdView): the web view that renders a bid's creative HTML. Nothing
// is fetched or run: non-empty HTML loads as a plain placeholder page and the listener hears onAdLoaded, then
// onImpressionFired when the view is attached; empty HTML fails.
package com.amazon.device.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.webkit.WebView;

public class DTBAdView extends WebView {
    private DTBAdBannerListener listener;
    private boolean loaded;

    public DTBAdView(Context context, DTBAdBannerListener listener) {
        super(context);
        this.listener = listener;
    }

    public void fetchAd(String htmlData) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (htmlData == null || htmlData.isEmpty()) {
                listener.onAdFailed(this);
                return;
            }
            loaded = true;
            setBackgroundColor(Color.LTGRAY);
            listener.onAdLoaded(this);
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded && listener != null) listener.onImpressionFired(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (loaded && listener != null && event.getAction() == MotionEvent.ACTION_UP) listener.onAdClicked(this);
        return super.onTouchEvent(event);
    }

    /** Ends the creative's session; no callback reaches the listener afterwards. */
    @Override
    public void finalize() {
        listener = null;
        loaded = false;
    }
}
