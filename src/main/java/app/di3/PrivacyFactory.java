package app.di3;

import privacy.PrivacyStateProvider;
import privacy.PrivacyStateSource;
import app.experiments2.FeatureSettings;
import app.gallery.unreadprogress.UnreadProgressView;

public final class PrivacyFactory implements d30.c_2<UnreadProgressView> {
    /**
     * The single boolean comes first. The privacy state provider is passed resolved and its source
     * as a c30.a_2 handle.
     */
    public static UnreadProgressView providePrivacy(UnreadsModule unreadsModule, boolean enabled, PrivacyStateProvider privacyStateProvider, c30.a_2<PrivacyStateSource> provider, FeatureSettings featureSettings) {
        return d30.e_2.d(unreadsModule.createUnreadProgressBar(enabled, privacyStateProvider, provider, featureSettings));
    }
}
