package mobi.garlavel.gallery.state.data.converter

import androidx.room.TypeConverter
import app.fragment.injection.Injector
import mobi.garlavel.rest.content.GarlaVel

object GarlaVelConverter {


    /**
     * The whole GarlaVel object goes into one JSON column value; fromJson rebuilds it with the same
     * Gson instance.
     */
    @TypeConverter
    @JvmStatic
    fun toJson(garlaVel: GarlaVel): String {
        return Injector.getAppComponent().gson.toJson(garlaVel)
    }

    @TypeConverter
    @JvmStatic
    fun fromJson(dataInString: String): GarlaVel {
        return Injector.getAppComponent().gson.fromJson(dataInString, GarlaVel::class.java)
    }
}
