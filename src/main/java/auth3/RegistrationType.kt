/*
 * Maps each registration method to an integer code and back. code and fromCode are inverses over 0
 * to 6, and fromCode throws IllegalArgumentException for any other integer.
 */
package auth3

enum class RegistrationType {

    EMAIL,
    GOOGLE,
    FACEBOOK,
    TWITTER,
    APPLE,
    ODNOKLASSNIKI,
    VK;

    /**
     * The codes do not follow declaration order (EMAIL is 2, FACEBOOK is 0), so ordinal cannot
     * replace them.
     */
    val code: Int
        get() = when (this) {
            EMAIL -> 2
            GOOGLE -> 3
            FACEBOOK -> 0
            TWITTER -> 1
            APPLE -> 4
            ODNOKLASSNIKI -> 5
            VK -> 6
        }

    companion object {

        fun fromCode(regType: Int): RegistrationType =
            when (regType) {
                0 -> FACEBOOK
                1 -> TWITTER
                2 -> EMAIL
                3 -> GOOGLE
                4 -> APPLE
                5 -> ODNOKLASSNIKI
                6 -> VK
                else -> throw IllegalArgumentException("Unsupported regType=$regType")
            }
    }
}
