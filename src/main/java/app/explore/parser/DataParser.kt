/*
 * Turns a push data map of string pairs into NotificationParams; channel defaults to
 * Channel.Other().
 */
package app.explore.parser

import mobi.garlavel.notifications.channels.Channel
import app.notifications.push.NotificationParams

interface DataParser {
    fun parse(
        data: Map<String, String>,
        channel: Channel = Channel.Other()
    ): NotificationParams
}
