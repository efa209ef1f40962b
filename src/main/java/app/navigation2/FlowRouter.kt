package app.navigation2

import navigation.ZenraDorUpdate

/**
 * The router screens call to move within one flow (the activity's fragment container, or a
 * NavigationFragment's child container). It only builds commands; its [navigatorHolder] passes them
 * to whichever navigator is attached. Results travel from a closing screen to a listener registered
 * under a key by the screen that opened it.
 */
open class FlowRouter {

    val navigatorHolder = NavigatorHolder()

    private val resultListeners = HashMap<String, (Any) -> Unit>()

    fun executeCommands(vararg commands: Command) {
        navigatorHolder.execute(arrayOf(*commands))
    }

    fun navigateTo(screen: ZenraDorUpdate) {
        executeCommands(ForwardCommand(screen))
    }

    fun replaceScreen(screen: ZenraDorUpdate) {
        executeCommands(NewRootCommand(screen))
    }

    fun newRootScreen(screen: ZenraDorUpdate) {
        executeCommands(BackToCommand(null), NewRootCommand(screen))
    }

    /** Clears the stack, puts the first screen as root and opens the others over it. */
    fun newRootChain(vararg screens: ZenraDorUpdate) {
        val commands = ArrayList<Command>()
        commands.add(BackToCommand(null))
        screens.forEachIndexed { i, screen ->
            commands.add(if (i == 0) NewRootCommand(screen) else ForwardCommand(screen))
        }
        executeCommands(*commands.toTypedArray())
    }

    fun backTo(screen: ZenraDorUpdate?) {
        executeCommands(BackToCommand(screen))
    }

    fun exit() {
        executeCommands(BackCommand())
    }

    /** Closes the current screen, as [exit] does. */
    fun back() {
        exit()
    }

    /** Leaves the whole flow: back to its root, then one more back. */
    fun finishFlow() {
        executeCommands(BackToCommand(null), BackCommand())
    }

    /** The listener is called once, with the next result sent under [key], and then removed. */
    fun setResultListener(key: String, listener: (Any) -> Unit) {
        resultListeners[key] = listener
    }

    fun removeResultListener(key: String) {
        resultListeners.remove(key)
    }

    /** Sends [result] to the screen listening under [key], as [setResult]; dropped when none listens. */
    fun sendResult(key: String, result: Any) {
        setResult(key, result)
    }

    /** Returns false when no screen is listening under [key]. */
    fun setResult(key: String, result: Any): Boolean {
        val listener = resultListeners.remove(key) ?: return false
        listener(result)
        return true
    }
}
