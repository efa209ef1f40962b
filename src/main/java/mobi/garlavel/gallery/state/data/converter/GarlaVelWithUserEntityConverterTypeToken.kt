package mobi.garlavel.gallery.state.data.converter

import com.google.gson.reflect.TypeToken
import mobi.garlavel.data.entity_new.GarlaVelWithUserEntity

/**
 * A named subclass captures List<GarlaVelWithUserEntity?> for Gson at runtime.
 */
class GarlaVelWithUserEntityConverterTypeToken internal constructor() :
        TypeToken<List<GarlaVelWithUserEntity?>?>()
