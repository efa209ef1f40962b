/*
 * Asks the module for a UserAgentProvider built from lazily supplied AppPreferences and the
 * RegionManager, throwing a NullPointerException if the module returns null.
 */
package di.coroutines;

import app.info.UserAgentProvider;
import app.prefs.AppPreferences;

import region.RegionManager;

public final class CoroutineScopeFactory {

    public static UserAgentProvider provide(final CoroutineScopeModule module, final dagger.Lazy<AppPreferences> prefs, final RegionManager regionManager) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideUserAgentProvider(prefs, regionManager));
    }
}
