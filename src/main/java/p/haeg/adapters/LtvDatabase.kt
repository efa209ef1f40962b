package p.haeg.adapters

import com.mibefen.sdk.engine.features.ltv.LtvAd
import com.mibefen.sdk.storage.AHStorage
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The LTV records of the ads shown, one per impression id, kept in the SDK's storage (AHStorage, key
 * [KEY]) so that a session's records outlive the process until they are reported. A later write for the same
 * impression replaces the earlier one.
 */
object LtvDatabase {
    const val KEY = "ltv_ads"
    private val gson = Gson()
    private val type = TypeToken.getParameterized(LinkedHashMap::class.java, String::class.java, LtvAd::class.java).type

    @Synchronized
    fun updateRecord(ltvAd: LtvAd) {
        val storage = AHStorage.instance ?: return
        val records = read(storage)
        records[ltvAd.imp_id] = ltvAd
        storage.putString(KEY, gson.toJson(records, type))
    }

    @Synchronized
    fun getRecords(): List<LtvAd> = AHStorage.instance?.let { read(it).values.toList() }.orEmpty()

    @Synchronized
    fun clear() {
        AHStorage.instance?.remove(KEY)
    }

    private fun read(storage: AHStorage): LinkedHashMap<String, LtvAd> =
        storage.getString(KEY, null)?.let { runCatching { gson.fromJson<LinkedHashMap<String, LtvAd>>(it, type) }.getOrNull() }
            ?: LinkedHashMap()
}
