package listeners

/**
 * Base of the debug panel's modules: the panel tells each module when it is opened, disabled and
 * closed. The defaults do nothing, so a module overrides only the moments it cares about.
 */
abstract class BaseListener {

    open fun onOpen() {
    }

    open fun onDisabled() {
    }

    open fun onClosed() {
    }
}
