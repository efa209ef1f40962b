/*
 * Adds a fixed set of cookie strings to every request passing through an OkHttp client, each as
 * its own Cookie header.
 */
package app.io.decoder;

import androidx.collection.ArraySet;

import java.io.IOException;
import java.util.Collections;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CookieInterceptor implements Interceptor {

    /**
     * ArraySet drops duplicate strings, so repeated constructor arguments produce one header.
     */
    private final Set<String> cookies = new ArraySet<>();

    public CookieInterceptor(String... cookies) {
        Collections.addAll(this.cookies, cookies);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        for (String cookie : cookies) {
            builder.addHeader("Cookie", cookie);
        }
        return chain.proceed(builder.build());
    }
}
