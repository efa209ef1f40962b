package co.`milavia`.auth.user

/**
 * The signed-in person as Google People returns it for a social sign-up (names and address).
 */
class Person {
    @JvmField
    var resourceName: String? = null
    @JvmField
    var names: List<Name>? = null
    @JvmField
    var emailAddresses: List<EmailAddress>? = null

    class Name {
        @JvmField
        var displayName: String? = null
    }

    class EmailAddress {
        @JvmField
        var value: String? = null
    }
}
