/*
 * Dagger factory for OperationalMetricsUploader. It keeps providers for the preferences, metrics
 * client and serializer and reads them only when get is called.
 */
package metrics.ops;

import android.content.SharedPreferences;

import com.snapchat.kit.sdk.core.metrics.MetricsClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OperationalMetricsUploaderFactory implements Factory {
    private final Provider<SharedPreferences> preferencesProvider;
    private final Provider<MetricsClient> metricsClientProvider;
    private final Provider<com.snapchat.kit.sdk.core.metrics.b.a_2> serializerProvider;

    private OperationalMetricsUploaderFactory(Provider<SharedPreferences> preferencesProvider, Provider<MetricsClient> metricsClientProvider, Provider<com.snapchat.kit.sdk.core.metrics.b.a_2> serializerProvider) {
        this.preferencesProvider = preferencesProvider;
        this.metricsClientProvider = metricsClientProvider;
        this.serializerProvider = serializerProvider;
    }

    /**
     * The constructor is private, so this is the way to get an instance; it stores the three
     * providers without calling them.
     */
    public static Factory<OperationalMetricsUploader> create(Provider<SharedPreferences> preferencesProvider, Provider<MetricsClient> metricsClientProvider, Provider<com.snapchat.kit.sdk.core.metrics.b.a_2> serializerProvider) {
        return new OperationalMetricsUploaderFactory(preferencesProvider, metricsClientProvider, serializerProvider);
    }

    /**
     * Each call asks all three providers again and returns a new uploader. This factory caches
     * nothing, so any sharing depends on the providers given to create.
     */
    @Override
    public Object get() {
        return new OperationalMetricsUploader(this.preferencesProvider.get(), this.metricsClientProvider.get(), this.serializerProvider.get());
    }
}
