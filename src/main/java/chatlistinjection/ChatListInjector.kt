/*
 * Lets callers build the chat list's injector without seeing its class: factory() returns a
 * Factory whose create makes a ChatListComponent.
 */
package chatlistinjection

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import mobi.garlavel.di.component.ActivityComponent
import mobi.garlavel.messenger2.ui.chatlist.NewChatListFragment

/**
 * Injects NewChatListFragment from the activity component, as the other chat screens' injectors do.
 */
interface ChatListInjector {

    fun inject(fragment: NewChatListFragment)

    interface Factory {
        fun create(dependencies: ActivityComponent, fragment: Fragment, activity: AppCompatActivity): ChatListInjector
    }

    companion object {
        /**
         * Returns a new, stateless anonymous Factory on each call.
         */
        fun factory(): Factory = object : Factory {
            override fun create(dependencies: ActivityComponent, fragment: Fragment, activity: AppCompatActivity): ChatListInjector =
                ChatListComponent(dependencies, fragment, activity)
        }
    }
}
