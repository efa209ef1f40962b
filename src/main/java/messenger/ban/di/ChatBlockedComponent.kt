/*
 * Declares an injector for ChatBlockedFragment, built by a nested factory from a
 * ChatBlockedDependencies set plus the fragment and its hosting activity.
 */
package messenger.ban.di

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import mobi.garlavel.messenger2.ui.ban.ChatBlockedFragment

interface ChatBlockedComponent {

    fun inject(fragment: ChatBlockedFragment)

    interface Factory {

        fun create(
            dependencies: ChatBlockedDependencies,
            fragment: Fragment,
            activity: AppCompatActivity
        ): ChatBlockedComponent
    }
}
