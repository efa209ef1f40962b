/*
 * Converts a list of CommentEntity to and from its JSON text for a Room column. Both directions go
 * through the app component's Gson, so that component must exist before Room reads or writes.
 */
package mobi.garlavel.gallery.state.data.converter

import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken
import entities.CommentEntity
import app.fragment.injection.Injector
import java.lang.reflect.Type

object CommentEntityConverter {


    private val listType: Type = object : TypeToken<List<CommentEntity?>?>() {}.type

    @TypeConverter
    @JvmStatic
    fun toJson(commentEntities: List<CommentEntity?>): String {
        return Injector.getAppComponent().gson.toJson(commentEntities)
    }

    @TypeConverter
    @JvmStatic
    fun fromJson(dataInString: String): List<CommentEntity?> {
        return Injector.getAppComponent().gson.fromJson(dataInString, listType)
    }
}
