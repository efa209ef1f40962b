/*
 * Single shared PrefsEditor stored in the companion object. initialize must run first; it names
 * the preferences file after the package, and requireInstance then returns that object.
 */
package prefs.store

import android.content.Context
import cache.PrefsEditor
import com.google.gson.Gson

class PreferencesStore(gson: Gson, prefsName: String) :
    PrefsEditor(gson, prefsName) {

    companion object {

        private lateinit var INSTANCE: PreferencesStore

        fun initialize(gson: Gson, context: Context): PreferencesStore {
            INSTANCE = PreferencesStore(gson, "${context.packageName}_preferences")
            return requireInstance()
        }

        /**
         * Throws UninitializedPropertyAccessException before initialize; a later initialize
         * replaces the instance.
         */
        fun requireInstance(): PreferencesStore = INSTANCE
    }
}
