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
    @JvmField
    var ageRanges: List<AgeRange>? = null

    class Name {
        @JvmField
        var displayName: String? = null
    }

    class EmailAddress {
        @JvmField
        var value: String? = null
    }

    /** An age bracket such as LESS_THAN_EIGHTEEN or TWENTY_ONE_OR_OLDER. */
    class AgeRange {
        @JvmField
        var ageRange: String? = null
    }
}
