/*
 * Defines a closed set of error cases that kotlinx.serialization can encode and decode
 * polymorphically, with fixed serial names so the type tag does not follow this Kotlin package.
 */
package app.error

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("mobi.garlavel.core.network.FunException")
sealed class FunException {

    @Serializable
    @SerialName("mobi.garlavel.core.network.FunException.TransactionAlreadyExists")
    data class TransactionAlreadyExists(val message: String) : FunException()

    @Serializable
    @SerialName("mobi.garlavel.core.network.FunException.InvalidEmail")
    data class InvalidEmail(val message: String) : FunException()

    /**
     * The null default lets decoding accept input with no message field, which the first two cases
     * reject.
     */
    @Serializable
    @SerialName("mobi.garlavel.core.network.FunException.NoInternet")
    data class NoInternet(val message: String? = null) : FunException()

    @Serializable
    @SerialName("mobi.garlavel.core.network.FunException.Other")
    data class Other(val message: String? = null) : FunException()

}
