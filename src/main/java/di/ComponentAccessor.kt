package di

import ads.core.AdLoaderProvider
import app.consent.ComponentHolder

/**
 * Component type handed out by ComponentSingleton. It adds the ad loader graph to ComponentHolder.
 */
interface ComponentAccessor : ComponentHolder {

    fun getAdLoaderProvider(): AdLoaderProvider

    /** The consent container's builder source, as ScreenFactory's registered screen reads it. */
    fun screenProvider(): AdLoaderProvider = getAdLoaderProvider()
}
