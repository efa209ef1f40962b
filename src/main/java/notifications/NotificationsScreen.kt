package notifications

import app.telmevia.providers.FragmentBuilder

/**
 * Hands out the notifications screen's fragment builder; ScreenFactory asks for a new one on each
 * call and supplies it to the main screen's fragment factory.
 */
fun interface NotificationsScreen {
    fun createNotificationsFragmentBuilder(): FragmentBuilder<*>
}
