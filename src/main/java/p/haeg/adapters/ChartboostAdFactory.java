/*
 * Chooses the Chartboost adapter for an ad. A bidding request reads its data from the bid
 * response, and any other request reads it from the ad object. The resulting provider's data
 * format then picks a VAST, JSON or default adapter.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class ChartboostAdFactory {

    /**
     * Creates an appropriate AdNetworkAdapter based on the provided parameters.
     *
     * @param params The AdNetworkParams object containing all necessary parameters.
     * @return An instance of the appropriate AdNetworkAdapter subclass.
     */
    @NonNull
    public AdNetworkAdapter createAd(@NonNull AdNetworkParams params) {

        // The interstitial config is fetched on every call, but only the non-bidding provider uses
        // it.
        ChartboostAdConfig config = (ChartboostAdConfig) AdSdkRegistry.getInstance().getConfig(AdSdk.CHARTBOOST, AdFormat.INTERSTITIAL);

        AbstractAdDataProvider dataProvider = null;
        if (params.isBidding()) {
            dataProvider = new ChartboostBidDataProvider();
            dataProvider.setSource(new WeakReference<>(params.getBidResponse()));
        } else {
            dataProvider = new ChartboostDataProvider(config);
            ((ChartboostDataProvider) dataProvider).setSource(new WeakReference<>(params.getAd()));
        }

        // The provider is stored in params before any adapter is built, so the chosen adapter
        // receives params that already carry it.
        params.setDataProvider(dataProvider);

        switch (dataProvider.getDataFormat()) {
            case VAST:
                return new ChartboostVastAdapter(params);
            case JSON:
                return new ChartboostJsonAdapter(params);
            default:
                return new ChartboostDefaultAdapter(params);
        }

    }
}
