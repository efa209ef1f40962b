/*
 * Rejects data with an empty type value and reports the failure through SoftAssertions.
 */
package app.validation

import app.logging.SoftAssertions
import explore.Data

class TypeValueValidator : DataValidator {

    override fun validate(data: Data<*, *>): Boolean {
        val notBlank = data.value.type.isNotEmpty()
        if (!notBlank) {
            SoftAssertions.fail("Empty type value")
        }

        return notBlank
    }
}
