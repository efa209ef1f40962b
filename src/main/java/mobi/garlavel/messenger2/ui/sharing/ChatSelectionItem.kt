/*
 * Items of the flat sharing list: a section header, a suggested chat or a suggested user.
 */
package mobi.garlavel.messenger2.ui.sharing

import mobi.garlavel.messenger2.models.Chat
import mobi.garlavel.messenger2.models.ChatUser

sealed class ChatSelectionItem {

    data class SuggestedUser(val chatUser: ChatUser) : ChatSelectionItem()

    data class SuggestedChat(val chat: Chat) : ChatSelectionItem()

    data class Section(val title: String) : ChatSelectionItem()

    fun isSuggestedUser(): Boolean = this is SuggestedUser

    fun isSuggestedChat(): Boolean = this is SuggestedChat

    /**
     * These casts are unchecked and throw ClassCastException on another variant, so check with the
     * is helpers first.
     */
    fun asSuggestedUser(): SuggestedUser = this as SuggestedUser

    fun asSuggestedChat(): SuggestedChat = this as SuggestedChat

    fun asSection(): Section = this as Section
}
