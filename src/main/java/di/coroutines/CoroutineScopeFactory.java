package di.coroutines;

import app.info.UserAgentProvider;
import app.prefs.AppPreferences;

import region.RegionManager;

public final class CoroutineScopeFactory implements d30.c_2<UserAgentProvider> {

    public static UserAgentProvider provide(final CoroutineScopeModule module, final c30.a_2<AppPreferences> prefs, final RegionManager regionManager) {
        // prefs goes to the module unchanged, and this method reads nothing from it.
        return d30.e_2.d(module.provideUserAgentProvider(prefs, regionManager));
    }
}
