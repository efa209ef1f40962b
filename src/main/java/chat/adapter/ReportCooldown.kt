/*
 * Supplies the fixed 15-second report cooldown in milliseconds.
 */
package chat.adapter

import java.util.concurrent.TimeUnit

private val COOLDOWN_MILLIS = TimeUnit.SECONDS.toMillis(15)

fun getCooldownMillis(): Long {
    return COOLDOWN_MILLIS
}
