/*
 * Lets Room store a list of CommentContentEntity as one JSON string column and read it back, using
 * the Gson instance from the app component.
 */
package mobi.garlavel.gallery.state.data.converter

import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken
import app.fragment.injection.Injector
import java.lang.reflect.Type
import mobi.garlavel.comments.entities.CommentContentEntity

object CommentContentEntityConverter {


    /**
     * An anonymous TypeToken subclass keeps the generic list type that erasure would otherwise
     * lose.
     */
    private val listType: Type = object : TypeToken<List<CommentContentEntity?>?>() {}.type

    @TypeConverter
    @JvmStatic
    fun toJson(comments: List<CommentContentEntity?>): String {
        return Injector.getAppComponent().gson.toJson(comments)
    }

    @TypeConverter
    @JvmStatic
    fun fromJson(dataInString: String): List<CommentContentEntity?> {
        return Injector.getAppComponent().gson.fromJson(dataInString, listType)
    }
}
