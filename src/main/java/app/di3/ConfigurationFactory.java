/*
 * Returns the AuthStrings built by AppModule.provideAuthStrings, which needs no inputs beyond the
 * module, and rejects null.
 */
package app.di3;

import authstrings.AuthStrings;

public final class ConfigurationFactory {
    public static AuthStrings provide(AppModule appModule) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(appModule.provideAuthStrings());
    }
}
