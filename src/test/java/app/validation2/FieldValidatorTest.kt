/*
 * Gives FieldValidator a lookup that answers the same availability for any value. When the lookup
 * says the value is taken, the result is an error that is a RegisterError mapping to BUSY. When it
 * says the value is free, the result completes with exactly one value.
 */
package app.validation2

import co.`milavia`.auth.entities.RegisterError
import co.`milavia`.auth.validation.FieldAvailability
import io.reactivex.rxjava3.core.Observable
import org.junit.Assert.assertEquals
import org.junit.Test
import validation.EmailValidator.ValidationError

class FieldValidatorTest {

    private fun check(available: Boolean) = FieldValidator().validate(
        { _: String -> Observable.just(FieldAvailability().apply { this.available = available }) },
        "newbie@demo.test"
    ).test()

    @Test
    fun takenValueFailsAsBusyAndAFreeOnePasses() {
        val busy = check(available = false)
        busy.assertError { it is RegisterError && it.toValidationError() == ValidationError.BUSY }

        val free = check(available = true)
        free.assertComplete()
        assertEquals(1, free.values().size)
    }
}
