package co.milavia.bricks.ads.in_house_mediation;

import android.view.View;

import ads.analytics2.AdManager;
import ads.banner.BannerAdView;
import ads.banner3.AdDebugOverlay;
import ads.bidding.banner.BannerWaterfactory;
import ads.waterfall2.WaterfallSource;
import app.ads.bidding.BrareRoHandle;
import app.ads.errors.AdErrorCause;
import app.ads.errors.AdErrorCode;
import bidding.keywords.BannerKeywords;
import bidding.keywords.BannerKeywordsData;
import com.common.models.AdData;
import contentmapping.ContentMappingProvider;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import params.BannerViewParams;

/**
 * The load side of InHouseRotationAdView's banner: a load runs the banner auction (its winner's keywords, empty
 * ones without a bid), reads the mediation waterfall ({@link WaterfallSource}), builds the waterfall from both and
 * the content's addresses ({@link BannerWaterfactory}) and hands it to the banner view, which tries its entries in
 * order and reports the outcome to the rotation. The rotation keeps its state here: IDLE, LOADING, LOADED, FAILED,
 * SHOW.
 */
public class AdStateSource {

    private final BannerAdView bannerView;
    private final BannerViewParams.AdParams adParams;
    private final BrareRoHandle brareRoController;
    private final AdManager adManager;
    private final AdDebugOverlay debugOverlay;
    private final WaterfallSource waterfallRepository;
    private final BannerWaterfactory bannerWaterfallFactory;
    private final ContentMappingProvider contentMappingProvider;

    private String state = "IDLE";
    private boolean started;
    private boolean adAllowed;
    private Disposable loading;

    public AdStateSource(BannerAdView bannerView, BannerViewParams.AdParams adParams, BrareRoHandle brareRoController,
                         AdManager adManager, AdDebugOverlay debugOverlay, WaterfallSource waterfallRepository,
                         BannerWaterfactory bannerWaterfallFactory, ContentMappingProvider contentMappingProvider) {
        this.bannerView = bannerView;
        this.adParams = adParams;
        this.brareRoController = brareRoController;
        this.adManager = adManager;
        this.debugOverlay = debugOverlay;
        this.waterfallRepository = waterfallRepository;
        this.bannerWaterfallFactory = bannerWaterfallFactory;
        this.contentMappingProvider = contentMappingProvider;
    }

    public BannerAdView getBannerView() {
        return bannerView;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public void resumeView() {
        bannerView.startVisibilityTracking();
    }

    public void pauseView() {
        bannerView.stopVisibilityTracking();
    }

    /** The waterfall entry being loaded, for a failure that comes without its ad. */
    public AdData getFallbackAdData() {
        return bannerView.getSecondaryAdData();
    }

    public boolean isRetryEnabled() {
        return adParams.isRetryEnabled();
    }

    /** An ad is on screen: shown by the rotation and not cleared since. */
    public boolean isAdLoaded() {
        return adAllowed && bannerView.getPrimaryAdData() != null;
    }

    /** The banner view shows only while an ad is allowed on screen. */
    public void setAdAllowed(boolean adAllowed) {
        this.adAllowed = adAllowed;
        bannerView.setVisibility(adAllowed ? View.VISIBLE : View.GONE);
        if (debugOverlay != null) debugOverlay.setVisible(this, adAllowed);
    }

    /** Drops the load in progress (its auction or waterfall read), if any. */
    public void clearAd() {
        if (loading != null) loading.dispose();
        loading = null;
    }

    /** Removes the ad on screen. */
    public void clearBanner() {
        bannerView.releaseCurrent();
    }

    /** Starts the next load: auction, waterfall, then the view's walk through it. */
    public void startLoading() {
        clearAd();
        if (!started || adManager.isDestroyed()) return;
        loading = brareRoController.runAuction()
                .onErrorReturnItem(new BannerKeywords(new BannerKeywordsData()))
                .take(1)
                .flatMap(keywords -> waterfallRepository.loadWaterfall()
                        .subscribeOn(Schedulers.io())
                        .map(dto -> bannerWaterfallFactory.buildWaterfall(keywords, dto, contentMappingProvider.getContentUrls())))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        waterfall -> bannerView.applyWaterfall(waterfall),
                        error -> bannerView.onAdLoadFailed(new AdErrorCause(AdErrorCode.NO_FILL, String.valueOf(error.getMessage())), null, null));
    }

    public void release() {
        clearAd();
        bannerView.destroy();
    }
}
