/*
 * Treats a nullable flag as true only when it is exactly true.
 */
package privacy.consent

object ApplicabilityChecker {

    fun isApplicable(isApplicable: Boolean?): Boolean =
        isApplicable == true
}
