// Stand-in for the Prebid banner view that renders a bid the app fetched itself (org.prebid.mobile.api.rendering.
// BannerViewPrefetched): a BannerView with no auction of its own, loaded with loadAd(bidResponse).
package org.prebid.mobile.api.rendering;

import android.content.Context;

import org.prebid.mobile.AdSize;

public class BannerViewPrefetched extends BannerView {
    public BannerViewPrefetched(Context context, String configId, AdSize adSize) {
        super(context, configId, adSize);
    }

    public BannerViewPrefetched(Context context, String configId) {
        super(context, configId, null);
    }
}
