package app.di3;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;

import ads.state.AdStateProvider;
import app.analytics4.AnalyticsEventSender;
import mobi.garlavel.rest.retrofit.Retrofit;
import pixalate.PixalateConfig;
import app.prebid.PixalatePrebidController;

public final class DeviceInfoFactory implements d30.c_2<PixalatePrebidController> {
    /**
     * Only the config is passed resolved. The analytics sender, TelephonyManager, Context,
     * Retrofit, ad state and Gson follow as c30.a_2 handles, in that order.
     */
    public static PixalatePrebidController provideDeviceInfo(AdsModule adsModule, PixalateConfig pixalateConfig, c30.a_2<AnalyticsEventSender> provider, c30.a_2<TelephonyManager> provider2, c30.a_2<Context> provider3, c30.a_2<Retrofit> provider4, c30.a_2<AdStateProvider> provider5, c30.a_2<Gson> provider6) {
        return d30.e_2.d(adsModule.providePixalateManager(pixalateConfig, provider, provider2, provider3, provider4, provider5, provider6));
    }
}
