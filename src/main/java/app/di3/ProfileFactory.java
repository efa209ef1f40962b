/*
 * Wraps a ReportWatcher into a NativeReportListener through
 * NativeAdsModule2.provideNativeAdReportWatcher, with a null check on the result.
 */
package app.di3;

import ads.banner.report.NativeReportListener;
import adreport.ReportWatcher;

public final class ProfileFactory {
    public static NativeReportListener provide(NativeAdsModule2 nativeAdsModule2, ReportWatcher reportWatcher) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(nativeAdsModule2.provideNativeAdReportWatcher(reportWatcher));
    }
}
