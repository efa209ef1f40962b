package app.phone

import io.reactivex.rxjava3.functions.BiConsumer

/**
 * Takes the backend's field error (field name, message) for a phone request and shows it on the
 * phone screen, unless the user has sent another phone since.
 */
class VerificationErrorConsumer(
    private val viewModel: PhoneConfirmationViewModel,
    private val phone: String,
) : BiConsumer<String, String> {

    override fun accept(field: String, message: String) {
        viewModel.onVerificationError(phone, message)
    }
}
