/*
 * Queues count and value metrics for the creative kit, each keyed by a version prefix, the word
 * creative and the event name. Both recording methods are synchronized on the instance.
 */
package snap.creativekit.events;

import androidx.annotation.NonNull;

import com.snapchat.kit.sdk.core.metrics.model.OpMetric;

import metrics.OpMetricQueue;
import metrics.OpMetrics;

@SuppressWarnings("deprecation")
public final class CreativeKitMetrics {

	private final OpMetricQueue<OpMetric> opMetricQueue;

	private final static String versionPrefix;

	private static String buildKey(@NonNull String key) {
		// With the prefix 1_13_2, event name share gives the key 1_13_2:creative:share.
		return String.format("%s:creative:%s", versionPrefix, key);
	}

	public final synchronized void incrementCount(@NonNull String eventName) {
		String key = buildKey(eventName);
		// Each call adds a separate count metric of 1 rather than a running total.
		this.opMetricQueue.add(OpMetrics.count(key, 1L));
	}

	public final synchronized void recordValue(@NonNull String eventName, long valueMs) {
		String key = buildKey(eventName);
		this.opMetricQueue.add(OpMetrics.value(key, valueMs));
	}

	public CreativeKitMetrics(OpMetricQueue<OpMetric> opMetricQueueParam) {
		this.opMetricQueue = opMetricQueueParam;
	}

	static {
		// Dots become underscores, so 1.13.2 becomes 1_13_2.
		String prefix = "1.13.2".replace('.', '_');
		versionPrefix = prefix;
	}
}
