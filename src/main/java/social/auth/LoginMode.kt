/*
 * Enum of the three login mode values.
 */
package social.auth

enum class LoginMode {
    DEFAULT, WITHOUT_FB_TW_LINKEDIN, WITH_FB_TW_LINKEDIN
}
