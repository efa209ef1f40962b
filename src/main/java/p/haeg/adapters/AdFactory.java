/*
 * Builds the adapter for a verified interstitial: it takes one fixed registered interstitial
 * adapter, wraps it in an AdNetworkRequest stored on the params, and picks a native, video or
 * default adapter by the request's type.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class AdFactory {

    @NonNull
    public AdNetworkAdapter createVerifiedAd(AdNetworkParams adNetworkParams) {
        // The SDK and format here are fixed, not read from the params; the cast throws
        // ClassCastException if the registry returns another adapter type.
        SdkAdapter adapter = (SdkAdapter) AdSdkRegistry.getInstance().getAdapter(AdSdk.APPLOVIN, AdFormat.INTERSTITIAL);
        String placementId = getPlacementKey(adNetworkParams.getConfig().getSdk());
        AdNetworkRequest adNetworkRequest =
                new AdNetworkRequest(
                        adapter,
                        adNetworkParams.getConfig().getSdk(),
                        AdFormat.INTERSTITIAL,
                        new FullScreenRefIds(RefIdType.APPLOVIN_INTERSTITIAL_OBJECT,
                                RefIdType.APPLOVIN_INTERSTITIAL_JSON,
                                RefIdType.APPLOVIN_INTERSTITIAL_CID,
                                RefIdType.APPLOVIN_INTERSTITIAL_TAG
                        ),
                        adNetworkParams.getConfig().getPlacementValue(placementId)
                );

        // Weak reference, so the request does not keep the host context alive.
        adNetworkRequest.setActivityReference(new WeakReference<Object>(adNetworkParams.getHostContext()));

        adNetworkParams.setRequest(adNetworkRequest);

        // Native is checked before video, so a request that is both gets the native adapter.
        if (adNetworkRequest.isNativeAd()) {
            return new NativeAdAdapter(adNetworkParams);
        } else if (adNetworkRequest.isVideoAd()) {
            return new VideoAdAdapter(adNetworkParams);
        }
        return new DefaultAdAdapter(adNetworkParams);
    }

    public final String getPlacementKey(AdSdk adSdk) {
        return switch (adSdk) {
            // Two SDK values use "zone_id"; every other SDK uses "placement_id".
            case ADMOB, GAM -> "zone_id";
            default -> "placement_id";
        };
    }

}
