/*
 * Declares a component that injects ChatViewImageFragment, built by its Factory from
 * ChatViewImageDependencies and the hosting AppCompatActivity.
 */
package app.viewimage.di

import androidx.appcompat.app.AppCompatActivity
import mobi.garlavel.messenger2.media.viewimage.ChatViewImageFragment

interface ChatViewImageComponent {
    fun inject(fragment: ChatViewImageFragment)

    interface Factory {
        fun create(
            dependencies: ChatViewImageDependencies,
            activity: AppCompatActivity
        ): ChatViewImageComponent
    }
}
