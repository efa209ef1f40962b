/*
 * Component contract for the notifications screen. Its Factory builds it from
 * NotificationsScreenDependencies, it injects NotificationsScreenContainer, and it carries the
 * DataDeletion marker.
 */
package app.notifications.di

import app.common.marker.DataDeletion
import mobi.garlavel.notificationsscreen.impl.ui.container.NotificationsScreenContainer

interface NotificationsScreenComponent :
    DataDeletion {

    fun inject(fragment: NotificationsScreenContainer)

    interface Factory {
        fun create(dependencies: NotificationsScreenDependencies): NotificationsScreenComponent
    }
}
