/*
 * Dagger factory that builds CreativeKitMetrics from a provider of the metric queue.
 */
package snap.creativekit.events;

import com.snapchat.kit.sdk.core.metrics.model.OpMetric;

import dagger.internal.Factory;
import metrics.OpMetricQueue;
import javax.inject.Provider;

@SuppressWarnings("deprecation")
public final class CreativeKitMetricsFactory implements Factory<CreativeKitMetrics> {
	private final Provider<OpMetricQueue<OpMetric>> queueProvider;

	@Override
	public final CreativeKitMetrics get() {
		// Every get builds a new CreativeKitMetrics and asks the provider for the queue anew, so
		// any sharing of the queue depends on that provider.
		return new CreativeKitMetrics(queueProvider.get());
	}

	public static Factory<CreativeKitMetrics> create(Provider<OpMetricQueue<OpMetric>> queueProvider) {
		return new CreativeKitMetricsFactory(queueProvider);
	}

	private CreativeKitMetricsFactory(Provider<OpMetricQueue<OpMetric>> queueProvider) {
		this.queueProvider = queueProvider;
	}
}
