package app.di3;

import android.content.Context;
import android.telephony.TelephonyManager;

import ads.state.AdStateProvider;
import app.installation.InstallationManager;
import pixalate.PixalateSettings;
import postbid.PixalatePostbidAnalytics;

public final class TelephonyInfoFactory {
    public static PixalatePostbidAnalytics provideTelephonyInfo(AdsModule adsModule, dagger.Lazy<Context> provider, PixalateSettings pixalateSettings, dagger.Lazy<InstallationManager> provider2, dagger.Lazy<AdStateProvider> provider3, dagger.Lazy<TelephonyManager> provider4) {
        // Only the settings object is passed resolved. The Context, installation manager, ad state
        // and TelephonyManager follow as dagger.Lazy handles, in that order.
        return dagger.internal.Preconditions.checkNotNullFromProvides(adsModule.providePixalateInfo(provider, pixalateSettings, provider2, provider3, provider4));
    }
}
