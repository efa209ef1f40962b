/*
 * Wraps one private SharedPreferences file, with typed getters and setters over a single editor
 * that all writes share. initPrefs must finish first: before it, editor and requirePrefs fail with
 * IllegalArgumentException, while getString returns null. Most writes use apply, which is
 * asynchronous; the Commit variants and removeAll write synchronously. Objects are stored as Gson
 * JSON strings, and on read a value that fails to parse is removed.
 */
package cache

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

open class PrefsEditor(
        private val gson: Gson,
        private val prefFileName: String
) {

    /**
     * Volatile so that the values set on the IO thread in initPrefs are seen by callers on other
     * threads.
     */
    @Volatile
    private var prefs: SharedPreferences? = null

    @Volatile
    private var editorValue: SharedPreferences.Editor? = null

    /**
     * Edits from every caller go into this one shared editor until the next apply or commit writes
     * them.
     */
    val editor: SharedPreferences.Editor
        get() = requireNotNull(editorValue)

    /**
     * A missing key and an empty string both give null. For example, corrupt JSON under a key
     * makes this call remove that key and return null.
     */
    private fun <E : Any?> readValue(key: String, type: Type?): E? {
        val json = getString(key)
        if (TextUtils.isEmpty(json)) {
            return null
        }
        // A value that can't be parsed is dropped from the prefs
        return try {
            gson.fromJson<E>(json, type)
        } catch (e: Throwable) {
            remove2(key)
            null
        }
    }

    /**
     * Runs on Dispatchers.IO because getSharedPreferences may load the file from disk. The editor
     * is created here once and reused for all writes.
     */
    suspend fun initPrefs(context: Context) {
        withContext(Dispatchers.IO) {
            prefs = context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE)
            editorValue = requirePrefs().edit()
        }
    }

    private fun requirePrefs(): SharedPreferences {
        return requireNotNull(prefs)
    }

    /** SAVING */
    fun putBoolean2(key: String?, value: Boolean) {
        editor.putBoolean(key, value)
        editor.apply()
    }

    /**
     * The write finishes before this returns, but the Boolean result of commit is not used.
     */
    fun putBooleanCommit(key: String?, value: Boolean) {
        editor.putBoolean(key, value)
        editor.commit()
    }

    // Doubles are stored as the long bit pattern of the value
    fun putDouble(key: String?, value: Double) {
        // For example, 1.0 is stored as the long 4607182418800017408.
        editor.putLong(key, java.lang.Double.doubleToRawLongBits(value))
        editor.apply()
    }

    fun putFloat2(key: String?, value: Float) {
        editor.putFloat(key, value)
        editor.apply()
    }

    fun putInt2(key: String?, value: Int) {
        editor.putInt(key, value)
        editor.apply()
    }

    /** [putInt2] under the name the stores call it by. */
    fun putInt(key: String?, value: Int) = putInt2(key, value)

    /** [putBoolean2] under the name the stores call it by. */
    fun putBoolean(key: String?, value: Boolean) = putBoolean2(key, value)

    fun putLong2(key: String?, value: Long) {
        editor.putLong(key, value)
        editor.apply()
    }

    fun putLongCommit(key: String?, value: Long) {
        editor.putLong(key, value)
        editor.commit()
    }

    /**
     * A null value is written as a null string, which SharedPreferences treats as removing the
     * key.
     */
    fun putObject(key: String?, value: Any?) {
        if (value == null) {
            editor.putString(key, null)
        } else {
            editor.putString(key, gson.toJson(value))
        }
        editor.apply()
    }

    fun putString2(key: String?, value: String?) {
        editor.putString(key, value)
        editor.apply()
    }

    fun putStringCommit(key: String?, value: String?) {
        editor.putString(key, value)
        editor.commit()
    }

    fun putStringSet2(setName: String?, set: Set<String?>?) {
        editor.putStringSet(setName, set)
        editor.apply()
    }

    /** GETTING */
    fun getBoolean2(key: String?, defValue: Boolean): Boolean =
        requirePrefs().getBoolean(key, defValue)

    /**
     * The default is turned into its bit pattern so that a missing key decodes back to defValue.
     */
    fun getDouble(key: String?, defValue: Double): Double =
        java.lang.Double.longBitsToDouble(
            requirePrefs().getLong(key, java.lang.Double.doubleToLongBits(defValue))
        )

    fun getFloat2(key: String?, defValue: Float): Float =
        requirePrefs().getFloat(key, defValue)

    fun getInt2(key: String?, defValue: Int): Int =
        requirePrefs().getInt(key, defValue)

    /** [getInt2] under the name the stores call it by. */
    fun getInt(key: String?, defValue: Int): Int = getInt2(key, defValue)

    fun getLong2(key: String?, defValue: Long): Long =
        requirePrefs().getLong(key, defValue)

    fun <E> getObjectByType(key: String, typeToken: TypeToken<E?>): E? {
        return readValue(key, typeToken.type)
    }

    fun <E> getObjectByClass(key: String, type: Class<E>?): E? {
        return readValue<E>(key, type)
    }

    /**
     * Returns default when the key is missing or empty, when its JSON fails to parse, or when it
     * decodes to null.
     */
    fun <E : Any?> getObjectOrDefault(key: String, type: Class<E>?, default: E): E {
        return getObjectByClass<E>(key, type)
            ?: return default
    }

    /**
     * Uses a safe call, so before initPrefs it returns null, not defValue.
     */
    fun getString(
        key: String?,
        defValue: String? = null
    ): String? = prefs?.getString(key, defValue)

    /**
     * Returns null when the set is absent. SharedPreferences does not allow the returned set to be
     * modified.
     */
    fun getStringSet2(setName: String?): Set<String>? {
        return requirePrefs().getStringSet(setName, null)
    }

    fun contains2(key: String?): Boolean {
        return requirePrefs().contains(key)
    }

    /** UTILS */
    fun remove2(key: String?) {
        editor.remove(key)
        editor.apply()
    }

    /**
     * All removals go out in one synchronous commit.
     */
    fun removeAll(keys: List<String>) {
        for (key in keys) {
            editor.remove(key)
        }
        editor.commit()
    }

    fun removeCommit(key: String?) {
        editor.remove(key)
        editor.commit()
    }

    fun getAllValues(): MutableMap<String, *> {
        return requirePrefs().all
    }
}
