/*
 * Stores a Date as epoch milliseconds for Room and turns it back. Null maps to null in both
 * directions, and Date(0) becomes 0 and back.
 */
package mobi.garlavel.gallery.state.data.converter

import androidx.room.TypeConverter
import java.util.Date

object DateConverter {

    @TypeConverter
    @JvmStatic
    fun toLong(date: Date?): Long? {
        return date?.time
    }

    @TypeConverter
    @JvmStatic
    fun toDate(dateLong: Long?): Date? {
        return if (dateLong == null) null else Date(dateLong)
    }


}
