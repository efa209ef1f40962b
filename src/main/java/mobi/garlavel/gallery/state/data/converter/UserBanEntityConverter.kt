/*
 * Keeps a list of UserBanEntity as JSON text in a Room column. fromJson and toJson are the two
 * directions of the same Gson mapping, built on a captured list type.
 */
package mobi.garlavel.gallery.state.data.converter

import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken
import entities.UserBanEntity
import app.fragment.injection.Injector
import java.lang.reflect.Type

object UserBanEntityConverter {


    private val listType: Type = object : TypeToken<List<UserBanEntity?>?>() {}.type

    @TypeConverter
    @JvmStatic
    fun fromJson(dataInString: String): List<UserBanEntity?> {
        return Injector.getAppComponent().gson.fromJson(dataInString, listType)
    }

    @TypeConverter
    @JvmStatic
    fun toJson(garlaVelEntities: List<UserBanEntity?>): String {
        return Injector.getAppComponent().gson.toJson(garlaVelEntities)
    }
}
