/*
 * Builds a WebViewCrashAdListener through NativeAdsModule2.createWebViewCrashAd from the Activity,
 * crash settings and crasher. A null return from the module fails with a NullPointerException
 * instead of being injected.
 */
package app.di3;

import android.app.Activity;
import debug.WebViewCrashAdListener;
import debug.WebViewCrashSettings;
import debug.WebViewCrasher;

public final class ActivityFactory {
    public static WebViewCrashAdListener provide(NativeAdsModule2 nativeAdsModule2, Activity activity, WebViewCrashSettings settings, WebViewCrasher crasher) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(nativeAdsModule2.createWebViewCrashAd(activity, settings, crasher));
    }
}
