/*
 * Rejects data with an empty id and reports the failure, including its type value, through
 * SoftAssertions.
 */
package app.validation

import app.logging.SoftAssertions
import explore.Data

class IdValidator : DataValidator {

    override fun validate(data: Data<*, *>): Boolean {
        val notBlank = data.value.id.isNotEmpty()
        if (!notBlank) {
            SoftAssertions.fail("Empty id for type value ${data.value.type}",)
        }

        return notBlank
    }
}
