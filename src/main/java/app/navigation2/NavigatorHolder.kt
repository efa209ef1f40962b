package app.navigation2

/**
 * Joins a [FlowRouter] to the navigator of the screen currently in front. Commands sent while no
 * navigator is set (between pause and resume, or during a configuration change) wait here and run
 * in order once one is set again.
 */
class NavigatorHolder {

    private var navigator: Navigator? = null
    private val pending = ArrayList<Array<Command>>()

    fun setNavigator(navigator: Navigator) {
        this.navigator = navigator
        while (pending.isNotEmpty() && this.navigator === navigator) {
            navigator.execute(pending.removeAt(0))
        }
    }

    fun removeNavigator() {
        navigator = null
    }

    fun execute(commands: Array<Command>) {
        val current = navigator
        if (current != null) {
            current.execute(commands)
        } else {
            pending.add(commands)
        }
    }
}
