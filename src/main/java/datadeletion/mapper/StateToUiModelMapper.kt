/*
 * Maps the data deletion store state to the request screen model. Title and description texts are
 * chosen by the login and without-auth flags, and the email error text and field state come from
 * isEmailValid and email.
 */
package datadeletion.mapper

import javax.inject.Inject
import app.util2.lazyNone
import co.briroto.x.R
import datadeletion.request.DeletionRequestView.Model as DeletionRequestModel
import datadeletion.store.DataDeletionStore
import mobi.garlavel.view.MultifunctionalEditText
import resources.ResourceProvider

class StateToUiModelMapper @Inject constructor(
    private val resourcesProvider: ResourceProvider
) : (DataDeletionStore.State) -> DeletionRequestModel {

    private val description by lazyNone { loadDescription() }
    private val descriptionWithoutAuth by lazyNone { loadDescriptionWithoutAuth() }
    private val title by lazyNone { loadTitle() }
    private val titleWithoutAuth by lazyNone { loadTitleWithoutAuth() }

    override fun invoke(state: DataDeletionStore.State): DeletionRequestModel {
        // emailError is fetched from resources on each call whenever the email is invalid, and is
        // an empty string when it is valid. The four texts come from the lazyNone properties
        // above.
        return DeletionRequestModel(
            deletionRequestTitle = state.pickTitle(),
            deletionRequestDesc = state.pickDescription(),
            deletionRequestWithAuthVisibility = state.isIdle(),
            isButtonCreateRequestEnable = state.isBusy(),
            emailError = if (state.isEmailValid) "" else resourcesProvider.getString3(
                R.string.sign_up_email_format_error
            ),
            isEmailVisible = !state.isUserLoggedIn,
            multifunctionalEditTextState = if (!state.isEmailValid && state.email?.isNotEmpty() == true) {
                // ERROR needs an email that is both invalid and non-empty. An empty email stays
                // MESSAGE even though emailError still carries the format text when isEmailValid
                // is false.
                MultifunctionalEditText.State.ERROR
            } else {
                MultifunctionalEditText.State.MESSAGE
            },
        )
    }

    /**
     * True only when the user is logged out and the state is not in the without-auth request.
     */
    private fun DataDeletionStore.State.isIdle(): Boolean = !isUserLoggedIn && !isDdrRequestWithoutAuth

    /**
     * True when the user is logged in or the email is valid, so a logged-out user with an invalid
     * email gets false.
     */
    private fun DataDeletionStore.State.isBusy(): Boolean = isUserLoggedIn || isEmailValid

    private fun DataDeletionStore.State.pickDescription(): String = if (!isUserLoggedIn) {
        descriptionWithoutAuth
    } else {
        description
    }

    /**
     * The title keys on isDdrRequestWithoutAuth while the description keys on isUserLoggedIn. For
     * example, a logged-out state with isDdrRequestWithoutAuth false pairs the regular title with
     * the without-auth description.
     */
    private fun DataDeletionStore.State.pickTitle(): String = if (isDdrRequestWithoutAuth) {
        titleWithoutAuth
    } else {
        title
    }

    private fun loadDescriptionWithoutAuth(): String = resourcesProvider.getString3(
        R.string.request_data_deletion_description_without_auth
    )

    private fun loadDescription(): String = resourcesProvider.getString3(
        R.string.request_data_deletion_description_authorized
    )

    private fun loadTitleWithoutAuth(): String = resourcesProvider.getString3(
        R.string.request_data_deletion_title_without_auth
    )

    private fun loadTitle(): String = resourcesProvider.getString3(
        R.string.request_data_deletion_title
    )
}
