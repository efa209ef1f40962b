package renew

import app.telmevia.providers.FragmentBuilder

/**
 * Hands out the renew dialog's fragment builder, which ScreenFactory supplies to the main screen's
 * BuilderFragmentFactory.
 */
fun interface RenewDialogFragmentBuilder {
    fun provide(): FragmentBuilder<*>
}
