/*
 * Rejects tab data whose layout mentions "paged" and logs a soft assertion with the layout and tab
 * title.
 */
package app.tabs.validation

import app.logging.SoftAssertions
import app.validation.DataValidator
import explore.Data

class PagedLayoutValidator : DataValidator {
    override fun validate(data: Data<*, *>): Boolean {
        // This is a substring match, so any layout containing "paged" fails.
        return if (data.layout.contains("paged")) {
            SoftAssertions.fail("Incorrect layout " + data.layout + " for tab " + data.value.title)
            false
        } else {
            true
        }
    }

    private companion object
}
