/*
 * Declares what a kit component reads from its host: the Android context and handler, client and
 * app ids, a debug flag, the plugin type, a config object, and typed objects for ServerEvent and
 * OpMetric.
 */
package app.norsavel;

import android.content.Context;
import android.os.Handler;

import com.snapchat.kit.sdk.core.metrics.model.KitPluginType;
import com.snapchat.kit.sdk.core.metrics.model.OpMetric;
import com.snapchat.kit.sdk.core.metrics.model.ServerEvent;

public interface NorsaVelContext {

    Context getContext();

    String getClientId();

    String getAppId();

    boolean isDebug();

    Handler getHandler();

    o00.a_2 getEventSender();

    KitPluginType getPluginType();

    m00.b_2<ServerEvent> getServerEventQueue();

    m00.b_2<OpMetric> getOpMetricQueue();

    com.snapchat.kit.sdk.c_2 getConfig();

}
