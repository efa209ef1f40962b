/*
 * Chooses pin, marker or badge drawables for a string id from three fixed lists of different
 * lengths, so one id may land at different positions in each list.
 */
package app.geo.request

import kotlin.math.abs

// Drawable resource ids; an id always maps to the same entry through its hash code.
object ResourceIdPicker {

    private val pinIds = listOf(
        2131231647,
        2131231651,
        2131231652,
        2131231653,
        2131231654,
        2131231655,
        2131231656,
        2131231657,
        2131231658,
        2131231648,
        2131231649,
        2131231650
    )

    private val markerIds = listOf(
        2131232000,
        2131232008,
        2131232009,
        2131232010,
        2131232011,
        2131232012,
        2131232013,
        2131232014,
        2131232015,
        2131232001,
        2131232002,
        2131232003,
        2131232004,
        2131232005,
        2131232006,
        2131232007
    )

    private val badgeIds = listOf(
        2131232228,
        2131232239,
        2131232241,
        2131232242,
        2131232243,
        2131232244,
        2131232245,
        2131232246,
        2131232247,
        2131232229,
        2131232230,
        2131232231,
        2131232232,
        2131232233,
        2131232234,
        2131232235,
        2131232236,
        2131232237,
        2131232238,
        2131232240
    )

    fun pickPin(id: String): Int {
        // The remainder of a negative hashCode is negative, so abs keeps the index in range: -13 %
        // 12 is -1, which gives index 1.
        return pinIds[abs(id.hashCode() % pinIds.size)]
    }

    fun pickMarker(id: String): Int {
        // Same scheme over 16 entries: a hashCode of 35 gives 35 % 16 = 3.
        return markerIds[abs(id.hashCode() % markerIds.size)]
    }

    fun pickBadge(id: String): Int {
        return badgeIds[abs(id.hashCode() % badgeIds.size)]
    }
}
