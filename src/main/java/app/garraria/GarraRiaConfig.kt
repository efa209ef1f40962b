/*
 * Configuration built from a context, a notification flag and a RetentionPeriod.
 */
package app.garraria

import android.content.Context

class GarraRiaConfig(
    context: Context,
    private var showNotification: Boolean,
    retentionPeriod: RetentionPeriod,
) {
}
