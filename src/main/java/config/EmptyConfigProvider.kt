package config

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

/** The survey flag when the survey element is off: no survey is shown, so nothing is emitted. */
class EmptyConfigProvider : ConfigProvider {
    override fun stateFlow(): Flow<Boolean> = emptyFlow()

    override fun setDialogShown(shown: Boolean) = Unit
}
