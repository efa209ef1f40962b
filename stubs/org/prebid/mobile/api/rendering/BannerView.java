// Stand-in for the Prebid Mobile SDK's org.prebid.mobile.api.rendering.BannerView: renders a bid response's winning
// creative. Here the creative is a plain placeholder; loading, display and clicks are reported to the listener on the
// main thread, and a response without a winning bid fails with an AdException.
package org.prebid.mobile.api.rendering;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import org.prebid.mobile.AdSize;
import org.prebid.mobile.api.exceptions.AdException;
import org.prebid.mobile.api.rendering.listeners.BannerViewListener;
import org.prebid.mobile.rendering.bidding.data.bid.BidResponse;

public class BannerView extends FrameLayout {
    private final String configId;
    private final AdSize adSize;
    private BannerViewListener listener;
    private BidResponse bidResponse;
    private boolean destroyed;

    public BannerView(Context context, String configId, AdSize adSize) {
        super(context);
        this.configId = configId;
        this.adSize = adSize;
    }

    public BannerView(Context context, String configId) {
        this(context, configId, null);
    }

    public String getConfigId() { return configId; }

    public BidResponse getBidResponse() { return bidResponse; }

    public void setBannerListener(BannerViewListener listener) { this.listener = listener; }

    /** Shows the winning bid of [response] (the SDK renders its markup; here a placeholder). */
    public void loadAd(BidResponse response) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || listener == null) return;
            if (response == null || response.getWinningBid() == null) {
                listener.onAdFailed(this, new AdException(AdException.INTERNAL_ERROR, "no winning bid"));
                return;
            }
            bidResponse = response;
            setBackgroundColor(Color.LTGRAY);
            setOnClickListener(v -> { if (listener != null) listener.onAdClicked(this); });
            listener.onAdLoaded(this);
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (bidResponse != null && listener != null) listener.onAdDisplayed(this);
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        removeAllViews();
    }
}
