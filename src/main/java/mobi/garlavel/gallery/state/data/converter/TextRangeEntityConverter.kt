/*
 * Room converter for a list of TextRangeEntity, stored as a JSON array string and parsed back
 * through the app component's Gson with a captured list type.
 */
package mobi.garlavel.gallery.state.data.converter

import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken
import app.fragment.injection.Injector
import java.lang.reflect.Type
import app.comments.model.TextRangeEntity

object TextRangeEntityConverter {


    private val listType: Type = object : TypeToken<List<TextRangeEntity?>?>() {}.type

    @TypeConverter
    @JvmStatic
    fun toJson(comments: List<TextRangeEntity?>): String {
        return Injector.getAppComponent().gson.toJson(comments)
    }

    @TypeConverter
    @JvmStatic
    fun fromJson(dataInString: String): List<TextRangeEntity?> {
        return Injector.getAppComponent().gson.fromJson(dataInString, listType)
    }
}
