package config

import kotlinx.coroutines.flow.Flow

/**
 * Whether the survey sheet is open. The survey dialog raises and clears the flag, and the survey
 * item in the feed follows it, so the item under the sheet knows when it is covered.
 */
interface ConfigProvider {
    fun stateFlow(): Flow<Boolean>

    fun setDialogShown(shown: Boolean)
}
