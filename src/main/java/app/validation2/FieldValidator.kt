package app.validation2

import be.s_2
import co.`milavia`.auth.entities.RegisterError
import co.`milavia`.auth.validation.FieldAvailability
import o9.a_2
import io.reactivex.rxjava3.core.Observable as n_2

// fetch + validate remote
class FieldValidator {
    /**
     * An unavailable value becomes a RegisterError with reason BUSY, so callers see an error
     * rather than a false result.
     */
    fun validate(
        validationRequest: (email: String) -> n_2<FieldAvailability>,
        value: String
    ): n_2<Any> = validationRequest.invoke(value)
        .b0 { if (!it.available) throw RegisterError.g.a(a_2.a_3.BUSY) }
        .C0 { s_2.n() }
}
