package app.shortcut

import app.experiments2.ExperimentSettings

class DisableShortcutCriterion(private val experimentsHelper: ExperimentSettings) {

    /**
     * True when the shortcutDisabled2 experiment is on, which blocks shortcut placement.
     */
    fun isShortcutDisabled(): Boolean{
        return experimentsHelper.shortcutDisabled2.isEnabled()
    }


}
