// Stand-in for Amazon APS (com.amazon.device.ads.DTBAdBannerListener / DTBAdListener): the callbacks of a DTBAdView
// that renders a bid's creative.
package com.amazon.device.ads;

import android.view.View;

public interface DTBAdBannerListener {
    void onAdLoaded(View adView);

    void onAdFailed(View adView);

    void onAdClicked(View adView);

    void onAdLeftApplication(View adView);

    void onAdOpen(View adView);

    void onAdClosed(View adView);

    void onImpressionFired(View adView);
}
