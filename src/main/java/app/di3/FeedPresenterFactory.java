/*
 * Creates an AdBanner through ScreenFactory.createSubscriptionFlow. PremiumPromoPolicy is the only
 * input passed ready. The AppCompatActivity, VelvoNixDialogStarter, AppFlowCoordinator,
 * ResourceProvider, AuthSessionManager and AdStateProvider all arrive as dagger.Lazy handles.
 */
package app.di3;

import ads.state.AdStateProvider;
import androidx.appcompat.app.AppCompatActivity;
import auth.AuthSessionManager;
import ads.banner2.AdBanner;
import app.features.VelvoNixDialogStarter;
import app.navigation3.AppFlowCoordinator;
import app.features.profile.PremiumPromoPolicy;
import resources.ResourceProvider;

public final class FeedPresenterFactory {
    /**
     * Forwarding the six Lazy handles unopened keeps this call from constructing any of those
     * dependencies; each is built on its first get(). A null AdBanner from the module fails here
     * with a NullPointerException.
     */
    public static AdBanner provide(ScreenFactory screenFactory, PremiumPromoPolicy premiumPromoPolicy, dagger.Lazy<AppCompatActivity> activityProvider, dagger.Lazy<VelvoNixDialogStarter> velvoNixDialogStarterProvider, dagger.Lazy<AppFlowCoordinator> appFlowCoordinatorProvider, dagger.Lazy<ResourceProvider> resourceProviderProvider, dagger.Lazy<AuthSessionManager> authSessionManagerProvider, dagger.Lazy<AdStateProvider> adStateProviderProvider) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(screenFactory.createSubscriptionFlow(premiumPromoPolicy, activityProvider, velvoNixDialogStarterProvider, appFlowCoordinatorProvider, resourceProviderProvider, authSessionManagerProvider, adStateProviderProvider));
    }
}
