/*
 * Serializes a list of MentionEntity to JSON for a Room column and parses it back with the same
 * captured list type.
 */
package mobi.garlavel.gallery.state.data.converter

import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken
import entities.MentionEntity
import app.fragment.injection.Injector
import java.lang.reflect.Type

object MentionEntityConverter {


    private val listType: Type = object : TypeToken<List<MentionEntity?>?>() {}.type

    @TypeConverter
    @JvmStatic
    fun toJson(mentionEntities: List<MentionEntity?>): String {
        return Injector.getAppComponent().gson.toJson(mentionEntities)
    }

    @TypeConverter
    @JvmStatic
    fun fromJson(dataInString: String): List<MentionEntity?> {
        // Parsing relies on listType, so elements come back as MentionEntity rather than Gson's
        // generic maps.
        return Injector.getAppComponent().gson.fromJson(dataInString, listType)
    }
}
