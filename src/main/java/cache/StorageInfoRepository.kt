package cache

import javax.inject.Inject
import android.content.Context
import com.google.gson.Gson
import storage.info.StorageInfo

/**
 * Keeps the last storage snapshot on the device, so the storage check can answer from it without
 * asking the system for the package stats again.
 */
class StorageInfoRepository @Inject constructor(context: Context) {

    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    private val gson = Gson()

    fun save(info: StorageInfo) {
        prefs.edit().putString(KEY_INFO, gson.toJson(info)).apply()
    }

    /** The last saved snapshot; null before the first save. */
    fun load(): StorageInfo? = prefs.getString(KEY_INFO, null)?.let { gson.fromJson(it, StorageInfo::class.java) }

    private companion object {
        const val PREFS_NAME = "storage_info"
        const val KEY_INFO = "storage_info"
    }
}
