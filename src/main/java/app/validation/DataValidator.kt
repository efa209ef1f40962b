/*
 * Contract for checks that accept or reject a piece of explore data.
 */
package app.validation

import explore.Data

interface DataValidator {
    fun validate(data: Data<*, *>): Boolean
}
