/*
 * Contract for recording a viewed adapter position and reading it back, possibly as null.
 */
package app.content.tracking

import lifecycle.Detachable

interface ContentViewedPositionController : Detachable {
    fun markPositionViewed(adapterPosition: Int)
    fun getViewedPosition(): Int?
}
