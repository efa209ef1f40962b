package ui.window

import android.view.ViewGroup

/**
 * Callers must handle the absence of a root view.
 */
interface DecorViewProvider {
    /**
     * Корневой ViewGroup; может быть null.
     */
    val rootView: ViewGroup?
}
