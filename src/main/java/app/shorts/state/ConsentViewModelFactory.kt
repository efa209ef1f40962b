package app.shorts.state

import ads.state.AdStateProvider
import app.consent2.VendorListStore
import app.store.StoreFactory
import app.store.StoreHandle
import consent.TcfConsentSource
import gdpr.api.GvlLoaderListener

/**
 * Makes the GDPR store: [GdprExecutor] with [GdprReducer], starting from an empty state; the
 * vendor list is loaded when a screen or the loader sends [ConsentViewModel.Intent.Load].
 */
class ConsentViewModelFactory(
    private val storeFactory: StoreFactory,
    private val coroutinesDispatchersProvider: AdStateProvider,
    private val gdprRepository: TcfConsentSource,
    private val analyticsVendorRepository: VendorListStore,
    private val gdprGvlLoaderListener: GvlLoaderListener
) {

    fun create(): ConsentViewModel = Impl(
        storeFactory.create(
            name = ConsentViewModel::class.java.simpleName,
            initialState = ConsentViewModel.State(),
            executorFactory = {
                GdprExecutor(coroutinesDispatchersProvider, gdprRepository, analyticsVendorRepository, gdprGvlLoaderListener)
            },
            reducer = GdprReducer
        )
    )

    private class Impl(
        handle: StoreHandle<ConsentViewModel.Intent, ConsentViewModel.State, Any>
    ) : ConsentViewModel, StoreHandle<ConsentViewModel.Intent, ConsentViewModel.State, Any> by handle
}
