/*
 * Accepts tab data only when its tabId is non-null, and otherwise logs a soft assertion naming the
 * value's type.
 */
package app.tabs.validation

import app.logging.SoftAssertions
import app.validation.DataValidator
import explore.Data

class TabIdValidator : DataValidator {
    override fun validate(data: Data<*, *>): Boolean {
        val valid = data.value.tabId != null
        if (!valid) {
            SoftAssertions.fail("Absent tab_id for type value " + data.value.type)
        }

        return valid
    }
}
