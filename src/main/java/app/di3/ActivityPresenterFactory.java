/*
 * Takes the same inputs and returns the same type as ActivityFactory, but the
 * WebViewCrashAdListener comes from NativeAdsModule.provideNativeDebugWebViewCrashListener, so the
 * two factories differ only in the module and method they call.
 */
package app.di3;

import android.app.Activity;
import debug.WebViewCrashAdListener;
import debug.WebViewCrashSettings;
import debug.WebViewCrasher;

public final class ActivityPresenterFactory {
    public static WebViewCrashAdListener provide(NativeAdsModule nativeAdsModule, Activity activity, WebViewCrashSettings settings, WebViewCrasher crasher) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(nativeAdsModule.provideNativeDebugWebViewCrashListener(activity, settings, crasher));
    }
}
