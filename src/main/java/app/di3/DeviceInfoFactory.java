package app.di3;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;

import ads.state.AdStateProvider;
import app.analytics4.AnalyticsEventSender;
import mobi.garlavel.rest.retrofit.Retrofit;
import pixalate.PixalateConfig;
import app.prebid.PixalatePrebidController;

public final class DeviceInfoFactory {
    /**
     * Only the config is passed resolved. The analytics sender, TelephonyManager, Context,
     * Retrofit, ad state and Gson follow as dagger.Lazy handles, in that order.
     */
    public static PixalatePrebidController provideDeviceInfo(AdsModule adsModule, PixalateConfig pixalateConfig, dagger.Lazy<AnalyticsEventSender> provider, dagger.Lazy<TelephonyManager> provider2, dagger.Lazy<Context> provider3, dagger.Lazy<Retrofit> provider4, dagger.Lazy<AdStateProvider> provider5, dagger.Lazy<Gson> provider6) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(adsModule.providePixalateManager(pixalateConfig, provider, provider2, provider3, provider4, provider5, provider6));
    }
}
