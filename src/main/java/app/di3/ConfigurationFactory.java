package app.di3;

import authstrings.AuthStrings;

public final class ConfigurationFactory implements d30.c_2<AuthStrings> {
    /**
     * The module is the only input, and each call asks it again.
     */
    public static AuthStrings provide(AppModule appModule) {
        return d30.e_2.d(appModule.provideAuthStrings());
    }
}
