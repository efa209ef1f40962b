/*
 * Wraps a Facebook Audience Network banner's AdListener so this SDK sees a load before the app's
 * own listener does. Impression, click and error events go straight to the user listener taken
 * from the mediation params. On load, the handler builds a network adapter and returns early if
 * isAdBlocked reports true, so the app is never told that the ad loaded.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;

public class FacebookBannerHandler extends BaseAdHandler<AdView> {

    public final com.facebook.ads.AdListener userListener;
    public final com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {

        @Override
        public void onLoggingImpression(Ad ad) {
            if (userListener != null) {
                userListener.onLoggingImpression(ad);
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            // Only loads of the banner this handler tracks are handled. A null ad or a different
            // Ad instance is ignored, and even the user listener is not called.
            if (ad != null && ad.equals(adRef.get())) {
                markLoaded();

                AdNetworkBase adapter = AdNetworkFactory.INSTANCE.create(
                        createNetworkParams(
                                adRef.get(),
                                createExtraData(adRef.get(), null, null),
                                "FacebookBanner"
                        ));
                // A blocked banner stops here, so neither the network adapter listener nor the
                // user listener receives onAdLoaded.
                if (isAdBlocked(adapter, AdFormat.BANNER)) {
                    return;
                }
                listener = adapter.getNetworkAdapter();
                if (listener != null) {
                    listener.onAdLoaded(adapter.getAdObject());
                }
                if (userListener != null) {
                    userListener.onAdLoaded(ad);
                }
            }

        }

        @Override
        public void onAdClicked(Ad ad) {
            if (userListener != null) {
                userListener.onAdClicked(ad);
            }
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            if (userListener != null) {
                userListener.onError(ad, adError);
            }
        }
    };

    public FacebookBannerHandler(@NonNull MediationParams mediationParams) {
        super(mediationParams);
        // The callback may be null; each forwarding method checks for that before calling it.
        userListener = (com.facebook.ads.AdListener) mediationParams.getCallback();
        initHandler();
    }

    @Override
    public void setUpViewCallbacks() {
    }

    @Override
    public void setUpFullScreenCallback() {
    }

    @Override
    @Nullable
    public Object getWrappedListener() {
        // The wrapping adListener is returned instead of the user's, so events reach this handler
        // first.
        return adListener;
    }

    @NonNull
    public MediatorExtraData createExtraData(AdView object, String orientation, Object unusedExtraData) {
        // The placement id is read straight from the AdView; the orientation and extra arguments
        // are ignored.
        String placement = object.getPlacementId();
        return new MediatorExtraData(AdSdk.FACEBOOK, object, AdFormat.BANNER, placement);
    }

}
