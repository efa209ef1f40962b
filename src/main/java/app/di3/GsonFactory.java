/*
 * Returns the Gson instance built by AppModule.provideGson, throwing if it is null.
 */
package app.di3;

import com.google.gson.Gson;

public final class GsonFactory {
    public static Gson provideGson(AppModule appModule) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(appModule.provideGson());
    }
}
