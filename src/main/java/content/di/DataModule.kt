/*
 * Wires push-data handling into Dagger. Each @IntoMap method adds a DataListener to a string-keyed
 * map, under "noop" or "change_domain", and that map of providers feeds TypedHandlerRegistry,
 * which is exposed as the ElementFactory. The "change_domain" listener takes the DataParser bound
 * here, a PushNotificationFactory built from Gson.
 */
package content.di

import push.PushTracker
import app.callbacks.DataListener
import app.callbacks.DomainsHandler
import app.explore.dispatch.TypedHandlerRegistry
import app.explore.parser.DataParser
import app.notification.push.PushNotificationFactory
import app.push.NoOpPushDataHandler
import app.push.PushDataHandler
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import dagger.multibindings.StringKey
import explore.elements.ElementFactory
import explore.titles.TitleProvider
import javax.inject.Provider

@Module
object DataModule {
    @Provides
    fun createHandlerDispatcher(
        handlers: Map<String, @JvmSuppressWildcards Provider<DataListener>>,
    ): ElementFactory {
        return TypedHandlerRegistry(handlers)
    }

    @Provides
    @IntoMap
    @StringKey("noop")
    fun createNoOpDomainHandler(): DataListener {
        return NoOpPushDataHandler()
    }

    @Provides
    fun createDataParser(gson: Gson): DataParser {
        return PushNotificationFactory(gson)
    }

    @Provides
    @IntoMap
    @StringKey("change_domain")
    fun createDomainChanger(
        eventTracker: PushTracker,
        pushTokenProvider: TitleProvider,
        dataParser: DataParser,
        changeDomainHandler: DomainsHandler,
    ): DataListener {
        return PushDataHandler(
            eventTracker,
            pushTokenProvider,
            dataParser,
            changeDomainHandler,
        )
    }
}
