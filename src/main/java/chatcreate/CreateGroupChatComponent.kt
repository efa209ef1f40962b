/*
 * Declares the injection entry point for CreateGroupChatFragment.
 */
package chatcreate

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import mobi.garlavel.messenger2.ui.createchat.group.creategroup.CreateGroupChatFragment

interface CreateGroupChatComponent {

    fun inject(fragment: CreateGroupChatFragment)


    /**
     * Builds the component from the host dependencies plus the fragment and its activity.
     */
    interface Factory {
        fun create(
            dependencies: ChatDependencies,
            fragment: Fragment,
            activity: AppCompatActivity
        ): CreateGroupChatComponent
    }
}
