/*
 * Room converter that keeps a list of FeedFeaturedActivityContentEntity as JSON text through the
 * app component's Gson.
 */
package mobi.garlavel.gallery.state.data.converter

import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken
import entities.FeedFeaturedActivityContentEntity
import app.fragment.injection.Injector
import java.lang.reflect.Type

object FeedFeaturedConverter {


    /**
     * Created once with the object. Null elements are written as JSON null, and an empty list is
     * written as [].
     */
    private val listType: Type = object : TypeToken<List<FeedFeaturedActivityContentEntity?>?>() {}.type

    @TypeConverter
    @JvmStatic
    fun toJson(feedFeaturedActivityContentEntities: List<FeedFeaturedActivityContentEntity?>): String {
        return Injector.getAppComponent().gson.toJson(feedFeaturedActivityContentEntities)
    }

    @TypeConverter
    @JvmStatic
    fun fromJson(dataInString: String): List<FeedFeaturedActivityContentEntity?> {
        return Injector.getAppComponent().gson.fromJson(dataInString, listType)
    }
}
