/*
 * Creates the settings store from the given profile and a restored social network list, and
 * registers that list for saving. provideStore hands loadInitialState to
 * instanceKeeper.getOrCreateStore, then registers a saver with stateKeeper under the store class
 * name. SettingsStoreImpl delegates all store calls to a store made by StoreFactory. That store is
 * wired with LoadSocialsAction as bootstrapper, a SettingsExecutor built from this factory's
 * dependencies, and SocialsReducer.
 */
package app.settings.social

import app.auth.SocialLoginController
import app.profile.repository.OwnProfileRepository
import app.privacy.PrivacyController
import app.shorts.store.getOrCreateStore
import app.social.model.SocialNetworkItem
import app.state3.StateHolder
import app.store.StoreFactory
import app.store.StoreHandle
import ads.state.AdStateProvider
import auth4.AuthenticatorProvider
import auth4.PostProcessorProvider
import auth4.SocialAuthItemsBuilder
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import mobi.garlavel.rest.content.User
import viewmodel.retained.InstanceRegistry

class SettingsStoreFactory(
    private val storeFactory: StoreFactory,
    private val instanceKeeper: InstanceRegistry,
    private val stateKeeper: StateHolder,
    private val profile: User?,
    private val ownProfileRepository2: OwnProfileRepository,
    private val socialTokenProvider: SocialLoginController,
    private val socialNetworksProvider: SocialAuthItemsBuilder,
    private val privacyController: PrivacyController,
    private val dispatchersProvider: AdStateProvider,
    private val authenticatorsProvider: AuthenticatorProvider,
    private val postProcessorsProvider: PostProcessorProvider,
) {

    fun provideStore(): SettingsStore {
        // The same key restores the list in loadInitialState and saves it below, so changing one
        // without the other loses the saved list.
        val name = SettingsStore::class.java.name
        val instance = instanceKeeper.getOrCreateStore {
            loadInitialState(name)
        }

        // The saver is registered on each provideStore call, and the lambda reads instance.state
        // when it runs, so it stores whatever list the store holds at that moment.
        stateKeeper.save(name, StateWrapper.serializer()) {
            StateWrapper(socialNetworks = instance.state.socialNetworks)
        }

        return instance
    }

    private fun loadInitialState(name: String): SettingsStore {
        // The user always comes from the constructor profile, and only socialNetworks comes from
        // saved state.
        val user = profile
        // This is null when nothing was saved under this name, and the list then starts empty.
        val initialState = stateKeeper.restore(name, StateWrapper.serializer())
        return createStore(
            SettingsStore.State(
                user = user,
                socialNetworks = initialState?.socialNetworks ?: emptyList(),
                isLoading = false,
                error = null,
                navigation = null,
            )
        )
    }

    private fun createStore(
        initialState: SettingsStore.State,
    ): SettingsStore {
        return SettingsStoreImpl(
            factory = this,
            initialState = initialState,
        )
    }

    // Only the social network list is kept across state saving.
    @Serializable
    @SerialName("mobi.garlavel.profile.settings.mvi.domain.store.SettingsStoreFactory.StateWrapper")
    private data class StateWrapper(val socialNetworks: List<SocialNetworkItem>)

    /**
     * factory is a plain constructor parameter, read only while building the delegate and not kept
     * as a field.
     */
    class SettingsStoreImpl(
        factory: SettingsStoreFactory,
        initialState: SettingsStore.State,
    ) : SettingsStore, StoreHandle<SettingsStore.Intent, SettingsStore.State, SettingsStore.Label> by factory.storeFactory.create(
        name = SettingsStore::class.qualifiedName,
        initialState = initialState,
        bootstrapper = LoadSocialsAction(factory.profile),
        executorFactory = {
            SettingsExecutor(
                dispatchersProvider = factory.dispatchersProvider,
                ownProfileRepository = factory.ownProfileRepository2,
                socialTokenProvider = factory.socialTokenProvider,
                socialNetworksProvider = factory.socialNetworksProvider,
                privacyController = factory.privacyController,
                authenticatorsProvider = factory.authenticatorsProvider,
                postProcessorsProvider = factory.postProcessorsProvider,
            )
        },
        reducer = SocialsReducer,
    )
}
