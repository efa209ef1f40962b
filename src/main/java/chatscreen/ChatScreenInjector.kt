/*
 * Injects dependencies into ChatScreenFragment. Callers obtain the injector through
 * factory().create, which builds a ChatScreenComponent from a ChatScreenDependencies plus the
 * hosting fragment and activity, and then call inject.
 */
package chatscreen

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import mobi.garlavel.messenger2.ui.chatscreen.ChatScreenFragment

interface ChatScreenInjector {

    fun inject(fragment: ChatScreenFragment)

    interface Factory {
        fun create(dependencies: ChatScreenDependencies,
                   fragment: Fragment,
                   activity: AppCompatActivity): ChatScreenInjector
    }

    companion object {
        /**
         * Each factory() call returns a new, stateless factory object.
         */
        fun factory(): Factory = object : Factory {
            override fun create(dependencies: ChatScreenDependencies, fragment: Fragment, activity: AppCompatActivity): ChatScreenInjector =
                ChatScreenComponent(dependencies, fragment, activity)
        }
    }
}
