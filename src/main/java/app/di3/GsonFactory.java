package app.di3;

import com.google.gson.Gson;

public final class GsonFactory implements d30.c_2<Gson> {
    /**
     * The Gson instance comes from the module's provideGson, with no other inputs.
     */
    public static Gson provideGson(AppModule appModule) {
        return d30.e_2.d(appModule.provideGson());
    }
}
