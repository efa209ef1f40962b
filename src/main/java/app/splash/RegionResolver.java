/*
 * Sets the app's region at startup when none is stored yet. It asks the geo-IP service for a
 * suggestion, falling back to UNKNOWN on null data or timeout, then waits for a usable local
 * privacy state and the installation's secure id stream before applying a region. If the request
 * path fails, the default region is applied after the same waiting. RegionPolicy then chooses, on
 * the main thread, whether to store the region it was given or its own default. When a region
 * already exists, only the timer is stopped and a privacy update is started.
 */
package app.splash;

import javax.inject.Inject;
import androidx.annotation.Nullable;

import app.installation.InstallationManager;

import app.privacy.PrivacyController;
import app.privacy.PrivacyState;

import app.region.RegionPolicy;

import app.startup.timing.StartupStage;
import app.startup.timing.StartupTimerRegistry;

import rx.DisposableUtil;

import java.util.concurrent.TimeUnit;

import mobi.garlavel.international.domain.RegionCode;
import mobi.garlavel.rest.content.Region;
import mobi.garlavel.rest.retrofit.GarlaVelRestRequestRx;
import mobi.garlavel.rest.retrofit.RestResponse;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;

import region.RegionManager;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.functions.Function;

public class RegionResolver {

    @Nullable
    private Disposable regionJob;
    private final PrivacyController regionRepository;
    private final RegionManager regionStore;
    private final dagger.Lazy<SplashDelays> timeoutProvider;
    private final dagger.Lazy<InstallationManager> regionsProvider;
    private final dagger.Lazy<RegionPolicy> settingsProvider;

    @Inject
    public RegionResolver(RegionManager regionStore, dagger.Lazy<SplashDelays> timeoutProvider,
                          PrivacyController regionRepository,
                          dagger.Lazy<InstallationManager> regionsProvider,
                          dagger.Lazy<RegionPolicy> settingsProvider) {
        this.regionStore = regionStore;
        this.regionRepository = regionRepository;
        this.timeoutProvider = timeoutProvider;
        this.regionsProvider = regionsProvider;
        this.settingsProvider = settingsProvider;
    }

    public void resolveRegion() {
        // Returns early while the earlier job counts as active per DisposableUtil, so repeated
        // calls don't start a second request.
        if (DisposableUtil.isActive(regionJob)) {
            return;
        }
        // Started before the branch so both paths stop it: the else branch directly, the request
        // path through doFinally.
        StartupTimerRegistry.start(StartupStage.GEO_IP);

        if (regionStore.getRegion() == null) {
            Observable<String> localRegions = observeLocalRegions()
                    .flatMap(this::loadRegions);

            // onErrorResumeNext also catches errors from the local streams after a successful geo
            // request and retries them with the default region; an error on that retry reaches
            // applyDefaultRegion.
            regionJob = requestGeoRegion()
                    .flatMap(region -> localRegions.map((Function<String, Region>) secureId -> region))
                    .onErrorResumeNext(throwable -> localRegions.map((Function<String, Region>) secureId -> defaultRegion()))
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(this::applyRegion, this::applyDefaultRegion);
        } else {
            StartupTimerRegistry.stop(StartupStage.GEO_IP);
            regionRepository.startUpdate();
        }
    }

    private static Region defaultRegion() {
        return new Region(RegionCode.UNKNOWN);
    }

    private Observable<PrivacyState> observeLocalRegions() {
        // Passes when the state is not applicable, or applicable and ready: applicable and not
        // ready is held back, and the chain waits for a later state.
        return regionRepository.getPrivacyState(PrivacyController.UpdateStrategy.GET_LOCAL)
                .filter(privacyState -> privacyState.isApplicable() && privacyState.isReady() || !privacyState.isApplicable());
    }

    private Observable<Region> requestGeoRegion() {
        return GarlaVelRestRequestRx.GeoIp.INSTANCE.suggestedRegion()
                .doOnEach(restResponse -> {
                    // Runs on every event, whether item, error or completion, so the backend timer
                    // stops however the request finishes.
                    if (StartupTimerRegistry.isRunning(StartupStage.BACKEND_GEO_IP)) {
                        StartupTimerRegistry.stop(StartupStage.BACKEND_GEO_IP);
                    }
                })
                .doOnNext(this::onRegionResponse)
                .doFinally(() -> StartupTimerRegistry.stop(StartupStage.GEO_IP))
                .map(restResponse -> restResponse.data == null ? RegionResolver.defaultRegion() : restResponse.data)
                .doOnError(this::onGeoError)
                .doOnSubscribe(restResponse -> {
                    // Starts the backend timer only if it isn't running yet. The timeout below
                    // measures shortDelayMillis; if it passes, UNKNOWN is emitted instead and
                    // onRegionResolved still starts the privacy update.
                    if (StartupTimerRegistry.isStopped(StartupStage.BACKEND_GEO_IP)) {
                        StartupTimerRegistry.start(StartupStage.BACKEND_GEO_IP);
                    }
                })
                .timeout(
                        timeoutProvider.get().getShortDelayMillis(),
                        TimeUnit.MILLISECONDS,
                        Observable.defer(() -> Observable.just(RegionResolver.defaultRegion())).doOnNext(this::onRegionResolved)
                );
    }

    /**
     * The response, the error and the timeout path each call startUpdate, so the privacy update
     * starts whichever way the request ends.
     */
    private void onRegionResolved(Region r) throws Exception {
        regionRepository.startUpdate();
    }

    private void onGeoError(Throwable throwable) throws Exception {
        regionRepository.startUpdate();
    }

    private void onRegionResponse(RestResponse<Region> r) throws Exception {
        regionRepository.startUpdate();
    }

    /**
     * Ignores the state; it only serves as the trigger to subscribe to the secure id stream.
     */
    private ObservableSource loadRegions(PrivacyState state) throws Exception {
        return regionsProvider.get().getSecureIdStream();
    }

    private void applyDefaultRegion(Throwable throwable) throws Exception {
        applyRegion(defaultRegion());
    }

    private void applyRegion(Region r) {
        // Any choice other than the two cases leaves the stored region unchanged.
        switch (settingsProvider.get().resolveChoice(r)) {
            case CHOOSE_GIVEN:
                regionStore.setRegion(r);
                break;
            case CHOOSE_DEFAULT:
                regionStore.setRegion(settingsProvider.get().getDefaultRegion());
                break;
        }
    }
}
