/*
 * Runs a fixed set of six validators in order and accepts data only when every one passes. all
 * stops at the first failure, so later validators neither run nor log. removeValidatorsOf removes
 * validators only when their runtime class equals the given class exactly, not subclasses, and
 * addValidator appends new checks at the end.
 */
package app.validation

import explore.Data
import javax.inject.Inject

class CompositeDataValidator @Inject constructor() : DataValidator {
    private val validators: MutableList<DataValidator> = mutableListOf(
            IdValidator(),
            TypeValueValidator(),
            TitleValidator(),
            DeeplinkValidator(),
            FeedNotEmptyValidator(),
            LayoutValidator()
    )

    override fun validate(data: Data<*, *>): Boolean {
        return validators.all { it.validate(data) }
    }

    fun <T> removeValidatorsOf(clazz: Class<T>) {
        validators.removeAll {
            it.matchesClass(clazz)
        }
    }

    private fun DataValidator.matchesClass(clazz: Class<*>) =
            this::class.java == clazz

    fun addValidator(validator: DataValidator) {
        validators.add(validator)
    }
}
