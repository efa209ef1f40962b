/*
 * Rejects data with an empty shareUrl and reports the failure, including its type value, through
 * SoftAssertions.
 */
package app.validation

import app.logging.SoftAssertions
import explore.Data

class DeeplinkValidator : DataValidator {

    override fun validate(data: Data<*, *>): Boolean {
        val notBlank = data.value.shareUrl.isNotEmpty()
        if (!notBlank) {
            SoftAssertions.fail("Empty deeplink for type value ${data.value.type}")
        }

        return notBlank
    }
}
