/*
 * Dagger factory that builds a RequestErrorConsumer from a Context and a Gson. Each call to get
 * reads both providers and constructs a new consumer. create builds the factory, and newInstance
 * builds the consumer directly from given values.
 */
package mobi.garlavel.rest;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RequestErrorConsumer_Factory implements Factory<RequestErrorConsumer> {
    private final Provider<Context> contextProvider;
    private final Provider<Gson> gsonProvider;

    @Override
    public RequestErrorConsumer get() {
        return newInstance(this.contextProvider.get(), this.gsonProvider.get());
    }

    public RequestErrorConsumer_Factory(Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
        this.contextProvider = contextProvider;
        this.gsonProvider = gsonProvider;
    }

    public static RequestErrorConsumer_Factory create(Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
        return new RequestErrorConsumer_Factory(contextProvider, gsonProvider);
    }

    public static RequestErrorConsumer newInstance(Context context, Gson gson) {
        return new RequestErrorConsumer(context, gson);
    }
}
