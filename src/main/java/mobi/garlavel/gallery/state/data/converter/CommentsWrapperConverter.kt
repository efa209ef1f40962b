/*
 * Round-trips one CommentedContentEntity through JSON for Room, with the app component's Gson on
 * both sides.
 */
package mobi.garlavel.gallery.state.data.converter

import androidx.room.TypeConverter
import app.fragment.injection.Injector
import app.comments.model.CommentedContentEntity

object CommentsWrapperConverter {


    @TypeConverter
    @JvmStatic
    fun toJson(commentEntities: CommentedContentEntity): String {
        return Injector.getAppComponent().gson.toJson(commentEntities)
    }

    @TypeConverter
    @JvmStatic
    fun fromJson(dataInString: String): CommentedContentEntity {
        // Malformed stored text makes Gson throw instead of returning a value.
        return Injector.getAppComponent().gson.fromJson(dataInString, CommentedContentEntity::class.java)
    }
}
