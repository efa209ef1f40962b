/*
 * Folds each message into a copy of the state. Only the status message touches privacyStatus, and
 * only the other three messages change the two flags.
 */
package settingsscreen.store

import app.store.Reducer

object SettingsScreenReducer : Reducer<SettingsScreenStore.State, SettingsScreenStore.Msg> {
    override fun SettingsScreenStore.State.reduce(msg: SettingsScreenStore.Msg): SettingsScreenStore.State {
        return when (msg) {
            is SettingsScreenStore.Msg.ChangePrivacySettingsStatus -> copy(
                privacyStatus = msg.privacyStatus,
            )
            // Starting again clears an earlier error, so (isInProgress=false, errorOccurred=true)
            // becomes (true, false).
            SettingsScreenStore.Msg.ProgressStarted -> copy(isInProgress = true, errorOccurred = false)
            SettingsScreenStore.Msg.ProgressEnded -> copy(isInProgress = false)
            SettingsScreenStore.Msg.ErrorOccurred -> copy(isInProgress = false, errorOccurred = true)
        }
    }
}
