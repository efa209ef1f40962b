/*
 * Handles app-icon intents on a coroutine executor, with the provider's fallbackState passed as
 * its main context.
 */
package app.icon

import ads.state.AdStateProvider
import cache.PrefsEditor
import co.telralio.appiconchanger.AppIcon
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor

class AppIconExecutor(
    coroutinesDispatchersProvider: AdStateProvider,
    prefsEditor: PrefsEditor,
) : CoroutineExecutor<AppIconContract.Intent2, Any, AppIconContract.State, AppIconContract.Message2, AppIconContract.Label>(
    coroutinesDispatchersProvider.fallbackState
) {
    private val prefs = prefsEditor

    override fun executeIntent(intent: AppIconContract.Intent2) {
        when (intent) {
            is AppIconContract.Intent2.ChangeAppIcon -> applyIcon(intent.icon)
        }
    }

    // Persists the chosen icon, updates the state and notifies listeners.
    private fun applyIcon(icon: AppIcon) {
        // The icon is persisted first, so a component created later reads it at startup. dispatch
        // runs before publish, so AppIconReducer has updated the state before the label goes out.
        prefs.putObject("app_icon_pref_key", icon)
        dispatch(AppIconContract.Message2.IconChanged(icon))
        publish(AppIconContract.Label.AppIconChanged(icon))
    }

}
