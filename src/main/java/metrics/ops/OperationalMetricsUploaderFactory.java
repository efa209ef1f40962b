package metrics.ops;

import android.content.SharedPreferences;

import com.snapchat.kit.sdk.core.metrics.MetricsClient;

import dagger.internal.Factory;

import u50.a_2;

/**
 * Builds a new OperationalMetricsUploader on every get call. Each dependency is taken from its
 * provider at that moment.
 */
public final class OperationalMetricsUploaderFactory implements Factory {
    private final a_2<SharedPreferences> preferencesProvider;
    private final a_2<MetricsClient> metricsClientProvider;
    private final a_2<com.snapchat.kit.sdk.core.metrics.b.a_2> serializerProvider;

    /**
     * Private; instances come only from create.
     */
    private OperationalMetricsUploaderFactory(a_2<SharedPreferences> preferencesProvider, a_2<MetricsClient> metricsClientProvider, a_2<com.snapchat.kit.sdk.core.metrics.b.a_2> serializerProvider) {
        this.preferencesProvider = preferencesProvider;
        this.metricsClientProvider = metricsClientProvider;
        this.serializerProvider = serializerProvider;
    }

    /**
     * Typed for OperationalMetricsUploader, while get itself is declared to return Object.
     */
    public static Factory<OperationalMetricsUploader> create(a_2<SharedPreferences> preferencesProvider, a_2<MetricsClient> metricsClientProvider, a_2<com.snapchat.kit.sdk.core.metrics.b.a_2> serializerProvider) {
        return new OperationalMetricsUploaderFactory(preferencesProvider, metricsClientProvider, serializerProvider);
    }

    @Override
    public Object get() {
        return new OperationalMetricsUploader(this.preferencesProvider.get(), this.metricsClientProvider.get(), this.serializerProvider.get());
    }
}
