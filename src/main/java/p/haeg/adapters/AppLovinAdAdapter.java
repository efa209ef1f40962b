/*
 * Adapts one AppLovin ad object to the AdHolder interface and holds the ad only through a weak
 * reference. Creative id, landing and video URLs, content type and tracking come from the
 * AppLovinMetaDataExtractor. Ad unit, placement, mediation SDK and size come from the
 * MediatorExtraData. onAdLoaded points the extractor at the loaded ad, and destroy clears both
 * sources.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.List;

public class AppLovinAdAdapter extends BaseAdWrapper implements AdHolder {

    public final MediatorExtraData extraData;
    public final AdFormatType formatType;
    public final AppLovinMetaDataExtractor metaDataExtractor;

    public AppLovinAdAdapter(@Nullable Object ad, @Nullable List<String> hierarchy, @NonNull MediatorExtraData extraData, @Nullable AdFormatType adFormatType, @NonNull AppLovinMetaDataExtractor metaDataExtractor, @Nullable EventBus eventBus) {
        super(hierarchy, eventBus);
        this.extraData = extraData;
        this.formatType = adFormatType;
        this.metaDataExtractor = metaDataExtractor;
        // The ad is stored weakly, so this adapter does not keep it alive after its owner drops
        // it.
        setAdRef(new WeakReference<>(ad));
    }

    @Nullable
    @Override
    public MetaDataExtractor getMetaDataExtractor() {
        return metaDataExtractor;
    }

    @Override
    @NonNull
    public AdSdk getAdNetwork() {
        return AdSdk.APPLOVIN;
    }

    @Override
    @Nullable
    public String getClickUrl() {
        // The click URL is the extractor's landing URL, so getClickUrl and getLandingUrl always
        // return the same value.
        return getLandingUrl();
    }

    @Override
    @NonNull
    public String getAdUnitId() {
        return extraData.getAdUnitId();
    }

    @Nullable
    @Override
    public String getVideoUrl() {
        return metaDataExtractor.getVideoUrl();
    }

    @Override
    public AdContentType getContentType() {
        return metaDataExtractor.getContentType();
    }

    @NonNull
    @Override
    public AdSize2 getAdSize() {
        // Size is always looked up for the rewarded format, whatever formatType holds.
        return extraData.getAdSize(AdFormat.REWARDED);
    }

    @Nullable
    @Override
    public AdFormatType getFormatType() {
        return formatType;
    }

    @Override
    public void startTracking() {
        metaDataExtractor.startTracking();
    }

    @Nullable
    @Override
    public String getCreativeId(@Nullable Object listener) {
        return metaDataExtractor.getCreativeId();
    }

    @Nullable
    @Override
    public String getLandingUrl() {
        return metaDataExtractor.getLandingUrl();
    }

    @Override
    public void onAdLoaded(@Nullable Object ad) {
        // Replaces the extractor's ad with a weak reference to the loaded object. A null ad is
        // wrapped as well, and the adapter's own ad reference is left unchanged.
        metaDataExtractor.setAd(new WeakReference<>(ad));
    }

    @Nullable
    @Override
    public String getImageUrl() {
        return null;
    }

    @NonNull
    @Override
    public AdSdk getMediationSdk() {
        return extraData.getMediatorSdk();
    }

    @Nullable
    @Override
    public String getPlacementId() {
        return extraData.getPlacementId();
    }

    @Override
    public void destroy() {
        // The base wrapper is destroyed first, and then the extractor and the extra data are
        // cleared.
        super.destroy();
        metaDataExtractor.clear();
        extraData.clear();
    }
}
