/*
 * Declares the settings screen's contract: intents from the UI, the one bootstrap action, internal
 * messages and a serializable state, which the executor, reducer and provider connect.
 */
package settingsscreen.store

import app.status.StatusReporter
import app.store.StoreHandle
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import privacy.settings2.PrivacySettingButton

interface SettingsScreenStore : StoreHandle<SettingsScreenStore.Intent2, SettingsScreenStore.State, Unit> {
    sealed class Intent2 {
        data class PrivacySettingsChanged(val privacyStatus: String) : Intent2()
        data class StartLoadCurrentUserPrivacyStatus(val settingsUserProfileProxy: StatusReporter?) : Intent2()
    }

    sealed class Action {
        data object StartLoadCurrentUserPrivacyStatus : Action()
    }

    sealed class Msg {
        data class ChangePrivacySettingsStatus(val privacyStatus: String) : Msg()
        data object ProgressStarted : Msg()
        data object ProgressEnded : Msg()
        data object ErrorOccurred : Msg()
    }

    /**
     * It is serializable so the provider can save and restore it through State.serializer(). The
     * SerialName fixes the stored type name regardless of this class's package.
     */
    @Serializable
    @SerialName("co.telralio.settings.impl.domain.store.SettingsScreenStore.State")
    data class State(
        val privacySettingButtons: List<PrivacySettingButton>,
        val privacyStatus : String,
        val isInProgress : Boolean,
        val errorOccurred : Boolean,
    )
}
