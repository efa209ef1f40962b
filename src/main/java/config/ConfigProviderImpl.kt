package config

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/** The survey flag when the survey element is enabled: the last value set is kept and replayed. */
class ConfigProviderImpl : ConfigProvider {
    private val dialogShown = MutableStateFlow(false)

    override fun stateFlow(): Flow<Boolean> = dialogShown.asStateFlow()

    override fun setDialogShown(shown: Boolean) {
        dialogShown.value = shown
    }
}
