package app.di3;

import ads.state.AdStateProvider;
import androidx.appcompat.app.AppCompatActivity;
import auth.AuthSessionManager;
import ads.banner2.AdBanner;
import app.features.VelvoNixDialogStarter;
import app.navigation3.AppFlowCoordinator;
import app.features.profile.PremiumPromoPolicy;
import resources.ResourceProvider;

public final class FeedPresenterFactory implements d30.c_2<AdBanner> {
    /**
     * Only premiumPromoPolicy is a plain value. The other six inputs are providers, forwarded in
     * the same order without being read, so this method touches none of them.
     */
    public static AdBanner provide(ScreenFactory screenFactory, PremiumPromoPolicy premiumPromoPolicy, c30.a_2<AppCompatActivity> activityProvider, c30.a_2<VelvoNixDialogStarter> velvoNixDialogStarterProvider, c30.a_2<AppFlowCoordinator> appFlowCoordinatorProvider, c30.a_2<ResourceProvider> resourceProviderProvider, c30.a_2<AuthSessionManager> authSessionManagerProvider, c30.a_2<AdStateProvider> adStateProviderProvider) {
        return d30.e_2.d(screenFactory.createSubscriptionFlow(premiumPromoPolicy, activityProvider, velvoNixDialogStarterProvider, appFlowCoordinatorProvider, resourceProviderProvider, authSessionManagerProvider, adStateProviderProvider));
    }
}
