/*
 * Turns intents and navigation actions into reducer messages and one-off effects, and runs the
 * service calls in coroutines. Synchronous handlers only emit messages. The two request methods
 * launch on scope and bracket their work between Started and Resume, so isInProgress is true only
 * while a call runs. Intent.Retry records CreateDataDeletionRequest as pending so that a later
 * Intent.Dismiss can replay it.
 */
package datadeletion.store

import ads.state.AdStateProvider
import datadeletion.store.DataDeletionStore.Effect
import datadeletion.store.DataDeletionStore.Intent2 as Intent
import datadeletion.store.DataDeletionStore.Message2 as Message
import datadeletion.store.DataDeletionStore.Navigation
import datadeletion.store.DataDeletionStore.State
import http.ErrorCodes
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import mvi.BaseExecutor
import app.email.EmailConfirmationService
import retrofit2.HttpException
import validation.EmailValidator

/**
 * The initial state comes from dispatchersProvider.fallbackState, and worker calls run on its
 * secondaryState.
 */
internal class DataDeletionExecutor(
    private val dispatchersProvider: AdStateProvider,
    private val dataDeletionRequestRepository: EmailConfirmationService,
) : BaseExecutor<Intent, Navigation, State, Message, Effect>(
    dispatchersProvider.fallbackState
) {
    override fun executeAction(action: Navigation) {
        when (action) {
            is Navigation.Back -> showEmailInput()
            is Navigation.Close -> hideEmailInput()
        }
    }

    override fun handleIntent(intent: Intent) {
        when (intent) {
            is Intent.ChangeCurrentEmail -> onEmailChanged(emailInput = intent.email)
            is Intent.Retry -> showInitialState()
            is Intent.Submit -> chooseDataDeletionWithoutAuth()
            is Intent.Dismiss -> retryDataDeletion(state = this::state)
            is Intent.Load -> dismissAlert()
        }
    }

    private fun showInitialState() {
        emit(
            Message.SetPendingRequest(
                pendingRequest = State.PendingRequest.CreateDataDeletionRequest
            )
        )
    }

    private fun showEmailInput() {
        emit(Message.Stop)
    }

    private fun hideEmailInput() {
        emit(Message.Finish)
    }

    private fun onEmailChanged(emailInput: String?) {
        val error = EmailValidator.checkMail(emailInput)
        // The email counts as valid only when checkMail reports NONE. Validity is emitted before
        // the new email text.
        val isDataDeletionWithoutAuth = error == EmailValidator.ValidationError.NONE
        emit(Message.EmailValidated(isValid = isDataDeletionWithoutAuth))
        emit(Message.CurrentEmailChanged(email = emailInput))
    }

    private fun chooseDataDeletionWithoutAuth() {
        scope.launch {
            try {
                emit(Message.Started)
                // coroutineScope suspends until the child launched on secondaryState finishes, so
                // SetDdrRequestWithoutAuth is emitted only after success, and a child failure is
                // rethrown here into the catch.
                coroutineScope {
                    launch(dispatchersProvider.secondaryState) {
                        dataDeletionRequestRepository.resendVerificationEmail()
                    }
                }
                emit(Message.SetDdrRequestWithoutAuth(isDdrRequestWithoutAuth = true))
            } catch (error: Exception) {
                // Rethrowing cancellation lets the coroutine stop normally instead of reporting it
                // as an error; finally still clears progress.
                if (error is CancellationException) throw error
                // HTTP errors carrying ZERO_CODE are ignored without an effect.
                val isNotAuthorized = error is HttpException &&
                        error.code() == ErrorCodes.ZERO_CODE.code
                if (!isNotAuthorized) {
                    publish(Effect.ErrorOccurred(error))
                }
            } finally {
                // Runs on success, failure and cancellation, so isInProgress is always reset.
                emit(Message.Resume)
            }
        }
    }

    private fun createDataDeletionRequest(
        state: () -> State,
    ) {
        scope.launch {
            try {
                emit(Message.Started)
                // Both fields are read once, before the worker starts, so later state changes do
                // not affect this request.
                val email = state().email
                val isDdrRequestWithoutAuth = state().isDdrRequestWithoutAuth
                coroutineScope {
                    launch(dispatchersProvider.secondaryState) {
                        if (isDdrRequestWithoutAuth) {
                            // If email is null, the assertion throws a NullPointerException. That
                            // is not an HttpException, so the catch publishes Effect.Opened.
                            dataDeletionRequestRepository.changeEmailAddress(email = email!!)
                        } else {
                            dataDeletionRequestRepository.sendVerificationEmail()
                        }
                    }
                }
                // Done is published only after the service call has returned without throwing.
                publish(Effect.Done)

            } catch (error: Exception) {
                if (error is CancellationException) throw error
                val isNotAuthorized = error is HttpException &&
                        error.code() == ErrorCodes.ZERO_CODE.code
                if (!isNotAuthorized) {
                    publish(Effect.Opened)
                }
            } finally {
                emit(Message.Resume)
            }
        }
    }

    private fun dismissAlert() {
        emit(Message.Init)
    }

    private fun retryDataDeletion(
        state: () -> State,
    ) {
        // Read before Init, because the reducer sets pendingRequest to null on Init.
        val currentPendingRequest = state().pendingRequest

        emit(Message.Init)

        // Only a pending CreateDataDeletionRequest is replayed; a null or other pending request
        // just clears the field.
        when (currentPendingRequest) {
            is State.PendingRequest.CreateDataDeletionRequest -> {
                createDataDeletionRequest(state)
            }
            else -> {}
        }
    }
}
