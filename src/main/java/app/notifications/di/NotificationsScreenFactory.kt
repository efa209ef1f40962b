/*
 * Turns an already created component into the notifications main fragment's builder; being
 * internal, it can be called only from within this module.
 */
package app.notifications.di

import app.telmevia.providers.FragmentBuilder
import mobi.garlavel.notificationsscreen.impl.ui.main.platform.NotificationsScreenMainFragment

internal object NotificationsScreenFactory {

    fun createScreen(component: NotificationsScreenComponent): FragmentBuilder<*> {
        return NotificationsScreenMainFragment.factory(component)
    }
}
