/*
 * Holds one rotary scroll input: vertical and horizontal pixel deltas plus an uptime timestamp in
 * milliseconds. It compares by value across all three fields.
 */
package compose.rotary

import focus.FocusAwareEvent

class RotaryScrollEvent(
    private val verticalScrollPixels: Float,
    private val horizontalScrollPixels: Float,
    private val uptimeMillis: Long,
) : FocusAwareEvent {

    override fun equals(other: Any?): Boolean =
        other is RotaryScrollEvent &&
            other.verticalScrollPixels == verticalScrollPixels &&
            other.horizontalScrollPixels == horizontalScrollPixels &&
            other.uptimeMillis == uptimeMillis

    /**
     * Mixes the three fields with multiplier 31 in the same order equals checks them, so equal
     * events hash alike.
     */
    override fun hashCode(): Int =
        (verticalScrollPixels.hashCode() * 31 + horizontalScrollPixels.hashCode()) * 31 + uptimeMillis.hashCode()

    override fun toString(): String =
        "RotaryScrollEvent(verticalScrollPixels=$verticalScrollPixels,horizontalScrollPixels=$horizontalScrollPixels,uptimeMillis=$uptimeMillis)"
}
