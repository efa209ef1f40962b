package app.navigation4

import android.os.Bundle
import mobi.garlavel.menu.MenuItem as MenuItem2
import mobi.garlavel.messenger2.models.Chat

interface MenuNavigator {

    /**
     * Every parameter after menuItem has a default, so toMenuChat() and toMenuProfile() are valid
     * calls.
     */
    fun toMenu(menuItem: MenuItem2, bundle: Bundle? = null)
    fun toMenuChat(chat: Chat? = null, name: String? = null, title: String? = null)
    fun toMenuProfile(openNews: Boolean = false)
    fun toMenuMap(showRequestsOnStart: Boolean = false)

    /**
     * The menu's first tab, the featured feed: where a guest lands when a screen needs a login.
     */
    fun openMainMenu() = toMenu(MenuItem2.FEATURED)

}
