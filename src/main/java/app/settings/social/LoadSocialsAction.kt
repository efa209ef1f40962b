/*
 * Dispatches WithUser for a non-null profile or NoUser for a null one, then Finished.
 */
package app.settings.social

import mvi.ActionHandler
import mobi.garlavel.rest.content.User

class LoadSocialsAction(
    private val profile: User?,
) : ActionHandler<SettingsStore.Action>() {

    override fun invoke() {
        val data = profile
        val action = if (data != null) {
            SettingsStore.Action.WithUser(data)
        } else {
            SettingsStore.Action.NoUser
        }

        // Finished is dispatched after the user action in both branches.
        dispatch(action)
        dispatch(SettingsStore.Action.Finished)
    }
}
