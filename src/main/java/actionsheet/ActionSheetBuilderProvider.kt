package actionsheet

import app.telmevia.providers.FragmentBuilder

/**
 * Gives the builder of the action-sheet dialog fragment, asked for when the gallery's fragment
 * factory first has to build one (so the builder is not made for galleries that never open it).
 */
fun interface ActionSheetBuilderProvider {
    fun get(): FragmentBuilder<*>
}
