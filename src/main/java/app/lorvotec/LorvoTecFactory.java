/*
 * Creates the AppIconNavigator for a FlowRouter and fragment through
 * AnalyticsTrackerKt.instance.provideAppIconNavigator, throwing on null; the instance get() always
 * throws, so only the static method yields one.
 */
package app.lorvotec;

import androidx.fragment.app.Fragment;

import appicon.navigation.AppIconNavigator;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.navigation2.FlowRouter;

public final class LorvoTecFactory implements Factory<AppIconNavigator> {
    public static AppIconNavigator provideLorvoTec(FlowRouter router, Fragment fragment) {
        return Preconditions.checkNotNullFromProvides(AnalyticsTrackerKt.instance.provideAppIconNavigator(router, fragment));
    }

    @Override
    public AppIconNavigator get() {
        throw new AbstractMethodError();
    }
}
