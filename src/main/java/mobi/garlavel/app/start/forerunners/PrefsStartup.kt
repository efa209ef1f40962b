/*
 * Runs two preference initializations in parallel during main-process startup, sharing one Gson
 * instance between them.
 */
package mobi.garlavel.app.start.forerunners

import android.content.Context
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import mobi.garlavel.app.start.commons.MainProcessOnlyStartup
import com.google.gson.Gson
import app.prefs.AppPreferences
import prefs.store.PreferencesStore

internal class PrefsStartup(private val context: Context) : MainProcessOnlyStartup(context) {

    override suspend fun performInitialize() {
        val gson = Gson()
        // coroutineScope returns only after both children finish; a failure in one cancels the
        // other and is rethrown.
        coroutineScope {
            launch { AppPreferences.init(context, gson).initPrefs(context) }
            launch { PreferencesStore.initialize(gson, context).initPrefs(context) }
        }
    }
}
