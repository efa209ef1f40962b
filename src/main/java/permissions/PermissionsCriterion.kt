package permissions

/**
 * Which optional Facebook read permissions a sign-in asks for besides profile and email, so the
 * login dialog asks only for what this app's features read.
 */
interface PermissionsCriterion {
    fun needsAgeRange(): Boolean
    fun needsLikes(): Boolean
    fun needsGender(): Boolean
    fun needsLocation(): Boolean
    fun needsHometown(): Boolean
}
