package app.mapcache

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import mobi.garlavel.map.clustering_exp.models.MapSimpleObject

/**
 * The last camera place and the markers shown there, kept across app starts so that a reopened
 * map shows its markers before the backend answers.
 */
class MapCacheRepository(context: Context) {

    private val prefs = context.getSharedPreferences("map_cache", Context.MODE_PRIVATE)
    private val gson = Gson()

    fun saveKey(key: MapCacheKey) {
        prefs.edit().putString(KEY_CAMERA, gson.toJson(key)).apply()
    }

    fun saveObjects(objects: List<MapSimpleObject>) {
        prefs.edit().putString(KEY_OBJECTS, gson.toJson(objects)).apply()
    }

    /** The saved markers, empty when none were saved. */
    fun loadObjects(): ArrayList<MapSimpleObject> {
        val json = prefs.getString(KEY_OBJECTS, null) ?: return ArrayList()
        return gson.fromJson(json, object : TypeToken<ArrayList<MapSimpleObject>>() {}.type)
    }

    private companion object {
        const val KEY_CAMERA = "camera"
        const val KEY_OBJECTS = "objects"
    }
}
