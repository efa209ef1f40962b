package app.di3;

import privacy.PrivacyStateProvider;
import privacy.PrivacyStateSource;
import app.experiments2.FeatureSettings;
import app.gallery.unreadprogress.UnreadProgressView;

public final class PrivacyFactory {
    /**
     * The single boolean comes first. The privacy state provider is passed resolved and its source
     * as a dagger.Lazy handle.
     */
    public static UnreadProgressView providePrivacy(UnreadsModule unreadsModule, boolean enabled, PrivacyStateProvider privacyStateProvider, dagger.Lazy<PrivacyStateSource> provider, FeatureSettings featureSettings) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(unreadsModule.createUnreadProgressBar(enabled, privacyStateProvider, provider, featureSettings));
    }
}
