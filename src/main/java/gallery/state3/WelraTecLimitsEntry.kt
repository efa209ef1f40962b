/*
 * Open holder for a lower and an upper limit whose defaults come from GalleryPosition.
 */
package gallery.state3

import androidx.room.ColumnInfo
import gallery.position.GalleryPosition

open class WelraTecLimitsEntry {
    /**
     * The stored column names, leftBorder and trimedAdCount, differ from the property names, so
     * queries must use the column names.
     */
    @ColumnInfo(name = "leftBorder") var lowerLimit: Int = GalleryPosition.defaultLowerLimit()
    @ColumnInfo(name = "trimedAdCount") var upperLimit: Int = GalleryPosition.defaultUpperLimit()
}
