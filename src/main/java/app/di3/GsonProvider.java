/*
 * Builds a CommentTextFormatter through ScreenFactory.createSubscriptionPresenter, passing the
 * Gson and ResourceProvider providers unresolved together with the PremiumPromoPolicy.
 */
package app.di3;

import com.google.gson.Gson;
import comments.formatting.CommentTextFormatter;
import app.features.profile.PremiumPromoPolicy;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import resources.ResourceProvider;

public final class GsonProvider {
    public static CommentTextFormatter provide(ScreenFactory screenFactory, Provider<Gson> gsonProvider, Provider<ResourceProvider> resourceProvider, PremiumPromoPolicy premiumPromoPolicy) {
        // A null result throws NullPointerException; no Gson or ResourceProvider instance is
        // requested in this method.
        return Preconditions.checkNotNullFromProvides(screenFactory.createSubscriptionPresenter(gsonProvider, resourceProvider, premiumPromoPolicy));
    }
}
