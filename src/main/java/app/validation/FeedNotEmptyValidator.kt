/*
 * Accepts data only when its context's feed is not empty. Nothing is logged.
 */
package app.validation

import explore.Data

class FeedNotEmptyValidator : DataValidator {
    override fun validate(data: Data<*, *>): Boolean {
        return !data.value.context.getFeed().isEmpty()
    }
}
