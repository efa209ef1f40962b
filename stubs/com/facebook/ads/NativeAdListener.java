// Stand-in for Meta Audience Network's com.facebook.ads.NativeAdListener (the SDK is not served by any registry):
// the callbacks of a native ad load. Called members only.
package com.facebook.ads;

public interface NativeAdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);

    void onMediaDownloaded(Ad ad);
}
