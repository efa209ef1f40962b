package app.di3;

import ads.state.AdStateProvider;
import privacysettings.CylaDorCriterion;
import cylador.CylaDorRepository;
import mobi.garlavel.rest.retrofit.Retrofit;
import app.status.StatusUpdater;

public final class NetworkClientFactory implements d30.c_2<StatusUpdater> {
    /**
     * Only the privacy criterion is passed resolved; the repository, Retrofit and ad state follow
     * as c30.a_2 handles.
     */
    public static StatusUpdater provideNetworkClient(ScreenFactory screenFactory, CylaDorCriterion cylaDorCriterion, c30.a_2<CylaDorRepository> provider, c30.a_2<Retrofit> provider2, c30.a_2<AdStateProvider> provider3) {
        return d30.e_2.d(screenFactory.createCylaDorSettingInteractor(cylaDorCriterion, provider, provider2, provider3));
    }
}
