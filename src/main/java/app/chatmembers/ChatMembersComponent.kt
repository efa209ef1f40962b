/*
 * Declares a component that injects into a ChatMembersFragment, built by its nested Factory from
 * chat dependencies and the hosting activity.
 */
package app.chatmembers

import androidx.appcompat.app.AppCompatActivity
import chatmembers.ChatDependencies
import mobi.garlavel.messenger2.ui.chatsettings.chatmembers.ChatMembersFragment

interface ChatMembersComponent {

    fun inject(fragment: ChatMembersFragment)

    interface Factory {
        fun create(
            dependencies: ChatDependencies,
            activity: AppCompatActivity
        ): ChatMembersComponent
    }
}
