/*
 * Converts a single NewsEntity to and from JSON for a Room column. Reading uses the class literal
 * because no generic type is involved.
 */
package mobi.garlavel.gallery.state.data.converter

import androidx.room.TypeConverter
import app.fragment.injection.Injector
import app.comments.model.NewsEntity

object CommentEntityJsonConverter {


    @TypeConverter
    @JvmStatic
    fun toJson(commentEntity: NewsEntity): String {
        return Injector.getAppComponent().gson.toJson(commentEntity)
    }

    @TypeConverter
    @JvmStatic
    fun fromJson(dataInString: String): NewsEntity {
        return Injector.getAppComponent().gson.fromJson(dataInString, NewsEntity::class.java)
    }
}
