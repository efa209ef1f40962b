package app.shortcut

import app.experiments2.ExperimentSettings
import javax.inject.Inject

class DisableShortcutCriterion @Inject constructor(private val experimentsHelper: ExperimentSettings) {

    /**
     * True when the shortcutDisabled experiment is on, which blocks shortcut placement.
     */
    fun isShortcutDisabled(): Boolean{
        return experimentsHelper.shortcutDisabled.isExpEnabled
    }


}
