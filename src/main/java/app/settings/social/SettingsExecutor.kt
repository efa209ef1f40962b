/*
 * Drives the settings screen by turning intents and startup actions into messages that update
 * state and labels for one-shot effects. Profile loading, social linking and unlinking, and
 * password reset run in coroutines launched on scope(), with LoadingStarted and LoadingFinished
 * around them. Detach and password reset take two steps: one intent stores a Navigation in state,
 * and HandleSocialSettings later reads it and acts on it. State is passed as a lambda and read
 * again at each step instead of being captured once. Network calls switch to
 * dispatchersProvider.networkExtraContext.
 */
package app.settings.social

import app.auth.SocialLoginController
import app.privacy.PrivacyController
import auth4.AuthenticatorProvider
import auth4.PostProcessorProvider
import auth4.SocialAuthItemsBuilder
import dispatchers.DispatchersProvider
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import mobi.garlavel.rest.content.User
import mvi.BaseExecutor
import profile.OwnProfileRepository
import socialnetwork.NetworkType
import socialnetwork.SocialNetwork

/**
 * The fallbackState from dispatchersProvider is passed to BaseExecutor's constructor; the
 * repository and providers are used only inside coroutines launched from the handlers below.
 */
internal class SettingsExecutor(
    private val dispatchersProvider: DispatchersProvider,
    private val ownProfileRepository2: OwnProfileRepository,
    private val socialTokenProvider: SocialLoginController,
    private val socialNetworksProvider: SocialAuthItemsBuilder,
    private val privacyController: PrivacyController,
    private val authenticatorsProvider: AuthenticatorProvider,
    private val postProcessorsProvider: PostProcessorProvider
) : BaseExecutor<SettingsStore.Intent, SettingsStore.Action, SettingsStore.State, SettingsStore.Message, SettingsStore.Label>(
    dispatchersProvider.fallbackState
) {

    /**
     * The three Update intents call getProfileOrThrow, which throws if no user has been loaded
     * yet. A ResetState intent and a HandleSocialSettings intent both emit ResetState; only the
     * second then acts on the stored navigation.
     */
    override fun executeIntent(intent: SettingsStore.Intent) {
        when (intent) {
            is SettingsStore.Intent.HandleSocialSettings -> handleSocialSettings { state }
            is SettingsStore.Intent.ResetState -> resetState()
            is SettingsStore.Intent.UpdateEmail ->
                runAndEmitProfile({ state.getProfileOrThrow() }) {
                    // The change message is emitted before the ProfileUpdated label, so the label
                    // carries the profile as read after this message.
                    emitMessage(SettingsStore.Message.EmailChanged(intent.input))
                }
            is SettingsStore.Intent.RequestEmailChange -> validateEmailPresence { state }
            is SettingsStore.Intent.UpdatePhone ->
                runAndEmitProfile({ state.getProfileOrThrow() }) {
                    emitMessage(SettingsStore.Message.PhoneChanged(intent.input))
                }
            is SettingsStore.Intent.UpdatePrivacyData ->
                runAndEmitProfile({ state.getProfileOrThrow() }) {
                    emitMessage(SettingsStore.Message.PrivacyChanged(intent.key, intent.value))
                }
            is SettingsStore.Intent.LinkOrUnlinkAccount -> linkOrUnlinkSocialNetwork({ state }, intent.type)
        }
    }

    /**
     * UpdateData reuses the user it carries and skips the network fetch; LoadInitialData passes
     * null, which makes loadInitialData call loadProfile.
     */
    override fun executeAction(action: SettingsStore.Action) {
        when (action) {
            is SettingsStore.Action.LoadInitialData -> loadInitialData(null) { state }
            is SettingsStore.Action.UpdateData -> loadInitialData(action.user) { state }
            is SettingsStore.Action.ProcessPrivacySettings -> subscribeToPrivacyStateUpdates()
        }
    }

    /**
     * Resets the pending navigation and performs the detach or password reset it pointed to.
     */
    private fun handleSocialSettings(stateProvider: () -> SettingsStore.State) {
        // Navigation is read before ResetState is emitted, so the detach or password reset still
        // sees the pending target after the reset.
        val navigation = stateProvider().navigation
        emitMessage(SettingsStore.Message.ResetState)
        when (navigation) {
            is SettingsStore.State.Navigation.Detach ->
                detachSocialNetwork(navigation.socialNetwork, stateProvider)
            is SettingsStore.State.Navigation.ResetPassword ->
                resetPassword { stateProvider() }
        }
    }

    /**
     * A missing email raises a label asking for one. Otherwise only a ResetPassword navigation is
     * stored, and the reset itself waits for HandleSocialSettings.
     */
    private fun validateEmailPresence(stateProvider: () -> SettingsStore.State) {
        if (stateProvider().getProfileOrThrow().email == null) {
            emitEffect(SettingsStore.Label.RequestEmail)
        } else {
            emitMessage(SettingsStore.Message.Navigate(SettingsStore.State.Navigation.ResetPassword))
        }
    }

    /**
     * Triggers linking/unlinking of a specific social network profile.
     */
    private fun linkOrUnlinkSocialNetwork(stateProvider: () -> SettingsStore.State, type: NetworkType) {
        // This throws NoSuchElementException if state has no network of this type. A connected
        // network is not detached here; only a Detach navigation is stored for confirmation. An
        // unconnected one is attached at once.
        val socialNetwork = stateProvider().findSocialNetwork(type)
        if (socialNetwork.isConnected()) {
            requestDetach(socialNetwork)
        } else {
            attachSocialNetwork(socialNetwork, stateProvider)
        }
    }

    private fun loadInitialData(
        currentUser: User?,
        stateProvider: () -> SettingsStore.State
    ) {
        scope().launch {
            val user = currentUser ?: loadProfile()
            emitMessage(SettingsStore.Message.UserLoaded(user))
            val socialNetworks = stateProvider().socialNetworks
            // If state already holds social networks, only the first active one is re-run through
            // the connect flow. Otherwise the list is built from the user just loaded or passed
            // in.
            if (socialNetworks.isNotEmpty()) {
                stateProvider().socialNetworks
                    .find { it.isActive() }
                    ?.let { activeSocialNetwork ->
                        doSocialAction(
                            stateProvider = stateProvider,
                            socialNetwork = activeSocialNetwork,
                            block = { connectSocialNetwork(activeSocialNetwork) }
                        )
                    }
            } else {
                val socialNetworkItems = socialNetworksProvider.buildItems(user)
                emitMessage(SettingsStore.Message.SocialsUpdated(socialNetworkItems))
            }
        }
    }

    private fun requestDetach(socialNetwork: SocialNetwork) {
        emitMessage(
            SettingsStore.Message.Navigate(SettingsStore.State.Navigation.Detach(socialNetwork))
        )
    }

    /**
     * SocialConnected is emitted before authentication starts. SocialDisconnected is emitted on
     * both the missing-token path and the post-processing path, whatever the result.
     */
    private suspend fun connectSocialNetwork(socialNetwork: SocialNetwork) {
        val processMessage = SettingsStore.Message.SocialConnected(socialNetwork.type)
        emitMessage(processMessage)
        val authenticator = authenticatorsProvider.getAuthenticator(socialNetwork.type)
        val postProcessor = postProcessorsProvider.getPostProcessor(socialNetwork.type)
        // firstOrError takes the first emission. If the stream completes without one, await
        // throws, and doSocialAction's catch reports the error.
        val socialToken = socialTokenProvider
            .startAuthentication(authenticator)
            .firstOrError()
            .await()
        val processSocialAttachment = socialToken.data
        // When the token has no data, the token's own error is shown, or an
        // IllegalArgumentException if it has none; the function returns without post-processing.
        if (processSocialAttachment == null) {
            val processDisconnectMessage = SettingsStore.Message.SocialDisconnected(socialNetwork.type)
            emitMessage(processDisconnectMessage)
            val effect = SettingsStore.Label.ShowError(
                socialToken.error ?: IllegalArgumentException("Social token is null")
            )
            emitEffect(effect)
            return
        }
        // process returns a Result on the network context. A failure inside it comes back as a
        // value and is shown by the when below, not thrown.
        val processResult = withContext(dispatchersProvider.networkExtraContext) {
            postProcessor.process(
                socialNetwork = socialNetwork,
                socialToken = processSocialAttachment
            )
        }
        emitMessage(SettingsStore.Message.SocialDisconnected(socialNetwork.type))
        when {
            processResult.isSuccess -> emitMessage(
                SettingsStore.Message.NetworkVisibilityChanged(socialNetwork, true)
            )
            else -> {
                val effect = SettingsStore.Label.ShowError(processResult.exceptionOrNull()!!)
                emitEffect(effect)
            }
        }
    }

    /**
     * Child failures are rethrown by coroutineScope into the catch, including a null user, which
     * throws from user!! inside the child. The finally emits LoadingFinished on every path.
     */
    private fun resetPassword(
        stateProvider: () -> SettingsStore.State
    ) {
        scope().launch {
            try {
                emitMessage(SettingsStore.Message.LoadingStarted)
                coroutineScope {
                    launch(dispatchersProvider.networkExtraContext) {
                        val email = stateProvider()
                            .user!!
                            .email
                        ownProfileRepository2.resetPassword(email = email)
                    }
                }
                // The user id is read again after the request finishes, from whatever state holds
                // then.
                val effect = SettingsStore.Label.PasswordReset(
                    stateProvider().user!!.id
                )
                emitEffect(effect)
            } catch (e: Exception) {
                val effect = SettingsStore.Label.ShowError(e)
                emitEffect(effect)
            } finally {
                emitMessage(SettingsStore.Message.LoadingFinished)
            }
        }
    }

    private fun detachSocialNetwork(
        socialNetwork: SocialNetwork,
        stateProvider: () -> SettingsStore.State
    ) = doSocialAction(stateProvider, socialNetwork) {
        disconnectSocialNetwork(socialNetwork)
    }

    private fun attachSocialNetwork(
        socialNetwork: SocialNetwork,
        stateProvider: () -> SettingsStore.State
    ) = doSocialAction(stateProvider, socialNetwork) {
        connectSocialNetwork(socialNetwork)
    }

    /**
     * Errors are caught here and shown, so doSocialAction goes on to call processSocialNetwork
     * even after a failed disconnect.
     */
    private suspend fun disconnectSocialNetwork(socialNetwork: SocialNetwork) {
        try {
            coroutineScope {
                launch(dispatchersProvider.networkExtraContext) {
                    ownProfileRepository2.disconnectSocial(socialNetwork.id)
                }
            }
            val processMessage = SettingsStore.Message.NetworkVisibilityChanged(
                socialNetwork = socialNetwork,
                isNetworkConnected = false
            )
            emitMessage(processMessage)
        } catch (e: Exception) {
            val effect = SettingsStore.Label.ShowError(e)
            emitEffect(effect)
        }
    }

    /**
     * coroutineScope suspends until block's child finishes and rethrows its failure.
     * processSocialNetwork therefore runs only after block completes without throwing, and the
     * finally always closes the loading state.
     */
    private fun doSocialAction(
        stateProvider: () -> SettingsStore.State,
        socialNetwork: SocialNetwork,
        block: suspend () -> Unit
    ) {
        scope().launch {
            emitMessage(SettingsStore.Message.LoadingStarted)
            try {
                coroutineScope {
                    launch { block() }
                }
                processSocialNetwork(stateProvider, socialNetwork.type)
            } catch (e: Exception) {
                val effect = SettingsStore.Label.ShowError(e)
                emitEffect(effect)
            } finally {
                emitMessage(SettingsStore.Message.LoadingFinished)
            }
        }
    }

    private fun processSocialNetwork(
        stateProvider: () -> SettingsStore.State,
        type: NetworkType
    ) {
        // The network is looked up again so that its connection flag reflects messages emitted by
        // block, not the instance passed to doSocialAction.
        val socialNetwork = stateProvider().findSocialNetwork(type)
        val processMessage = SettingsStore.Message.SocialConnectionChanged(socialNetwork.type,
            socialNetwork.isConnected())
        emitMessage(processMessage)
        val effect = SettingsStore.Label.ProfileUpdated(
            stateProvider().getProfileOrThrow()
        )
        emitEffect(effect)
    }

    private fun resetState() {
        emitMessage(SettingsStore.Message.ResetState)
    }

    /**
     * Loads the profile, rethrowing the failure once loading has been reported as finished.
     */
    private suspend fun loadProfile(): User {
        // The fetch result is wrapped in a Result so LoadingFinished is emitted before getOrThrow
        // rethrows. Because Throwable is caught, a failure ends the launch in loadInitialData
        // before UserLoaded is emitted.
        emitMessage(SettingsStore.Message.LoadingStarted)
        val userLoadingResult = try {
            val user = withContext(dispatchersProvider.networkExtraContext) {
                ownProfileRepository2.fetchProfile()
            }
            Result.success(user)
        } catch (e: Throwable) {
            Result.failure(e)
        }
        emitMessage(SettingsStore.Message.LoadingFinished)
        return userLoadingResult.getOrThrow()
    }

    private fun subscribeToPrivacyStateUpdates() {
        // The Rx stream is turned into a Flow and collected on scope() until that scope is
        // cancelled. A null item makes it!! throw, which ends the collection.
        privacyController
            .stateUpdates()
            .asFlow()
            .onEach { emitMessage(SettingsStore.Message.PrivacyStateUpdated(it!!)) }
            .launchIn(scope())
    }

    private fun SettingsStore.State.getProfileOrThrow(): User {
        return user!!
    }

    /**
     * Inline, so the lambdas run in place. The profile is read only after action has emitted its
     * message; for example, the label after UpdateEmail carries the profile as read after
     * EmailChanged.
     */
    private inline fun runAndEmitProfile(
        profileProvider: () -> User,
        action: () -> Unit
    ) {
        action()
        emitEffect(SettingsStore.Label.ProfileUpdated(profileProvider()))
    }

    /**
     * If several networks share a type, the first match wins. If none match, first throws
     * NoSuchElementException.
     */
    private fun SettingsStore.State.findSocialNetwork(type: NetworkType): SocialNetwork {
        return socialNetworks.first { it.type == type }
    }
}
