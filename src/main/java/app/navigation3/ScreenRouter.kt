/*
 * Adds two command builders to FlowRouter, each sending its commands as one batch.
 */
package app.navigation3

import app.navigation2.BackCommand
import app.navigation2.FlowRouter
import app.navigation3.commands.BackToKeyCommand

class ScreenRouter : FlowRouter() {

    /**
     * For example, times = 3 sends three BackCommands together, and zero or less sends an empty
     * batch.
     */
    fun goBack(times: Int) {
        executeCommands(*(0 until times).map { BackCommand() }.toTypedArray())
    }

    fun backTo(key: String, popBackStack: Boolean) {
        executeCommands(BackToKeyCommand(key, popBackStack))
    }
}
