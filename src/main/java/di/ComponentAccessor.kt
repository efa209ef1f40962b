package di

import ads.core.AdLoaderProvider
import app.consent.ComponentHolder

/**
 * Component type handed out by ComponentSingleton. It adds the ad loader graph to ComponentHolder.
 */
interface ComponentAccessor : ComponentHolder {

    fun getAdLoaderProvider(): AdLoaderProvider
}
