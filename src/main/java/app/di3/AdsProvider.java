/*
 * Builds a BatteryMonitor by passing the context, monitor parameters and feature settings to
 * PerformanceMonitorModule.createBatteryMonitor.
 */
package app.di3;

import android.content.Context;
import app.experiments2.FeatureSettings;
import batterymonitor.BatteryMonitor;
import batterymonitor.BatteryMonitorParams;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AdsProvider {
    public static BatteryMonitor provide(PerformanceMonitorModule performanceMonitorModule, Context context, BatteryMonitorParams batteryMonitorParams, FeatureSettings featureSettings) {
        // checkNotNullFromProvides returns the monitor unchanged, or throws NullPointerException
        // when the module returns null.
        return Preconditions.checkNotNullFromProvides(performanceMonitorModule.createBatteryMonitor(context, batteryMonitorParams, featureSettings));
    }
}
