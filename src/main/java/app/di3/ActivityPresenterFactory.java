package app.di3;

import android.app.Activity;
import debug.WebViewCrashAdListener;
import debug.WebViewCrashSettings;
import debug.WebViewCrasher;

public final class ActivityPresenterFactory implements d30.c_2<WebViewCrashAdListener> {
    /**
     * Same return type as ActivityFactory, but built by NativeAdsModule from the same three input
     * types.
     */
    public static WebViewCrashAdListener provide(NativeAdsModule nativeAdsModule, Activity activity, WebViewCrashSettings settings, WebViewCrasher crasher) {
        return d30.e_2.d(nativeAdsModule.provideNativeDebugWebViewCrashListener(activity, settings, crasher));
    }
}
