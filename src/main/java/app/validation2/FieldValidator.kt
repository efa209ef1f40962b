/*
 * Runs a remote availability check for a field value and turns an unavailable result into an
 * error.
 */
package app.validation2

import rx.RxUtils
import co.`milavia`.auth.entities.RegisterError
import co.`milavia`.auth.validation.FieldAvailability
import validation.EmailValidator.ValidationError
import io.reactivex.rxjava3.core.Observable

// fetch + validate remote
class FieldValidator {
    /**
     * Each FieldAvailability emission with available false throws RegisterError for BUSY inside
     * doOnNext, which ends the stream with onError; available ones become an empty value, so
     * subscribers only learn pass or fail.
     */
    fun validate(
        validationRequest: (email: String) -> Observable<FieldAvailability>,
        value: String
    ): Observable<Any> = validationRequest.invoke(value)
        .doOnNext { if (!it.available) throw RegisterError.forField(ValidationError.BUSY) }
        .map { RxUtils.emptyValue<Any>() }
}
