package listeners

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.palaima.debugdrawer.base.DebugModuleAdapter

/**
 * Base of the debug panel's modules: the panel tells each module when it is opened, disabled and
 * closed. The defaults do nothing, so a module overrides only the moments it cares about.
 * The panels are handed to the drawer's DebugView, so this is a drawer module; the drawer's
 * opening reaches onOpen, and a panel that brings no layout of its own adds an empty view.
 */
abstract class BaseListener : DebugModuleAdapter() {

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View = View(parent.context)

    override fun onOpened() = onOpen()

    open fun onOpen() {
    }

    open fun onDisabled() {
    }

    override fun onClosed() {
    }
}
