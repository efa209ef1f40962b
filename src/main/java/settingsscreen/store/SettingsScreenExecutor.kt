/*
 * Turns settings-screen actions and intents into reducer messages. The bootstrap action only marks
 * progress as started. The load intent asks the given reporter for the status inside a coroutine.
 */
package settingsscreen.store

import ads.state.AdStateProvider
import mvi.BaseExecutor
import kotlinx.coroutines.launch

internal class SettingsScreenExecutor(
    dispatchersProvider: AdStateProvider
) : BaseExecutor<
        SettingsScreenStore.Intent2,
        SettingsScreenStore.Action,
        SettingsScreenStore.State,
        SettingsScreenStore.Msg,
        Unit>(dispatchersProvider.fallbackState) {

    /**
     * Emits only ProgressStarted and fetches nothing. isInProgress therefore stays true until the
     * load intent emits ProgressEnded or ErrorOccurred.
     */
    override fun executeAction(action: SettingsScreenStore.Action) {
        when (action) {
            is SettingsScreenStore.Action.StartLoadCurrentUserPrivacyStatus -> emit(SettingsScreenStore.Msg.ProgressStarted)
        }
    }

    override fun handleIntent(intent: SettingsScreenStore.Intent2) {
        when (intent) {

            is SettingsScreenStore.Intent2.PrivacySettingsChanged -> {
                emit(SettingsScreenStore.Msg.ChangePrivacySettingsStatus(intent.privacyStatus))
            }

            is SettingsScreenStore.Intent2.StartLoadCurrentUserPrivacyStatus -> {
                scope.launch {
                    // A missing proxy or a missing status is reported as an error
                    val status = intent.settingsUserProfileProxy?.requestStatus()
                    // ProgressEnded goes out before the new status, so the reducer clears the
                    // progress flag first and then stores the status.
                    if (status != null) {
                        emit(SettingsScreenStore.Msg.ProgressEnded)
                        emit(SettingsScreenStore.Msg.ChangePrivacySettingsStatus(status))
                    } else emit(SettingsScreenStore.Msg.ErrorOccurred)
                }
            }
        }
    }
}
