/*
 * Adapts an InMobi banner to the AdHolder interface and holds the ad only weakly. Creative id,
 * landing and image URLs and format type come from the BannerLoader, which also serves as the
 * metadata extractor. Placement, ad unit, mediation SDK, size and the ad view come from the
 * MediatorExtraData. Tracking and activity changes do nothing, and destroy detaches the view's
 * hierarchy listener before it clears both sources.
 */
package p.haeg.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class InMobiBannerAdapter extends DefaultAdapterPolicy implements AdHolder {

    public final MediatorExtraData extraData;
    public final BannerLoader bannerLoader;
    public final WeakReference<Object> adRef;

    public InMobiBannerAdapter(Object ad, MediatorExtraData extraData, BannerLoader bannerLoader) {
        this.adRef = new WeakReference<>(ad);
        this.extraData = extraData;
        this.bannerLoader = bannerLoader;
    }

    @Override
    public void stopTracking() {
    }

    @Override
    public void onAdLoaded(@Nullable Object ad) {
        // Points the loader at the loaded ad through a weak reference; the adRef set in the
        // constructor is not changed.
        bannerLoader.setAd(new WeakReference<Object>(ad));
    }

    @Nullable
    @Override
    public String getCreativeId(@Nullable Object listener) {
        // A non-empty creative id from the extra data, keyed by mediation SDK and InMobi, takes
        // priority; otherwise the loader's own id is returned. When the lookup succeeds, it runs
        // twice.
        if (!TextUtils.isEmpty(extraData.getCreativeId(getMediationSdk(), getAdNetwork()))) {
            return extraData.getCreativeId(getMediationSdk(), getAdNetwork());
        }
        return bannerLoader.getCreativeId();
    }

    @Nullable
    @Override
    public String getClickUrl() {
        return null;
    }

    @Nullable
    @Override
    public MetaDataExtractor<?> getMetaDataExtractor() {
        return bannerLoader;
    }

    @NonNull
    @Override
    public AdSdk getAdNetwork() {
        return AdSdk.INMOBI;
    }

    @Override
    public void startTracking() {
    }

    @Nullable
    @Override
    public String getVideoUrl() {
        return null;
    }

    @Nullable
    @Override
    public String getLandingUrl() {
        return bannerLoader.getLandingUrl();
    }

    @Nullable
    @Override
    public String getImageUrl() {
        return bannerLoader.getImageUrl();
    }

    @Nullable
    @Override
    public String getPlacementId() {
        return extraData.getPlacementId();
    }

    @Nullable
    @Override
    public AdFormatType getFormatType() {
        // Unlike the other loader getters, this one checks bannerLoader for null before using it.
        return bannerLoader != null ? bannerLoader.getFormatType() : null;
    }

    @NonNull
    @Override
    public String getAdUnitId() {
        return extraData.getAdUnitId();
    }

    @Override
    public void destroy() {
        if (adRef.get() != null) {
            // Only a ViewGroup ad has a hierarchy change listener to remove; other ad types are
            // simply dropped from the reference.
            if (adRef.get() instanceof ViewGroup) {
                ((ViewGroup) adRef.get()).setOnHierarchyChangeListener(null);
            }
        }
        adRef.clear();

        bannerLoader.clear();
        extraData.clear();
    }

    @Nullable
    @Override
    public ViewGroup getAdView() {
        // The view comes from the extra data's ad rather than from adRef, and anything that is not
        // a ViewGroup yields null.
        if (extraData.getAd() instanceof ViewGroup) {
            return (ViewGroup) extraData.getAd();
        }
        return null;
    }

    @Override
    public void onActivityChanged(Activity activity) {}

    @NonNull
    @Override
    public AdSdk getMediationSdk() {
        return extraData.getMediationSdk();
    }

    @NonNull
    @Override
    public AdSize2 getAdSize() {
        return extraData.getAdSize(AdFormat.BANNER);
    }

}
