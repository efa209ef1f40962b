package app.di3;

import ads.state.AdStateProvider;
import privacysettings.CylaDorCriterion;
import cylador.CylaDorRepository;
import mobi.garlavel.rest.retrofit.Retrofit;
import app.status.StatusUpdater;

public final class NetworkClientFactory {
    /**
     * Only the privacy criterion is passed resolved; the repository, Retrofit and ad state follow
     * as dagger.Lazy handles.
     */
    public static StatusUpdater provideNetworkClient(ScreenFactory screenFactory, CylaDorCriterion cylaDorCriterion, dagger.Lazy<CylaDorRepository> provider, dagger.Lazy<Retrofit> provider2, dagger.Lazy<AdStateProvider> provider3) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(screenFactory.createCylaDorSettingInteractor(cylaDorCriterion, provider, provider2, provider3));
    }
}
