package chat.invites.di

import androidx.appcompat.app.AppCompatActivity
import chatinvites.ChatDependencies
import mobi.garlavel.messenger2.ui.invites.ChatInvitesFragment

/**
 * The chat invites screen's component, built per activity from the activity component's
 * [ChatDependencies]; [ChatInvitesComponent] is its implementation.
 */
interface ChatInvitesSubcomponent {

    fun inject(chatInvitesFragment: ChatInvitesFragment)

    interface SubcomponentBuilder {
        fun create(chatDependencies: ChatDependencies, appCompatActivity: AppCompatActivity): ChatInvitesSubcomponent
    }
}
