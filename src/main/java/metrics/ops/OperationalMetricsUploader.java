/*
 * Sends operational metrics through a MetricsClient and stores the metrics not yet sent as one
 * string in shared preferences. uploadMetrics sorts each OpMetric into counter, timer or level
 * lists and posts them in one Metrics object. The outcome is reported to the sink callback as
 * success, a network error or another error. loadUnsentMetrics and saveUnsentMetrics pass the
 * stored string through the serializer under the same preference key, so a save is followed by a
 * load of the same value.
 */
package metrics.ops;

import android.content.SharedPreferences;

import com.snapchat.kit.sdk.core.metrics.MetricsClient;
import com.snapchat.kit.sdk.core.metrics.model.CounterMetric;
import com.snapchat.kit.sdk.core.metrics.model.LevelMetric;
import com.snapchat.kit.sdk.core.metrics.model.Metrics;
import com.snapchat.kit.sdk.core.metrics.model.OpMetric;
import com.snapchat.kit.sdk.core.metrics.model.TimerMetric;

import if1.d_2;
import if1.f_2;
import if1.w_2;

import metrics.queue.OperationalMetricsSink;
import metrics.queue.QueuedMetric;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Uploads operational metrics and keeps the ones not yet sent in shared preferences.
 */
public final class OperationalMetricsUploader implements OperationalMetricsSink<OpMetric> {

    private final MetricsClient metricsClient;
    private final SharedPreferences preferences;
    private final com.snapchat.kit.sdk.core.metrics.b.a_2 metricsSerializer;

    OperationalMetricsUploader(SharedPreferences sharedPreferences,
            MetricsClient metricsClient,
            com.snapchat.kit.sdk.core.metrics.b.a_2 metricsSerializer) {
        this.preferences = sharedPreferences;
        this.metricsClient = metricsClient;
        this.metricsSerializer = metricsSerializer;
    }

    @Override
    public void uploadMetrics(List<OpMetric> metrics,
            final OperationalMetricsSink.UploadCallback callback) {
        List<CounterMetric> counterMetrics = new ArrayList<>();
        List<TimerMetric> timerMetrics = new ArrayList<>();
        List<LevelMetric> levelMetrics = new ArrayList<>();

        // Fields are checked in the order counter, timer, level, so an OpMetric contributes at
        // most one entry. One with both a counter and a timer goes only to counters, and one with
        // none of the three is dropped. An empty input still posts three empty lists.
        for (com.snapchat.kit.sdk.core.metrics.model.OpMetric opMetric : metrics) {
            if (opMetric.
                    counter_metric != null) {
                counterMetrics.add(opMetric.
                        counter_metric);
            } else if (opMetric.
                    timer_metric != null) {
                timerMetrics.add(opMetric.
                        timer_metric);
            } else if (opMetric.
                    level_metric != null) {
                levelMetrics.add(opMetric.
                        level_metric);
            }
        }

        // The three lists are built into one Metrics object, and the response callback registered
        // with q reports the result to the sink callback.
        metricsClient
                .postOperationalMetrics(
                        new Metrics.Builder().counters(counterMetrics).timers(timerMetrics).levels(levelMetrics)
                                .build())
                .q(
                        new f_2<Void>() {
                            @Override
                            public void a(d_2<Void> call, w_2<Void> response) {
                                // When response.f() is true, onSuccess runs. Otherwise, the string
                                // read from response.d() becomes the Error message. If that read
                                // throws IOException or NullPointerException, the fixed text
                                // "response unsuccessful" is used instead.
                                if (response.f()) {
                                    callback.onSuccess();
                                } else {
                                    try {
                                        callback.onError(new
                                                Error(response.d().string()));
                                    } catch (IOException | NullPointerException e) {
                                        callback.onError(new
                                                Error("response unsuccessful"));
                                    }
                                }
                            }

                            @Override
                            public void c(d_2<Void> call, Throwable t) {
                                // An IOException failure is reported as a network error. Any other
                                // throwable is wrapped in an Error and passed to onError.
                                if (t instanceof IOException) {
                                    callback.onNetworkError();
                                } else {
                                    callback.onError(new
                                            Error(t));
                                }
                            }
                        });
    }

    @Override
    public List<QueuedMetric<OpMetric>> loadUnsentMetrics() {
        // The value is null when nothing has been saved under the key. Either way it goes to the
        // serializer with the OpMetric adapter, and the result is returned.
        String unsentOpMetrics = preferences.getString("unsent_operational_metrics", null);
        return metricsSerializer.b(OpMetric.ADAPTER, unsentOpMetrics);
    }

    @Override
    public void saveUnsentMetrics(List<QueuedMetric<OpMetric>> queuedMetrics) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // it returns without waiting for the write.
        String serializedOpMetrics = metricsSerializer.a(queuedMetrics);
        preferences.edit().putString("unsent_operational_metrics", serializedOpMetrics).apply();
    }
}
