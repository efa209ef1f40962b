/*
 * Rejects data whose layout is empty and reports the failure through SoftAssertions.
 */
package app.validation

import app.logging.SoftAssertions
import explore.Data

class LayoutValidator : DataValidator {

    override fun validate(data: Data<*, *>): Boolean {
        val notBlank = data.layout.isNotEmpty()
        if (!notBlank) {
            SoftAssertions.fail("Data layout empty")
        }

        return notBlank
    }
}
