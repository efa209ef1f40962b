/*
 * Gives one lazily created AttachCallbackProvider, made with AttachCallbackProvider.create on
 * first read of items. The lazy uses mode NONE, so no lock guards that first creation.
 */
package app.attach

import attachprovider.AttachCallbackProvider

object ProviderHolder {

    @JvmStatic
    val items: List<ViewAttachCallback>
        get() = provider.callbacks

    private object ProviderInitializer : () -> AttachCallbackProvider {
        override fun invoke(): AttachCallbackProvider {
            return AttachCallbackProvider.create()
        }
    }

    private val provider: AttachCallbackProvider
        get() = providerLazy.value

    private val providerLazy: Lazy<AttachCallbackProvider> = lazy(
        LazyThreadSafetyMode.NONE,
        ProviderInitializer)
}
