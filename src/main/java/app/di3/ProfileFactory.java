package app.di3;

import ads.banner.report.NativeReportListener;
import adreport.ReportWatcher;

public final class ProfileFactory implements d30.c_2<NativeReportListener> {
    /**
     * The report watcher goes to NativeAdsModule2 unchanged, and there is no other input.
     */
    public static NativeReportListener provide(NativeAdsModule2 nativeAdsModule2, ReportWatcher reportWatcher) {
        return d30.e_2.d(nativeAdsModule2.provideNativeAdReportWatcher(reportWatcher));
    }
}
