/*
 * Lists what a ChatOperatorsComponent takes from outside when its Factory creates it: the region,
 * chat connection, socket, dialog creation, chat list, Gson and navigation coordinator objects.
 */
package app.chat.di2

import app.chat.blocked.ChatListRepository
import app.messenger.socket.ChatConnectionManager
import app.messenger.socket.ChatSocketClient
import app.navigation3.AppFlowCoordinator
import chat.search.ChatDialogsCreator
import com.google.gson.Gson
import region.RegionManager

interface ChatOperatorsDependencies {
    val regionManager: RegionManager
    val chatConnectionManager: ChatConnectionManager
    val chatDialogsCreator: ChatDialogsCreator
    val chatSocketClient: ChatSocketClient
    val gson: Gson
    val chatListManager: ChatListRepository
    val rootNavigationController: AppFlowCoordinator
}
