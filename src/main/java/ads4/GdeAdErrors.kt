/*
 * Builds a renderer-type NimbusError naming the placement and wrapping the cause.
 */
package ads4

import com.adsbynimbus.NimbusError

fun createError(placement: String?, exception: Throwable?): NimbusError {
    return NimbusError(NimbusError.ErrorType.RENDERER_ERROR, "Error loading GDE Ad $placement", exception)
}
