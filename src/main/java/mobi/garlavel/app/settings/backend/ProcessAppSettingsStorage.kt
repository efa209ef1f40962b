package mobi.garlavel.app.settings.backend

import app.prefs.AppPreferences
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import settings.raw.RawAppSettingsSnapshot

/**
 * Keeps two app settings snapshots under [name] in the preferences: the current one, which the
 * running process applied, and an updated one fetched since, which takes over only at a swap
 * (the next start), so settings don't change under a running screen.
 */
class ProcessAppSettingsStorage(private val name: String, private val prefs: AppPreferences) {

    @Volatile
    private var current: RawAppSettingsSnapshot? = read(currentKey)

    @Volatile
    private var updated: RawAppSettingsSnapshot? = read(updatedKey)

    private val canSwap = BehaviorSubject.createDefault(updated != null)

    private val currentKey get() = "app_settings.$name.current"
    private val updatedKey get() = "app_settings.$name.updated"

    fun hasSnapshot(): Boolean = current != null

    /** The current snapshot; check [hasSnapshot] first. */
    fun snapshot(): RawAppSettingsSnapshot = checkNotNull(current) { "no $name snapshot stored" }

    /** Emits whether an updated snapshot waits for a swap, now and on each change. */
    fun observeCanSwap(): Observable<Boolean> = canSwap.distinctUntilChanged()

    fun putUpdated(snapshot: RawAppSettingsSnapshot) {
        updated = snapshot
        prefs.putString2(updatedKey, gson.toJson(snapshot))
        canSwap.onNext(true)
    }

    /** Makes the updated snapshot the current one; false when none was waiting. */
    fun swap(): Boolean {
        val next = updated ?: return false
        current = next
        prefs.putString2(currentKey, gson.toJson(next))
        clearUpdated()
        return true
    }

    fun clearUpdated() {
        updated = null
        prefs.remove2(updatedKey)
        canSwap.onNext(false)
    }

    fun clearCurrent() {
        current = null
        prefs.remove2(currentKey)
    }

    private fun read(key: String): RawAppSettingsSnapshot? =
        prefs.getString(key)?.let { gson.fromJson(it, RawAppSettingsSnapshot::class.java) }

    private companion object {
        /** Whole numbers come back as Long, so Long params keep their stored values. */
        val gson: Gson = GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
    }
}
