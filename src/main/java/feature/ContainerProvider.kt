package feature

import app.telmevia.providers.FragmentBuilder
import subscriptions.SubscriptionApi

/**
 * The app icon changer's container as its module provides it: a lambda that makes the container's
 * fragment builder, read by the premium screens as [SubscriptionApi.fragmentBuilder].
 */
fun interface ContainerProvider : SubscriptionApi {
    fun createContainer(): FragmentBuilder<*>

    override val fragmentBuilder: FragmentBuilder<*>
        get() = createContainer()
}
