/*
 * Single-method interface supplying the fragment builder that describes the action sheet's state.
 */
package app.actionsheet

import app.telmevia.providers.FragmentBuilder

fun interface ActionSheetState {
    fun getState(): FragmentBuilder<*>
}
