/*
 * Supplies a FragmentBuilder, with any type argument, for the boost dialog.
 */
package app.boost.dialog

import app.telmevia.providers.FragmentBuilder

interface BoostDialogProvider {

    val dialogProvider: FragmentBuilder<*>
}
