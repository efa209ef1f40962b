/*
 * Mutable holder pairing a numeric id with a phone state name.
 */
package app.models

data class PhoneStateEntity(
    var id: Int,
    var phoneStateName: String,
)
