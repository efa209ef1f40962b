package app.di3;

import android.content.Context;
import android.telephony.TelephonyManager;

import ads.state.AdStateProvider;
import app.installation.InstallationManager;
import pixalate.PixalateSettings;
import postbid.PixalatePostbidAnalytics;

public final class TelephonyInfoFactory implements d30.c_2<PixalatePostbidAnalytics> {
    public static PixalatePostbidAnalytics provideTelephonyInfo(AdsModule adsModule, c30.a_2<Context> provider, PixalateSettings pixalateSettings, c30.a_2<InstallationManager> provider2, c30.a_2<AdStateProvider> provider3, c30.a_2<TelephonyManager> provider4) {
        // Only the settings object is passed resolved. The Context, installation manager, ad state
        // and TelephonyManager follow as c30.a_2 handles, in that order.
        return d30.e_2.d(adsModule.providePixalateInfo(provider, pixalateSettings, provider2, provider3, provider4));
    }
}
