package chat.createchat.di

import androidx.appcompat.app.AppCompatActivity
import createchat.ChatCreateDependencies
import mobi.garlavel.messenger2.ui.createchat.CreateChatFragment

/** The new chat screen's component, as [CreateChatComponent] builds it from the activity's dependencies. */
interface ChatComponent {
    fun inject(fragment: CreateChatFragment)

    interface Factory {
        fun create(rootController: ChatCreateDependencies, activity: AppCompatActivity): ChatComponent
    }
}
